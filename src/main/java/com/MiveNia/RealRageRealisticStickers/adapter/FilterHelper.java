package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;

import org.insta.InstaFilter;

public class FilterHelper {

    /**
     * Per position of ProEdit.TITLESfilter: saturation, the red, green and blue gains, and an
     * offset added to every channel.
     */
    private static final float[][] LOOKS = {
            {1, 1, 1, 1, 0},               // Normal
            {1.2f, 1.1f, 1, 0.85f, 10},    // Amaro: warm and bright
            {1, 1.1f, 1.05f, 0.9f, 20},    // Rise: soft golden
            {1.1f, 0.9f, 1, 1.2f, 0},      // Hudson: cool
            {1.4f, 1.15f, 1, 0.8f, -15},   // X-Pro II: strong contrast
            {0.8f, 1.05f, 1, 0.95f, 25},   // Sierra: faded
            {1.5f, 1, 1.1f, 0.9f, -20},    // Lomo: vivid green
            {0.9f, 1.2f, 1, 0.8f, 5},      // Earlybird: sepia warm
            {0.7f, 1, 0.9f, 1, -25},       // Sutro: dark purple
            {1.2f, 1.25f, 0.95f, 0.85f, 15}, // Toaster: orange
            {0.6f, 1.1f, 1.1f, 1, -10},    // Brannan: muted metallic
            {0, 1, 1, 1, 0},               // Inkwell: grey
            {1.1f, 1, 1.05f, 1.1f, 30},    // Walden: washed blue
            {1.3f, 1.1f, 1.05f, 0.9f, -5},  // Hefe: rich
            {0.9f, 1.1f, 1, 0.9f, 20},     // Valencia: faded warm
            {0.8f, 1.2f, 1, 1.1f, 20},     // Nashville: pink
            {1, 1.25f, 0.95f, 1.05f, 10},  // 1977: rosy
            {1.2f, 1.3f, 1.05f, 0.6f, 0},  // Lord Kelvin: yellow
    };

    /**
     * The filter for that position, or null where there is none.
     */
    public static InstaFilter getFilter(Context context, int position) {
        if (position < 0 || position >= LOOKS.length) return null;
        float[] look = LOOKS[position];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(look[0]);
        matrix.postConcat(new ColorMatrix(new float[]{
                look[1], 0, 0, 0, look[4],
                0, look[2], 0, 0, look[4],
                0, 0, look[3], 0, look[4],
                0, 0, 0, 1, 0}));
        return new InstaFilter(matrix);
    }
}
