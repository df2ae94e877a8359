package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.util.List;

/**
 * A swatch of each colour resource.
 */
public class MainNavAdapter extends PickerAdapter {

    public interface OperationListener {
        void onClick(MainNavAdapter mainNavAdapter, int position);
    }

    private final List<Integer> colours;
    private OperationListener listener;

    public MainNavAdapter(Context context, List<Integer> colours) {
        super(context, colours.size());
        this.colours = colours;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    void bind(TextView view, int position) {
        view.setBackgroundColor(ContextCompat.getColor(context, colours.get(position)));
        view.setMinimumWidth((int) (36 * context.getResources().getDisplayMetrics().density));
        view.setMinimumHeight(view.getMinimumWidth());
    }

    @Override
    void onClick(ItemHolder holder, int position) {
        listener.onClick(this, position);
    }
}
