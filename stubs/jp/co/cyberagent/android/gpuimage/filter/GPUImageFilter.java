// Stand-in for GPUImage's filter: the served renderer needs OpenGL ES, so a filter here is a colour matrix.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

    /**
     * The library's filter holds GLSL shaders; this stub's holds only a colour matrix.
     */
    public final ColorMatrix colorMatrix;

    public GPUImageFilter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }
}
