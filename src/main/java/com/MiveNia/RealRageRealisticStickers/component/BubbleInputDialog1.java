package com.MiveNia.RealRageRealisticStickers.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a bubble's text; OK hands it with the bubble to the CompleteCallBack.
 */
public class BubbleInputDialog1 extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String newText);
    }

    private BubbleTextView1 bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog1(Context context) {
        super(context);
        final EditText input = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            completeCallBack.onComplete(bubbleTextView, input.getText().toString());
            dismiss();
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setBubbleTextView(BubbleTextView1 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }
}
