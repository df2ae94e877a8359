package com.MiveNia.RealRageRealisticStickers.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.MiveNia.RealRageRealisticStickers.R;
import com.MiveNia.RealRageRealisticStickers.baseclass.BaseActivity;
import com.MiveNia.RealRageRealisticStickers.model.LayoutDefMain;
import com.MiveNia.RealRageRealisticStickers.model.Sticker;
import com.MiveNia.RealRageRealisticStickers.model.SaveSerializableFile;

import java.util.ArrayList;

public class SubActivity extends BaseActivity {

    /**
     * For each sticker category the file names in its assets folder: get(0) lists assets "0/".
     */
    public static ArrayList<ArrayList<String>> listarray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listarray.clear();
        for (LayoutDefMain.StickerCategory category : SaveSerializableFile.getInstance().getFrameList(this).stickerCategory) {
            ArrayList<String> names = new ArrayList<>();
            for (Sticker sticker : category.stickers) names.add(sticker.name);
            listarray.add(names);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
