/*
 * Edits one photo in a fragment: it loads the image from a path in the arguments, corrects its
 * rotation, scales it to the screen and shows it in mainlayout, with stickertext and frametext
 * laid over it at the same size. The filter, text, share and stickers views each open one panel:
 * GPUImage filters, frame overlays, asset stickers, or text bubbles with color and font lists.
 * onDoneClick draws mainlayout with its overlays into a new baseBitmap, or, when no panel is open,
 * saves frame.bitmap and opens the result screen. backoperate closes the open panel and drops
 * overlays that were not drawn in. onCreate must run before onCreateView, because it builds frame,
 * path, the color list and the fonts that the view setup reads.
 */
package com.MiveNia.RealRageRealisticStickers.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.MiveNia.RealRageRealisticStickers.R;
import com.MiveNia.RealRageRealisticStickers.adapter.CategoryListAdapter;
import com.MiveNia.RealRageRealisticStickers.adapter.FilterHelper;
import com.MiveNia.RealRageRealisticStickers.adapter.ICCallBack;
import com.MiveNia.RealRageRealisticStickers.adapter.MainNavAdapter;
import com.MiveNia.RealRageRealisticStickers.adapter.RecyclerFilter;
import com.MiveNia.RealRageRealisticStickers.adapter.RecyclerFrame;
import com.MiveNia.RealRageRealisticStickers.adapter.StickerAdapter;
import com.MiveNia.RealRageRealisticStickers.adapter.TextAdapter;
import com.MiveNia.RealRageRealisticStickers.baseclass.BaseActivity;
import com.MiveNia.RealRageRealisticStickers.component.BubbleInputDialog1;
import com.MiveNia.RealRageRealisticStickers.component.BubbleTextView1;
import com.MiveNia.RealRageRealisticStickers.component.StickerView1;
import com.MiveNia.RealRageRealisticStickers.model.Frame;
import com.MiveNia.RealRageRealisticStickers.model.LayoutDefMain;
import com.MiveNia.RealRageRealisticStickers.model.SaveSerializableFile;
import com.MiveNia.RealRageRealisticStickers.model.Sticker;
import com.MiveNia.RealRageRealisticStickers.model.TextStyle;
import com.MiveNia.RealRageRealisticStickers.utility.AppUtilityMethods;
import com.MiveNia.RealRageRealisticStickers.utility.ImageUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.insta.InstaFilter;

/**
 * Handles clicks on the four panel buttons itself. The panels are mutually exclusive: onDoneClick
 * and backoperate each act on the first visible panel they find.
 */
public class ProEdit extends Fragment implements View.OnClickListener {

    public static final String ACTION_FILTER = "ACTION_FILTER";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    /**
     * Set to the screen size in onCreate. resize and the Frame request size are based on these
     * values.
     */
    private ProgressBar progressBar;
    private int width, height;
    int widthscreen;
    private RelativeLayout mainlayout;
    private RelativeLayout stickertext;

    RelativeLayout mframelayout;
    private RecyclerView.LayoutManager mLayoutframe;
    private RecyclerView frameview;
    private RecyclerFrame mframeadap;
    ImageView frametext;
    RelativeLayout mfilterlayout;
    private RecyclerFilter mfilteradap;
    private TextView filter;
    private View view;
    /**
     * Index into color for new bubbles and for recoloring the current one. It is kept after a
     * pick, so the next bubble starts with the last chosen color.
     */
    int colorPosition = 0;
    /**
     * Index into type, kept like colorPosition, so new bubbles use the last chosen font.
     */
    int typefaceposition = 0;
    private StickerAdapter defAdapter;
    private Frame frame;
    private String path;
    private ArrayList<Sticker> layoutdefinition;
    private ImageView mainimageview;
    private TextView stickers;
    /**
     * baseBitmap is the image every filter starts from. filteredBitmap is the last filter result.
     */
    private Bitmap filteredBitmap, baseBitmap;
    private RecyclerView mfilterview;
    private RecyclerView.LayoutManager mLayoutfilter;
    private boolean editClicked;
    private TextStyle selectedText;
    /**
     * Text bubbles added to stickertext, in stacking order. The last entry is the one onTop treats
     * as topmost.
     */
    protected ArrayList<View> mViews;
    /**
     * Sticker views added to stickertext, ordered the same way as mViews.
     */
    private ArrayList<View> mStickerViews;
    private Bitmap originalBitmap;
    private ImageUtility imageUtility;
    /**
     * Bubble currently in edit mode. It is separate from mCurrentView, so a sticker and a bubble
     * can each have their own selection.
     */
    protected BubbleTextView1 mCurrentEditTextView;
    private StickerView1 mCurrentView;

    protected RecyclerView rvFrames;
    private String action, action1;
    private TextView share;
    private TextView text;
    private LinearLayout bottomlayout;
    private ImageView correct;
    BubbleInputDialog1 mBubbleInputDialog1;
    GPUImage gpuImage;
    private ImageView back;

    /**
     * Filter titles passed to RecyclerFilter. The position clicked in that list is the position
     * handed to FilterHelper.getFilter, so this order must match the filter order there.
     */
    private final int[] TITLESfilter = new int[]{
            R.string.filter_normal,
            R.string.filter_amaro,
            R.string.filter_rise,
            R.string.filter_hudson,
            R.string.filter_xproii,
            R.string.filter_sierra,
            R.string.filter_lomo,
            R.string.filter_earlybird,
            R.string.filter_sutro,
            R.string.filter_toaster,
            R.string.filter_brannan,
            R.string.filter_inkwell,
            R.string.filter_walden,
            R.string.filter_hefe,
            R.string.filter_valencia,
            R.string.filter_nashville,
            R.string.filter_1977,
            R.string.filter_lordkelvin};

    /**
     * Preview thumbnails, matched to TITLESfilter by index. The two arrays must stay the same
     * length, here 18 each.
     */
    private final int[] imagefilter = new int[]{
            R.drawable.image1, R.drawable.image2,
            R.drawable.image3, R.drawable.image4, R.drawable.image5,
            R.drawable.image6, R.drawable.image7, R.drawable.image8,
            R.drawable.image9, R.drawable.image10, R.drawable.image3, R.drawable.image4,
            R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8,
            R.drawable.image9, R.drawable.image10,
    };
    /**
     * Frame overlay images, shown in the frame list. Index 0 is treated as "no frame" by the click
     * handler, which clears the overlay instead of showing this resource.
     */
    int[] frameresources = {R.mipmap.noneframe, R.mipmap.frame2, R.mipmap.frame3, R.mipmap.frame4, R.mipmap.frame5,
            R.mipmap.frame6, R.mipmap.frame7, R.mipmap.frame8, R.mipmap.frame9, R.mipmap.frame10, R.mipmap.frame11, R.mipmap.frame12, R.mipmap.frame13, R.mipmap.frame14,
            R.mipmap.frame15, R.mipmap.frame16, R.mipmap.frame17, R.mipmap.frame18,R.mipmap.frame19,R.mipmap.frame20,R.mipmap.frame21,R.mipmap.frame22,R.mipmap.frame23,R.mipmap.frame24,
            R.mipmap.frame25,R.mipmap.frame26,R.mipmap.frame27,R.mipmap.frame28,R.mipmap.frame29,R.mipmap.frame30,R.mipmap.frame31,R.mipmap.frame32,R.mipmap.frame33,R.mipmap.frame34,R.mipmap.frame35,
            R.mipmap.frame36,R.mipmap.frame37,R.mipmap.frame38,R.mipmap.frame39,R.mipmap.frame40,R.mipmap.frame41,R.mipmap.frame42,R.mipmap.frame43,R.mipmap.frame44,R.mipmap.frame45,R.mipmap.frame46,R.mipmap.frame47,
            R.mipmap.frame48,R.mipmap.frame49,R.mipmap.frame50};

    int positionfilter = 0;
    @BindView(R.id.imgCompare)
    View imgCompare;
    @BindView(R.id.textnew)
    TextView textnew;
    /**
     * checkalter and positionlist track the last clicked sticker position. Of these fields, only
     * positionlist is read by the shown code, in setRecyclerView.
     */
    private boolean acheck = true;
    private int checkalter =0;
    int positionlist=0;

    /**
     * Relies on onCreate having set frame and path. The image is rotated and scaled first, then
     * the overlay layers are sized from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pro_edit, container, false);
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);
        mainlayout = view.findViewById(R.id.mainlayout);
        bottomlayout = view.findViewById(R.id.bottomlayout);
        progressBar = view.findViewById(R.id.progressBar);
        mainimageview = view.findViewById(R.id.mainimageview);
        stickertext = view.findViewById(R.id.stickertext);
        mfilterlayout = view.findViewById(R.id.mfilterlayout);
        mframelayout = view.findViewById(R.id.mframelayout);
        rvFrames= view.findViewById(R.id.rvFrames);

        frametext = view.findViewById(R.id.frametext);
        filter = view.findViewById(R.id.filter);
        text = view.findViewById(R.id.text);
        share = view.findViewById(R.id.share);
        stickers = view.findViewById(R.id.stickers);
        mSmoothBubbleSeekBar=view.findViewById(R.id.fragment_beauty_skin_seekbar);

       rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));




        filter.setOnClickListener(this);
        text.setOnClickListener(this);
        share.setOnClickListener(this);
        stickers.setOnClickListener(this);

        // Gives frame the source path and the view that it and the compare button draw into.
        frame.setDetails(path, mainimageview);
        frame.bitmap = ImageUtility.getInstance().checkExifAndManageRotation(path);
        // Scales to the screen so that filtering and flattening work on a screen-sized bitmap
        // instead of the full photo.
        frame.bitmap=resize(frame.bitmap);
        // filteredBitmap and baseBitmap start as the same Bitmap as frame.bitmap, not a copy.
        filteredBitmap = baseBitmap = frame.bitmap;
        // Must follow the resize, because the layout size is computed from frame.bitmap's width
        // and height.
        updateLayoutParams();
        setCurrentVisibleImage(frame.bitmap);


        // Returns false so the touch still reaches other handlers. Tapping the bare image only
        // takes the current sticker and bubble out of edit mode, and only when any exist.
        mainimageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mStickerViews != null && mStickerViews.size() > 0) {

                    mCurrentView.setInEdit(false);
                }
                if (mViews != null && mViews.size() > 0) {
                    mCurrentEditTextView.setInEdit(false);
                }
                return false;
            }
        });
        // A single GPUImage instance is reused for every filter pick.
        gpuImage = new GPUImage(getActivity());

        mfilterview = view.findViewById(R.id.mfilter);
        frameview = view.findViewById(R.id.mframe);

        mLayoutfilter = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mfilterview.setLayoutManager(mLayoutfilter);
        mfilteradap = new RecyclerFilter(getActivity(), TITLESfilter, imagefilter, new ICCallBack() {
            // Each filter is applied to a fresh copy of baseBitmap, the image before any filter,
            // so picking another filter replaces the previous one instead of stacking on it. The
            // result becomes frame.bitmap.
            @Override
            public void onClick(int position) {
                try {
                    // If getFilter returns null, the image and frame.bitmap are left as they were.
                    // Any failure is caught and only printed, so the screen keeps its current
                    // image.
                    InstaFilter filter = FilterHelper.getFilter(getActivity(), position);
                    gpuImage.setImage(baseBitmap.copy(baseBitmap.getConfig(), false));

                    if (filter != null) {

                        gpuImage.setFilter(filter);
                        frame.bitmap = filteredBitmap = gpuImage.getBitmapWithFilterApplied();
                        setCurrentVisibleImage(filteredBitmap);

                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });
        mfilterview.setAdapter(mfilteradap);

        //Framing//

        mLayoutframe = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        frameview.setLayoutManager(mLayoutframe);
        // Shows the chosen frame as an image in frametext over the photo. It is not part of the
        // bitmap until onDoneClick draws mainlayout.
        mframeadap = new RecyclerFrame(getActivity(), frameresources, new ICCallBack() {
            @Override
            public void onClick(int position) {

                if (position == 0) {

                    frametext.setImageBitmap(null);
                } else {

                    frametext.setImageResource(frameresources[position]);
                }

            }
        });
        frameview.setAdapter(mframeadap);


        return view;
    }




    /**
     * The bitmap last put in mainimageview. The compare button restores it when released.
     */
    private Bitmap currVisibleImage;

    /**
     * Used for every change of the shown image, so that currVisibleImage always matches what
     * mainimageview displays.
     */
    private void setCurrentVisibleImage(Bitmap bitmap) {
        mainimageview.setImageBitmap(bitmap);
        currVisibleImage = bitmap;
    }

    @BindView(R.id.colorrecycle)
    RecyclerView colorrecycle;

    @BindView(R.id.textstyle)
    RecyclerView textstyle;

    @BindView(R.id.textcolor)
    LinearLayout textcolor;
    List<Integer> listcolor;
    /**
     * Color resources, indexed by colorPosition. listcolor is built from this array in onCreate
     * and feeds the color list, so a list position is also an index here.
     */
    Integer[] color = {
            R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.g,
            R.color.h, R.color.i, R.color.j, R.color.k, R.color.l, R.color.m, R.color.n,
            R.color.o, R.color.p, R.color.q, R.color.r, R.color.s, R.color.t, R.color.u,
            R.color.v, R.color.w, R.color.x, R.color.y, R.color.z,
            R.color.a1, R.color.b1, R.color.c1, R.color.d1, R.color.e1, R.color.f1, R.color.g1,
            R.color.h1, R.color.i1, R.color.j1, R.color.k1, R.color.l1, R.color.m1, R.color.n1,
            R.color.o1, R.color.p1, R.color.q1, R.color.r1, R.color.s1, R.color.t1, R.color.u1,
            R.color.v1, R.color.w1, R.color.x1, R.color.y1, R.color.z1
    };

    public List<Typeface> type;
    /**
     * Holds the 14 fonts loaded by setType. type wraps this array, so a TextAdapter position
     * indexes both.
     */
    Typeface[] typef = new Typeface[14];

    /**
     * Loads every font from the app assets when the fragment is created. Adding a font means
     * growing typef and adding a line here.
     */
    private void setType() {

        typef[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/abc.ttf");
        typef[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Abel-Regular.ttf");
        typef[2] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/BebasNeue Regular.otf");
        typef[3] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ComicSansMS3.TTF");
        typef[4] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Constantia Bold Italic.TTF");
        typef[5] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CooperHewitt-Book.otf");
        typef[6] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Courgette-Regular.TTF");
        typef[7] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DancingScript-Regular.TTF");
        typef[8] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GreatVibes-Regular.ttf");
        typef[9] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
        typef[10] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lobster_1.3.otf");
        typef[11] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lucian Schoenschrift CAT.ttf");
        typef[12] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Monotype Corsiva.TTF");
        typef[13] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PoetsenOne-Regular.otf");

        type = Arrays.asList(typef);
    }



    /**
     * Runs after onCreateView, so the views bound by ButterKnife (imgCompare, colorrecycle,
     * textstyle) are available here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One dialog serves all bubbles. addBubble's onClick sets the target bubble before showing
        // it, and the completion callback writes the new text into that bubble.
        mBubbleInputDialog1 = new BubbleInputDialog1(getActivity());
        mBubbleInputDialog1.setCompleteCallBack(new BubbleInputDialog1.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView, String newText) {
                ((BubbleTextView1) bubbleTextView).setText(newText);
            }
        });


        // Holding the compare button shows the original photo
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Press shows the unfiltered, unedited photo. It is decoded once at the Frame's
                // requested size and reused while it is not recycled.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgCompare.setActivated(true);
                    if (originalBitmap == null || originalBitmap.isRecycled()) {
                        originalBitmap = imageUtility.checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
                    }
                    frame.imageView.setImageBitmap(originalBitmap);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Release puts back the current edited image, unless that bitmap has been
                    // recycled.
                    imgCompare.setActivated(false);
                    if (currVisibleImage != null && !currVisibleImage.isRecycled())
                        frame.imageView.setImageBitmap(currVisibleImage);
                }

                // Returning true claims the gesture, which is needed for the ACTION_UP event to be
                // delivered here.
                return true;
            }
        });


        colorrecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        MainNavAdapter colorAdapter = new MainNavAdapter(getActivity(), listcolor);
        // A color pick is stored for later bubbles and applied at once to the current bubble when
        // at least one bubble exists.
        colorAdapter.setOperationListener(new MainNavAdapter.OperationListener() {
            @Override
            public void onClick(MainNavAdapter mainNavAdapter, int position) {
                colorPosition = position;
                if(mViews.size()>0) {
                    mCurrentEditTextView.setColor(ContextCompat.getColor(getActivity(), color[colorPosition]));
                }

            }
        });
        colorrecycle.setAdapter(colorAdapter);



        textstyle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        TextAdapter typeAdapter = new TextAdapter(getActivity(), type);
        // A font pick works the same way as a color pick: it is stored in typefaceposition and
        // applied to the current bubble when any bubble exists.
        typeAdapter.setOperationListener(new TextAdapter.OperationListener() {
            @Override
            public void onClick(TextAdapter textAdapter, int position) {
                typefaceposition = position;
                if(mViews.size()>0) {
                    mCurrentEditTextView.setTypeface(type.get(typefaceposition));
                }

            }
        });
        textstyle.setAdapter(typeAdapter);


    }

    /**
     * Gives the container, image and both overlay layers the same fitted size. Stickers and frames
     * then line up with the photo when mainlayout is drawn into a bitmap.
     */
    private void updateLayoutParams() {
        Point point = getWidthHeight(getActivity(), frame.bitmap.getWidth(), frame.bitmap.getHeight());
        RelativeLayout.LayoutParams mainlayparams = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        mainlayparams.height = point.y;
        mainlayparams.width = point.x;
        mainlayparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainimageview.getLayoutParams();
        params.height = point.y;
        params.width = point.x;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The overlay layers get no centering rule here. They match the image only through their
        // size and the layout file.
        RelativeLayout.LayoutParams stickerlayparams = (RelativeLayout.LayoutParams) stickertext.getLayoutParams();
        stickerlayparams.height = point.y;
        stickerlayparams.width = point.x;
        RelativeLayout.LayoutParams frametextparams = (RelativeLayout.LayoutParams) frametext.getLayoutParams();
        frametextparams.height = point.y;
        frametextparams.width = point.x;

        mainlayout.setLayoutParams(mainlayparams);
        mainimageview.setLayoutParams(params);
        stickertext.setLayoutParams(stickerlayparams);
        frametext.setLayoutParams(frametextparams);

    }

    /**
     * Fits a w by h image to the screen width, then shrinks it if it is taller than the screen
     * minus three action bar heights and the ad height. For example, on a 1080x1920 screen with a
     * 168 px bar and an ad height of 150, a 1000x500 image gives 1080x540. A 500x1500 image first
     * gives a height of 3240, which is over the limit of 1266, so it becomes 422x1266.
     */
    public Point getWidthHeight(Context context, float w, float h) {

        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics dm = appUtilityMethods.getDisplayMetrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        // w and h are floats, so the ratio keeps its fraction instead of using integer division.
        float ratio = w / h;
        float height = dm.widthPixels / ratio, width = dm.widthPixels;
        if (height > (dm.heightPixels - (3 * actionBarHeight) - BaseActivity.adViewHeight)) {
            height = dm.heightPixels - (3 * actionBarHeight) - BaseActivity.adViewHeight;
            width = height * ratio;
        }
        return new Point((int) width, (int) height);
    }


    /**
     * Prepares everything onCreateView reads: the screen size, the color list, the fonts, path and
     * frame.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        widthscreen = metrics.widthPixels;

        listcolor=Arrays.asList(color);
        setType();

        mViews = new ArrayList<>();
        imageUtility = ImageUtility.getInstance();

        // When MainActivity.click is 1, the image comes from the first entry of a list argument.
        // Otherwise it is read as a single string under the same key.
        if (getArguments() != null && getArguments().containsKey("selected_images")&& MainActivity.click==1) {
            path = getArguments().getStringArrayList("selected_images").get(0);

        } else {
            path = getArguments().getString("selected_images");

        }

        // Loads the saved frame list and keeps the stickers of its first category.
        LayoutDefMain frames = SaveSerializableFile.getInstance().getFrameList(getActivity());
        layoutdefinition = frames.stickerCategory.get(0).stickers;

        // The Frame starts at 0,0 with the screen size. The same size is its request size, which
        // the compare button uses to decode the original.
        frame = new Frame(0, 0, width, height, false, null);
        frame.reqWidth = width;
        frame.reqHeight = height;


        mStickerViews = new ArrayList<>();

    }


    /**
     * Runs on each onResume and builds a fresh adapter over the first sticker category. A click
     * adds the asset at "0/" followed by the item name.
     */
    private void setRecyclerView() {
        rvFrames.setVisibility(View.VISIBLE);

        CategoryListAdapter listadapter = new CategoryListAdapter(getActivity(), SubActivity.listarray.get(0),"0");
        listadapter.setOnItemClickListener(new CategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryListAdapter.ItemHolder item, int position) {
                positionlist=position;
                addSticker("0/"+SubActivity.listarray.get(0).get(positionlist));
            }
        });
        rvFrames.setAdapter(listadapter);
        // The sticker panel starts hidden. The stickers button makes it visible.
        liststicker.setVisibility(View.GONE);
    }


    private void addSticker(String assetPath) {

        addStickerView(assetPath);

    }


    /**
     * Resets editClicked and action1 and rebuilds the sticker list each time the fragment comes
     * back to the front.
     */
    @Override
    public void onResume() {
        editClicked = false;

        setRecyclerView();

        if (action1 != null) {
            action1 = null;
        }
        super.onResume();
    }

    @BindView(R.id.liststicker)
    RelativeLayout liststicker;
    LinearLayout mSmoothBubbleSeekBar;

    /**
     * Decodes an asset image into a new movable sticker filling stickertext. It is added to
     * mStickerViews and made the current edit.
     */
    public void addStickerView(String path) {
        final StickerView1 stickerView1 = new StickerView1(getActivity());
        // If the asset cannot be opened, the error is only printed and inputStream stays null.
        InputStream inputStream = null;
        try {
            inputStream = getActivity().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView1.setImageDrawable(drawable);
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both the tracking list and the layer, so later
                // size checks and flattening no longer see it.
                mStickerViews.remove(stickerView1);
                stickertext.removeView(stickerView1);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                // Moves edit mode from the old current sticker to the touched one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView) {
                // Moves the sticker to the end of mStickerViews. If it is already last, nothing is
                // done.
                int position = mStickerViews.indexOf(stickerView);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                mStickerViews.add(mStickerViews.remove(position));
            }
        });

        // Each sticker covers the whole overlay, so its own drawing decides where the image sits.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView1, lp);
        mStickerViews.add(stickerView1);
        setCurrentEdit(stickerView1);
    }


    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }


    /**
     * Closes only the first visible panel, in the order stickers, filter, text, frame. Closing the
     * sticker or text panel throws away every overlay view in stickertext that has not been drawn
     * in. Closing the frame panel clears the frame overlay. With no panel open and exit true, the
     * activity finishes and MainActivity is brought forward with CLEAR_TOP.
     */
    public void backoperate(boolean exit) {
        if (liststicker.getVisibility() == View.VISIBLE) {
            liststicker.setVisibility(View.GONE);
            stickertext.removeAllViews();
            setCurrentVisibleImage(frame.bitmap);

        } else if (mfilterlayout.getVisibility() == View.VISIBLE) {
            // Closing the filter panel keeps the applied filter, because frame.bitmap already
            // holds it.
            mfilterlayout.setVisibility(View.GONE);
        } else if (textcolor.getVisibility() == View.VISIBLE) {
            textcolor.setVisibility(View.GONE);
            stickertext.removeAllViews();
            setCurrentVisibleImage(frame.bitmap);
        } else if (mframelayout.getVisibility() == View.VISIBLE) {
            mframelayout.setVisibility(View.GONE);
            frametext.setImageBitmap(null);

            setCurrentVisibleImage(frame.bitmap);

        } else if (exit) {
            getActivity().supportFinishAfterTransition();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Returns a new bitmap the size of bmp1: bmp1 with bmp2 stretched over it to the same width
     * and height.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true), new Matrix(), null);
        return bmOverlay;
    }


    /**
     * Shows baseBitmap, so baseBitmap must already hold a flattened or replaced image.
     */
    public void done() {
        frame.bitmap = baseBitmap;
        setCurrentVisibleImage(frame.bitmap);
        bottomlayout.setVisibility(View.VISIBLE);
    }


    /**
     * Each button hides the other three panels before showing its own, so only one panel is open
     * at a time. The text button also adds a new bubble at once.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.text:
                mfilterlayout.setVisibility(View.GONE);
                liststicker.setVisibility(View.GONE);
                mframelayout.setVisibility(View.GONE);
                textcolor.setVisibility(View.VISIBLE);
                addBubble();
                break;
            case R.id.share:
                textcolor.setVisibility(View.GONE);
                mfilterlayout.setVisibility(View.GONE);
                liststicker.setVisibility(View.GONE);
                mframelayout.setVisibility(View.VISIBLE);
                break;
            case R.id.stickers:
                ((BaseActivity) getActivity()).setDoneIconDone();
                mframelayout.setVisibility(View.GONE);
                textcolor.setVisibility(View.GONE);
                mfilterlayout.setVisibility(View.GONE);
                liststicker.setVisibility(View.VISIBLE);
                break;
            case R.id.filter:
                textcolor.setVisibility(View.GONE);
                liststicker.setVisibility(View.GONE);
                mframelayout.setVisibility(View.GONE);
                mfilterlayout.setVisibility(View.VISIBLE);
                break;


        }
    }

    /**
     * For an open sticker, text or frame panel, draws mainlayout, meaning the photo plus the
     * overlays, into a new ARGB_8888 baseBitmap. This becomes both the image later filters start
     * from and frame.bitmap, and the panel then closes.
     */
    public void onDoneClick() {

        if (liststicker.getVisibility() == View.VISIBLE) {
            // Edit mode is switched off before drawing, so the sticker is drawn as it will look
            // and not as it looks while being edited.
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            baseBitmap = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(baseBitmap);
            mainlayout.draw(canvas);
            // The stickers and any frame are now part of baseBitmap, so their views are cleared to
            // avoid drawing them twice over the new base image.
            stickertext.removeAllViews();
            frametext.setImageBitmap(null);
            frame.bitmap = baseBitmap;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            liststicker.setVisibility(View.GONE);
        } else if (textcolor.getVisibility() == View.VISIBLE) {
            // Same flattening as for stickers, with the current bubble taken out of edit mode
            // first.
            if (mViews.size() > 0) {
                mCurrentEditTextView.setInEdit(false);
            }
            baseBitmap = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(baseBitmap);
            mainlayout.draw(canvas);
            stickertext.removeAllViews();
            frametext.setImageBitmap(null);
            frame.bitmap = baseBitmap;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            textcolor.setVisibility(View.GONE);
        } else if (mframelayout.getVisibility() == View.VISIBLE) {
            // Only the frame overlay is cleared here. Any stickers or bubbles still in stickertext
            // were drawn into baseBitmap as well, and stay as views.
            baseBitmap = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(baseBitmap);
            mainlayout.draw(canvas);
            // The frame is now part of baseBitmap, so it is not laid over it again.
            frametext.setImageBitmap(null);
            frame.bitmap = baseBitmap;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            mframelayout.setVisibility(View.GONE);
        } else {
            // With no panel open, the current image is saved and added to the gallery. The result
            // screen opens only when saving returned a path.
            if (mStickerViews != null && mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            if (mViews != null && mViews.size() > 0) {
                mCurrentEditTextView.setInEdit(false);
            }
            String path = imageUtility.saveBitmap(frame.bitmap, null);
            imageUtility.updateGallery(getActivity(), path);

            if (path != null) {
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
            }
        }
    }

    /**
     * Takes a new image from outside and makes it the image shown, the one filters start from, and
     * the last filter result. It also relays out the layers, since the new image may have a
     * different size.
     */
    public void changeImage(Bitmap bitmap) {
        frame.bitmap = baseBitmap = filteredBitmap = bitmap;
        frame.isEdited = true;
        action = null;
        updateLayoutParams();
        setCurrentVisibleImage(frame.bitmap);
    }


    /**
     * Frees the bitmaps when the fragment is destroyed. After this, frame.bitmap is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    /**
     * filteredBitmap, baseBitmap and frame.bitmap often point at the same Bitmap (onCreateView and
     * changeImage set all three, a filter sets frame.bitmap = filteredBitmap, and onDoneClick sets
     * frame.bitmap = baseBitmap), so each isRecycled check stops the same object being recycled
     * twice.
     */
    private void freeMemory() {
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.bitmap.recycle();
            frame.bitmap = null;
        }

    }

    /**
     * Scales an image to the screen width, or to the screen height minus 300 when that limit is
     * hit first, keeping the aspect ratio. Nearest-neighbour scaling is used. With a 1080x1920
     * screen: 2000x1000 becomes 1080x540; 800x2400 becomes 540x1620, since the height limit is
     * 1620; 600x400 is enlarged to 1080x720.
     */
    public Bitmap resize(Bitmap bitmap) {
        float wd = bitmap.getWidth();
        float he = bitmap.getHeight();
        float wr = width;
        float hr =height-300;
        float rat1 = wd / he;
        float rat2 =he/wd;
        // The width check comes first. A too-tall image only reaches the height branch when it is
        // not wider than the screen.
        if (wd > wr) {
            wd = wr;
            he = wd * rat2;
        } else if (he > hr) {
            he = hr;
            wd = he * rat1;
        }

        else {
            // An image that fits both limits is still scaled to the full screen width.
            wd = wr;
            he = wd * rat2;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) wd,(int) he,false);
    }



    /**
     * Creates a text bubble using the last chosen color and font. Its background is the bubble
     * image scaled to half the screen width by a third, for example 540x360 on a 1080 px wide
     * screen. The bubble is added over the photo, tracked in mViews and made the current bubble.
     */
    public void addBubble() {
        final BubbleTextView1 bubbleTextView1 = new BubbleTextView1(getActivity(),
                ContextCompat.getColor(getActivity(), color[colorPosition]), 0L, type.get(typefaceposition));
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bubble_7_rb);
        bitmap = Bitmap.createScaledBitmap(bitmap, widthscreen / 2, widthscreen / 3, true);
        bubbleTextView1.setImageResource1(bitmap);
        bubbleTextView1.setOperationListener(new BubbleTextView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(bubbleTextView1);
                stickertext.removeView(bubbleTextView1);
            }

            @Override
            public void onEdit(BubbleTextView1 bubbleTextView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView1 bubbleTextView1) {
                // Tapping a bubble opens the shared input dialog for that bubble. The text typed
                // there is set on it by the callback in onViewCreated.
                mBubbleInputDialog1.setBubbleTextView(bubbleTextView1);
                mBubbleInputDialog1.show();
            }

            @Override
            public void onTop(BubbleTextView1 bubbleTextView) {
                // Moves the bubble to the end of mViews, the topmost position, unless it is
                // already last.
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1) {
                    return;
                }

                mViews.add(mViews.remove(position));
            }
        });

        // The bubble fills stickertext. It uses FrameLayout params even though the parent is a
        // RelativeLayout, and the bubble's own drawing places the bubble inside that area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(bubbleTextView1, lp);
        mViews.add(bubbleTextView1);
        setCurrentEdit(bubbleTextView1);
    }

    /**
     * Switches edit mode from the previous bubble to this one. It does not affect the current
     * sticker.
     */
    protected void setCurrentEdit(BubbleTextView1 bubbleTextView) {
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);

    }


}
