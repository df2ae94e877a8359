package com.MiveNia.RealRageRealisticStickers.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.MiveNia.RealRageRealisticStickers.R;
import com.MiveNia.RealRageRealisticStickers.baseclass.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * 1 when ProEdit is handed "selected_images" as a list of paths (several photos picked), else 0.
     */
    public static int click;
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pick = new Button(this);
        pick.setText(R.string.pick);
        pick.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_PHOTO));
        FrameLayout layout = new FrameLayout(this);
        layout.addView(pick, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(layout);
    }

    /**
     * ProEdit reads a file path, so each picked photo is copied to a file first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) return;
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        try {
            if (clip == null) {
                paths.add(copy(data.getData()));
            } else {
                for (int i = 0; i < clip.getItemCount(); i++) paths.add(copy(clip.getItemAt(i).getUri()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Bundle args = new Bundle();
        click = paths.size() > 1 ? 1 : 0;
        if (click == 1) {
            args.putStringArrayList("selected_images", paths);
        } else {
            args.putString("selected_images", paths.get(0));
        }
        launchSubActivity(ProEdit.class.getName(), args);
    }

    private String copy(Uri uri) throws IOException {
        File file = File.createTempFile("photo", ".jpg", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getPath();
    }
}
