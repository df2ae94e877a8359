package com.MiveNia.RealRageRealisticStickers.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The photo being edited: its current bitmap, the file it came from and the view that shows it.
 */
public class Frame {

    public Bitmap bitmap;
    public boolean isEdited;
    /**
     * The bounds the original is decoded to when it is shown again.
     */
    public int reqWidth, reqHeight;
    public String imagePath;
    public ImageView imageView;

    /**
     * x and y place the frame in a layout of several; this editor holds one at 0, 0.
     */
    public Frame(int x, int y, int width, int height, boolean isEdited, Bitmap bitmap) {
        reqWidth = width;
        reqHeight = height;
        this.isEdited = isEdited;
        this.bitmap = bitmap;
    }

    public void setDetails(String path, ImageView imageView) {
        imagePath = path;
        this.imageView = imageView;
    }
}
