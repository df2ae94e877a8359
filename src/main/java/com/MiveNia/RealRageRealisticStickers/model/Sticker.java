package com.MiveNia.RealRageRealisticStickers.model;

import java.io.Serializable;

/**
 * A sticker image: its file name in its category's assets folder.
 */
public class Sticker implements Serializable {

    public final String name;

    public Sticker(String name) {
        this.name = name;
    }
}
