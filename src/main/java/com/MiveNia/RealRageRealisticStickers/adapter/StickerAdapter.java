package com.MiveNia.RealRageRealisticStickers.adapter;

/**
 * A sticker list adapter. ProEdit only declares a field of this type; CategoryListAdapter lists the stickers.
 */
public class StickerAdapter {
}
