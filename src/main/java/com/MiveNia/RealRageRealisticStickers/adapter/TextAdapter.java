package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.List;

/**
 * A sample word in each typeface.
 */
public class TextAdapter extends PickerAdapter {

    public interface OperationListener {
        void onClick(TextAdapter textAdapter, int position);
    }

    private final List<Typeface> typefaces;
    private OperationListener listener;

    public TextAdapter(Context context, List<Typeface> typefaces) {
        super(context, typefaces.size());
        this.typefaces = typefaces;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    void bind(TextView view, int position) {
        view.setTypeface(typefaces.get(position));
        view.setText("Abc");
        view.setTextSize(20);
    }

    @Override
    void onClick(ItemHolder holder, int position) {
        listener.onClick(this, position);
    }
}
