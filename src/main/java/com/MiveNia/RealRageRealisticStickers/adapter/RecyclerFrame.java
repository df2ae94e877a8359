package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;

public class RecyclerFrame extends RecyclerFilter {

    public RecyclerFrame(Context context, int[] frames, ICCallBack callBack) {
        super(context, null, frames, callBack);
    }
}
