package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;
import android.widget.TextView;

/**
 * A thumbnail each, with its title under it when titles is not null.
 */
public class RecyclerFilter extends PickerAdapter {

    private final int[] titles, images;
    private final ICCallBack callBack;

    public RecyclerFilter(Context context, int[] titles, int[] images, ICCallBack callBack) {
        super(context, images.length);
        this.titles = titles;
        this.images = images;
        this.callBack = callBack;
    }

    @Override
    void bind(TextView view, int position) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
        if (titles != null) view.setText(titles[position]);
    }

    @Override
    void onClick(ItemHolder holder, int position) {
        callBack.onClick(position);
    }
}
