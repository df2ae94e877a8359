package com.MiveNia.RealRageRealisticStickers.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A sticker on a layer the size of the photo, first in its middle. In edit it shows a border and a
 * delete handle on its top left corner. A touch on the handle deletes it, a touch on the sticker
 * selects it and a drag moves it; a touch elsewhere is left to the views below.
 */
public class StickerView1 extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handle = 12 * getResources().getDisplayMetrics().density;
    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    protected final RectF box = new RectF();
    private final Rect bounds = new Rect();
    private Drawable drawable;
    private boolean inEdit, moved;
    private float downX, downY, lastX, lastY;
    private OperationListener listener;

    public StickerView1(Context context) {
        super(context);
    }

    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        box.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw == 0) box.offsetTo((w - box.width()) / 2, (h - box.height()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        box.round(bounds);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(handle / 6);
            paint.setColor(Color.WHITE);
            canvas.drawRect(box, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(box.left, box.top, handle, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && Math.hypot(x - box.left, y - box.top) <= handle) {
                    delete();
                    return true;
                }
                if (!box.contains(x, y)) return false;
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                edit();
                top();
                break;
            case MotionEvent.ACTION_MOVE:
                box.offset(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                moved |= Math.hypot(x - downX, y - downY) > slop;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) tap();
        }
        return true;
    }

    void delete() {
        listener.onDeleteClick();
    }

    void edit() {
        listener.onEdit(this);
    }

    void top() {
        listener.onTop(this);
    }

    /**
     * A touch that ends where it began; a sticker does nothing more with it.
     */
    void tap() {
    }
}
