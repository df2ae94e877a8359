/*
 * Drives the photo editor end to end under Robolectric. Each test picks generated JPEGs through
 * MainActivity and builds the SubActivity that this starts. It then presses toolbar buttons, taps
 * list items and sends touch events, and reads pixels from the main image view or from views drawn
 * off-screen. The main looper is idled after every action, so posted work has run before anything
 * is asserted. Colours read from JPEG files are compared with a per-channel tolerance, while
 * colours drawn straight from views are matched exactly; saved files are found through the paths
 * the media scanner shadow recorded.
 */
package com.MiveNia.RealRageRealisticStickers;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.MiveNia.RealRageRealisticStickers.ui.MainActivity;
import com.MiveNia.RealRageRealisticStickers.ui.ProEdit;
import com.MiveNia.RealRageRealisticStickers.ui.SubActivity;
import com.MiveNia.RealRageRealisticStickers.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ProEditTest {

    /**
     * Runs once with a single picked photo and once with two, because open() sends one path back
     * as the result's data and two as clip data; the second photo only makes the multi-pick path
     * run.
     */
    @Test
    public void opensThePickedPhotoUprightAtItsScreenSize() throws Exception {
        // Stored lying on its side, with EXIF saying so: upright, its left half (red) is on top.
        String first = photo(400, 300, Color.RED, Color.GREEN, ExifInterface.ORIENTATION_ROTATE_90);
        String second = photo(300, 400, Color.BLUE, Color.BLUE, ExifInterface.ORIENTATION_NORMAL);
        for (String[] paths : new String[][]{{first}, {first, second}}) {
            SubActivity activity = open(paths);
            // The static counter is expected to read 0 after one photo and 1 after two.
            assertEquals(paths.length - 1, MainActivity.click);
            assertEquals("Edit", activity.getSupportActionBar().getTitle());
            View image = activity.findViewById(R.id.mainimageview);
            Bitmap shown = shown(activity);
            // The expected size comes from the fragment's own getWidthHeight for the displayed
            // bitmap, so this checks that the view was laid out at that size without fixing
            // numbers here.
            Point size = ((ProEdit) activity.getSupportFragmentManager().getFragments().get(0)).getWidthHeight(activity, shown.getWidth(), shown.getHeight());
            assertEquals(size, new Point(image.getWidth(), image.getHeight()));
            // Sampled at the horizontal middle, 10 px in from the top and bottom edges, away from
            // the seam between the two colours and from edge blur.
            assertTrue(near(Color.RED, shown.getPixel(shown.getWidth() / 2, 10)));
            assertTrue(near(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 10)));
        }
    }

    @Test
    public void eachFilterColoursTheOriginalPhoto() throws Exception {
        // Red 200 minus blue 40 is 160; the Amaro check below expects the filter to change the
        // colour while keeping that gap above 150.
        SubActivity activity = open(Color.rgb(200, 120, 40));
        int original = centre(shown(activity));
        click(activity, R.id.filter);
        // 18 filters are listed; position 11 is Inkwell, position 1 is taken as Amaro and position
        // 0 as no filter, judged by the colours they give.
        assertEquals(18, count(activity, R.id.mfilter));
        TextView inkwell = tap(activity, R.id.mfilter, 11);
        assertEquals("Inkwell", inkwell.getText());
        // Index 1 of the compound drawables is the top one, so the item must show a preview above
        // its label.
        assertNotNull(inkwell.getCompoundDrawables()[1]);
        int grey = centre(shown(activity));
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        tap(activity, R.id.mfilter, 1);
        int amaro = centre(shown(activity));
        assertTrue(amaro != original && Color.red(amaro) - Color.blue(amaro) > 150);
        tap(activity, R.id.mfilter, 0);
        // Position 0 gives back the original within JPEG tolerance, so filters work on the
        // untouched photo rather than stacking.
        assertTrue(near(original, centre(shown(activity))));
        // The chosen filter is what Done saves.
        tap(activity, R.id.mfilter, 11);
        shadowOf(activity).clickMenuItem(R.id.done);
        // Only one path has been scanned in this test, so the first recorded path is the file that
        // Done wrote.
        assertTrue(near(grey, centre(BitmapFactory.decodeFile(ShadowMediaScannerConnection.getSavedPaths().iterator().next()))));
    }

    @Test
    public void aFrameLaysOverThePhotoAndDoneMakesItPartOfIt() throws Exception {
        // framed() has already pressed Done, so the panel must be hidden and the overlay cleared,
        // with the frame now in the photo's own pixels: the frame colour at (2, 2) and blue still
        // at the centre.
        SubActivity activity = framed();
        Bitmap shown = shown(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.mframelayout).getVisibility());
        assertNull(overlay(activity));
        assertTrue(near(frameColour(activity), shown.getPixel(2, 2)));
        assertTrue(near(Color.BLUE, centre(shown)));
        // Back with the panel open closes it and drops the frame.
        click(activity, R.id.share);
        tap(activity, R.id.mframe, 9);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.mframelayout).getVisibility());
        assertNull(overlay(activity));
        // Back with a panel open must not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stickersAreAddedMovedDeletedAndFlattened() throws Exception {
        SubActivity activity = open(Color.BLUE);
        ViewGroup layer = activity.findViewById(R.id.stickertext);
        View main = activity.findViewById(R.id.mainlayout);
        click(activity, R.id.stickers);
        assertEquals("Done", ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.done).getTitle());
        // The sticker list has one entry per file in the assets folder named 0, so adding an asset
        // changes this count.
        assertEquals(new File("src/main/assets/0").list().length, count(activity, R.id.rvFrames));
        tap(activity, R.id.rvFrames, 0);
        tap(activity, R.id.rvFrames, 1);
        assertEquals(2, layer.getChildCount());
        // Both are 96 px, in the middle; the newest (green) is in edit, its handle on its corner.
        int x = main.getWidth() / 2, y = main.getHeight() / 2;
        // With a 96 px sticker centred on (x, y), its top-left corner is (x − 48, y − 48). The
        // handle sits there, and the pixel is matched exactly because the view is drawn, not
        // decoded from JPEG.
        assertEquals(Color.RED, draw(main).getPixel(x - 48, y - 48));
        // Dragging by (−60, −20) moves only the sticker in edit: its centre lands on (x − 60, y −
        // 20) and its handle on (x − 108, y − 68).
        drag(main, x, y, x - 60, y - 20);
        assertTrue(near(Color.rgb(40, 160, 40), draw(main).getPixel(x - 60, y - 20)));
        // A touch on the photo is left to it, and takes the sticker out of edit.
        assertFalse(touch(main, ACTION_DOWN, 5, 5));
        // The handle's new position now shows the photo, so leaving edit hides the handle.
        assertTrue(near(Color.BLUE, draw(main).getPixel(x - 108, y - 68)));
        // A drag of zero distance acts as a tap, putting the moved sticker back in edit so that
        // its handle works again.
        drag(main, x - 60, y - 20, x - 60, y - 20);
        // A touch on the handle is consumed and deletes that sticker, leaving the first one.
        assertTrue(touch(main, ACTION_DOWN, x - 108, y - 68));
        assertEquals(1, layer.getChildCount());
        // Tapping the centre selects the remaining sticker before Done.
        drag(main, x, y, x, y);
        // Done flattens the layer into the photo: the layer empties and the list hides. The
        // sticker's colour is at the centre while its corner shows blue, so the handle is not
        // flattened.
        shadowOf(activity).clickMenuItem(R.id.done);
        assertEquals(0, layer.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.liststicker).getVisibility());
        Bitmap shown = shown(activity);
        assertTrue(near(Color.rgb(230, 40, 40), shown.getPixel(x, y)));
        assertTrue(near(Color.BLUE, shown.getPixel(x - 48, y - 48)));
        // Back before Done drops the stickers.
        click(activity, R.id.stickers);
        tap(activity, R.id.rvFrames, 2);
        activity.onBackPressed();
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void bubblesTakeTypedTextColoursAndTypefaces() throws Exception {
        SubActivity activity = open(Color.BLUE);
        ViewGroup layer = activity.findViewById(R.id.stickertext);
        click(activity, R.id.text);
        assertEquals(52, count(activity, R.id.colorrecycle));
        assertEquals(14, count(activity, R.id.textstyle));
        View bubble = layer.getChildAt(0);
        type(bubble, "Hello");
        // Exact colours can be counted because the bubble is drawn straight to a bitmap, with no
        // JPEG loss.
        assertTrue(pixels(draw(bubble), ContextCompat.getColor(activity, R.color.a)) > 50);
        tap(activity, R.id.colorrecycle, 12);
        Bitmap coloured = draw(bubble);
        // After colour 12 no pixel of the first colour is left, so the whole text is recoloured.
        assertEquals(0, pixels(coloured, ContextCompat.getColor(activity, R.color.a)));
        assertTrue(pixels(coloured, ContextCompat.getColor(activity, R.color.m)) > 50);
        tap(activity, R.id.textstyle, 10);
        assertFalse(draw(bubble).sameAs(coloured));
        // Deleted by its handle, on the corner of its 160 x 106 px background.
        touch(layer, ACTION_DOWN, layer.getWidth() / 2 - 80, layer.getHeight() / 2 - 53);
        assertEquals(0, layer.getChildCount());
        // A colour chosen while no bubble is on the layer is expected to carry over to the next
        // bubble, and after Done to show in the flattened photo.
        tap(activity, R.id.colorrecycle, 20);
        click(activity, R.id.text);
        type(layer.getChildAt(0), "Hello");
        shadowOf(activity).clickMenuItem(R.id.done);
        assertEquals(View.GONE, activity.findViewById(R.id.textcolor).getVisibility());
        assertEquals(0, layer.getChildCount());
        assertTrue(pixels(shown(activity), ContextCompat.getColor(activity, R.color.u)) > 50);
    }

    @Test
    public void doneWithNoPanelOpenSavesThePhotoAndShowsIt() throws Exception {
        SubActivity activity = framed();
        shadowOf(activity).clickMenuItem(R.id.done);
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file must land directly in the public Pictures directory.
        assertEquals(pictures, new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertTrue(near(frameColour(activity), saved.getPixel(2, 2)) && near(Color.BLUE, centre(saved)));
        // The fragment's root view is the ImageView, and it must show exactly the pixels of the
        // saved file.
        SubActivity done = next(activity);
        ImageView image = (ImageView) done.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(saved.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
        // A save that cannot write opens nothing: /proc takes no new files.
        assertTrue(new File(path).delete() && pictures.delete());
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        shadowOf(activity).clickMenuItem(R.id.done);
        // When the write fails, Done must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        SubActivity activity = open(Color.BLUE);
        View compare = activity.findViewById(R.id.imgCompare);
        click(activity, R.id.filter);
        tap(activity, R.id.mfilter, 11);
        touch(compare, ACTION_DOWN, 1, 1);
        assertTrue(compare.isActivated() && near(Color.BLUE, centre(shown(activity))));
        touch(compare, ACTION_UP, 1, 1);
        // Once the finger lifts the filtered image is back, and Inkwell leaves the pure blue photo
        // with a blue channel under 50.
        assertTrue(!compare.isActivated() && Color.blue(centre(shown(activity))) < 50);
        click(activity, R.id.share);
        tap(activity, R.id.mframe, 4);
        shadowOf(activity).clickMenuItem(R.id.done);
        touch(compare, ACTION_DOWN, 1, 1);
        // Even after Done has flattened a frame, holding compare shows blue at (2, 2), so compare
        // shows the photo from before both the filter and the frame.
        assertTrue(near(Color.BLUE, shown(activity).getPixel(2, 2)));
        touch(compare, ACTION_UP, 1, 1);
        assertTrue(near(frameColour(activity), shown(activity).getPixel(2, 2)));
    }

    @Test
    public void theOriginalIsDecodedHalvedWhileItStaysAtLeastTheRequestedSize() throws Exception {
        String path = photo(2000, 1500, Color.BLUE, Color.BLUE, ExifInterface.ORIENTATION_NORMAL);
        Bitmap decoded = ImageUtility.getInstance().checkExifAndManageRotation(path, 320, 470);
        // 2000 x 1500 halves once to 1000 x 750. Halving again would give 500 x 375, and 375 is
        // under the requested 470, so decoding stops at 1000 x 750.
        assertEquals(new Point(1000, 750), new Point(decoded.getWidth(), decoded.getHeight()));
    }

    @Test
    public void backClosesTheOpenPanelThenReturnsToMainActivity() throws Exception {
        SubActivity activity = open(Color.BLUE);
        click(activity, R.id.filter);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.mfilterlayout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone, so any extra flag fails this.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }

    /**
     * A JPEG with its left half in left and its right half in right, marked with an EXIF orientation.
     */
    private static String photo(int width, int height, int left, int right, int orientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = File.createTempFile("photo", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // EXIF is written after compressing because Bitmap.compress writes no orientation tag;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getPath();
    }

    /**
     * Picks the photos in MainActivity and opens the activity that it starts.
     */
    public static SubActivity open(String... paths) {
        // setup() runs the activity through create, start, resume and visible, so its layout
        // exists before any view is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The click must start an activity for result; its intent is needed to route the reply
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Cleared so that next() takes the activity started on the result, not the picker.
        shadowOf(main).clearNextStartedActivities();
        Intent result = new Intent();
        // One path goes back as the data URI and two as clip data with two items; paths after the
        // second are ignored.
        if (paths.length == 1) {
            result.setData(Uri.fromFile(new File(paths[0])));
        } else {
            ClipData clip = ClipData.newRawUri(null, Uri.fromFile(new File(paths[0])));
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[1]))));
            result.setClipData(clip);
        }
        // Delivers RESULT_OK to MainActivity, which must start SubActivity for next() to find.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result);
        return next(main);
    }

    private static SubActivity next(Activity activity) {
        // Built from the next started intent, so the caller must first have made the activity
        // start one.
        SubActivity next = Robolectric.buildActivity(SubActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling lets work posted during start-up run before the caller checks any view.
        idle();
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SubActivity open(int colour) throws Exception {
        // A 400 x 300 photo in one colour with no rotation.
        return open(photo(400, 300, colour, colour, ExifInterface.ORIENTATION_NORMAL));
    }

    /**
     * A blue photo with the fifth frame flattened into it.
     */
    private static SubActivity framed() throws Exception {
        SubActivity activity = open(Color.BLUE);
        click(activity, R.id.share);
        assertEquals(50, count(activity, R.id.mframe));
        tap(activity, R.id.mframe, 4);
        assertNotNull(overlay(activity));
        // Position 0 removes the overlay, so it is the no-frame entry.
        tap(activity, R.id.mframe, 0);
        assertNull(overlay(activity));
        tap(activity, R.id.mframe, 4);
        // Done with the frame panel open flattens the chosen frame into the photo.
        shadowOf(activity).clickMenuItem(R.id.done);
        return activity;
    }

    private static int frameColour(Activity activity) {
        // Pixel (0, 0) of frame5 is taken as the colour the frame gives the photo's corner.
        return BitmapFactory.decodeResource(activity.getResources(), R.mipmap.frame5).getPixel(0, 0);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Bitmap overlay(Activity activity) {
        // Tests that expect no overlay need a BitmapDrawable without a bitmap here: a null
        // drawable would throw instead of returning null.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.frametext)).getDrawable()).getBitmap();
    }

    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static TextView tap(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Scrolling and idling first gets the item bound, because findViewHolderForAdapterPosition
        // returns null for a position with no bound holder.
        recycler.scrollToPosition(position);
        idle();
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        idle();
        // Items are cast to TextView, so every list tapped this way must use TextView items.
        return (TextView) item;
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the return value says whether the view
        // consumed the event.
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
        return handled;
    }

    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        // A drag whose start and end points are equal serves as a tap.
        touch(view, ACTION_DOWN, fromX, fromY);
        touch(view, ACTION_MOVE, toX, toY);
        touch(view, ACTION_UP, toX, toY);
    }

    /**
     * Taps the bubble, types the text into the dialog that opens and presses OK.
     */
    private static void type(View bubble, String text) {
        drag(bubble, bubble.getWidth() / 2, bubble.getHeight() / 2, bubble.getWidth() / 2, bubble.getHeight() / 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The form is taken as the first child of the dialog's content view, with the text field
        // first and the OK button second.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
        // OK must close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    private static Bitmap draw(View view) {
        // The view must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int pixels(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Counts exact ARGB matches, so blended edge pixels are left out.
            for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) == colour) n++;
        }
        return n;
    }

    /**
     * Whether two colours are alike channel by channel, as JPEG keeps them.
     */
    private static boolean near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 take blue, green and red, and alpha is not compared. Each channel
            // must differ by less than 30, so 200 against 229 passes and 200 against 230 fails.
            if (Math.abs((expected >> shift & 255) - (actual >> shift & 255)) >= 30) return false;
        }
        return true;
    }
}
