package com.MiveNia.RealRageRealisticStickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The editor's pickers: a row of items, each a TextView that the subclass fills; a tap is
 * handed to the subclass with the item's position.
 */
public abstract class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.ItemHolder> {

    protected final Context context;
    private final int count;

    PickerAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    abstract void bind(TextView view, int position);

    abstract void onClick(ItemHolder holder, int position);

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TextView view) {
            super(view);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        bind((TextView) holder.itemView, position);
        holder.itemView.setOnClickListener(v -> onClick(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
