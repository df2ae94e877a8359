/*
 * Reuses ProEditTest.open to run the whole pick flow with one path. It then draws the editor
 * window's decor view into a bitmap of the window's size and saves that as a PNG.
 */
package com.MiveNia.RealRageRealisticStickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, outside the test run: picks the photo at -Dphoto in MainActivity, as the system
 * picker would, and writes what the editor then shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // With no photo property the single path is null, so building its File throws a
        // NullPointerException.
        View screen = ProEditTest.open(System.getProperty("photo")).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
