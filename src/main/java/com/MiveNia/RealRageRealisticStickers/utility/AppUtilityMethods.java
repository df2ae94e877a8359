package com.MiveNia.RealRageRealisticStickers.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.MiveNia.RealRageRealisticStickers.R;

public class AppUtilityMethods {

    private static final AppUtilityMethods INSTANCE = new AppUtilityMethods();

    public static AppUtilityMethods getInstance() {
        return INSTANCE;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The theme's action bar height in pixels, 0 when the theme sets none.
     */
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getDisplayMetrics(context)) : 0;
    }
}
