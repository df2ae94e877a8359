package com.MiveNia.RealRageRealisticStickers.adapter;

public interface ICCallBack {
    void onClick(int position);
}
