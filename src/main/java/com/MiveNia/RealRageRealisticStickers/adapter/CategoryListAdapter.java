package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The sticker images of one category, read from assets folder + "/" + name.
 */
public class CategoryListAdapter extends PickerAdapter {

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    private final List<String> names;
    private final String folder;
    private OnItemClickListener listener;

    public CategoryListAdapter(Context context, List<String> names, String folder) {
        super(context, names.size());
        this.names = names;
        this.folder = folder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void bind(TextView view, int position) {
        try (InputStream in = context.getAssets().open(folder + "/" + names.get(position))) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, Drawable.createFromStream(in, null), null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    void onClick(ItemHolder holder, int position) {
        listener.onItemClick(holder, position);
    }
}
