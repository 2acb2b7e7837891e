package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.cq.cbcm.R;

/**
 * "Share succeeded" overlay shown after the server has counted a share: show() puts it up,
 * open() pops its card in. A tap anywhere closes it.
 */
public class MaskView extends Dialog {

    private View mCard;

    public MaskView(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_mask_view);
        // A tap outside the card closes the dialog here. The card's own listener covers taps on
        // the card, so every tap closes it.
        setCanceledOnTouchOutside(true);
        mCard = findViewById(R.id.mask_card);
        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Call after show(), once the card is on screen. Each call starts a fresh pop: the card grows
     * from half size to full about its centre in 300 ms.
     */
    public void open() {
        Animation pop = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        mCard.startAnimation(pop);
    }
}
