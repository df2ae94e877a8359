package com.MiveNia.RealRageRealisticStickers.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

/**
 * A text bubble: its text in its colour and typeface, centred on its background and shrunk to
 * fit. It is handled as a sticker, and a tap without a drag is reported as a click.
 */
public class BubbleTextView1 extends StickerView1 {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView1 bubbleTextView);

        void onClick(BubbleTextView1 bubbleTextView);

        void onTop(BubbleTextView1 bubbleTextView);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private OperationListener listener;

    /**
     * id tells bubbles apart where they are kept; ProEdit keeps the views themselves.
     */
    public BubbleTextView1(Context context, int color, long id, Typeface typeface) {
        super(context);
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageResource1(Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = box.height() / 4;
        textPaint.setTextSize(size);
        float width = textPaint.measureText(text);
        if (width > box.width() * 0.9f) textPaint.setTextSize(size * box.width() * 0.9f / width);
        canvas.drawText(text, box.centerX(), box.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    void delete() {
        listener.onDeleteClick();
    }

    @Override
    void edit() {
        listener.onEdit(this);
    }

    @Override
    void top() {
        listener.onTop(this);
    }

    @Override
    void tap() {
        listener.onClick(this);
    }
}
