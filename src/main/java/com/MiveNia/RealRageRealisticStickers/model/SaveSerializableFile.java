package com.MiveNia.RealRageRealisticStickers.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SaveSerializableFile {

    private static final SaveSerializableFile INSTANCE = new SaveSerializableFile();

    public static SaveSerializableFile getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the sticker categories from their file in the app's files folder. When there is none
     * yet, they are built from the assets folders "0/", "1/", ... and saved there.
     */
    public LayoutDefMain getFrameList(Context context) {
        File file = new File(context.getFilesDir(), "stickers.ser");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (LayoutDefMain) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        LayoutDefMain layoutDef = new LayoutDefMain();
        try {
            String[] names;
            for (int i = 0; (names = context.getAssets().list(String.valueOf(i))).length > 0; i++) {
                LayoutDefMain.StickerCategory category = new LayoutDefMain.StickerCategory();
                for (String name : names) category.stickers.add(new Sticker(name));
                layoutDef.stickerCategory.add(category);
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(layoutDef);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return layoutDef;
    }
}
