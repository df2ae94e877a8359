package com.MiveNia.RealRageRealisticStickers.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sticker categories; category i holds the images of assets folder "i/".
 */
public class LayoutDefMain implements Serializable {

    public final ArrayList<StickerCategory> stickerCategory = new ArrayList<>();

    public static class StickerCategory implements Serializable {
        public final ArrayList<Sticker> stickers = new ArrayList<>();
    }
}
