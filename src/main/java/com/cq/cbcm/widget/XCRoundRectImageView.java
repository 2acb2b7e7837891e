/*
 * Clips the image to a rounded rectangle whose corner radius is recomputed on every draw as a
 * fifth of the view's shorter side, so it scales with the view.
 */
package com.cq.cbcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a rounded square (partner avatars): corners rounded by a fifth of the
 * shorter side.
 */
public class XCRoundRectImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100x80 view gets a 16px radius; a square of side 100 gets 20.
        float radius = Math.min(getWidth(), getHeight()) / 5f;
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Save and restore confine the clip to the image drawn by super.onDraw.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
