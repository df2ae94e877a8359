// Stand-in for GPUImage: the served one is an OpenGL ES renderer that will not start without a GPU,
// so this one renders on the CPU, drawing the image through the filter's colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Draws on the CPU through a colour matrix, where the library renders the filter's shaders
     * with OpenGL ES.
     */
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (filter != null) paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }
}
