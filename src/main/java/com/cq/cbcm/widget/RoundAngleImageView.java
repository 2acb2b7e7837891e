/*
 * Clips the image to a rounded rectangle the size of the view, with the 5dp corner turned into
 * pixels once at construction; each draw rebuilds the clip from the current width and height, so
 * size changes are followed.
 */
package com.cq.cbcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (list covers): the image is clipped to a rectangle whose four
 * corners are rounded by 5dp.
 */
public class RoundAngleImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 5dp in pixels: at density 3 the radius is 15px.
        mRadius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting anything drawn on this
        // canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
