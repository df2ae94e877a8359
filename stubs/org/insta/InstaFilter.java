// Stand-in: no registry serves org.insta. Its filters become colour matrices run by the GPUImage stand-in.
package org.insta;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class InstaFilter extends GPUImageFilter {

    public InstaFilter(ColorMatrix colorMatrix) {
        super(colorMatrix);
    }
}
