/*
 * TextSwitcher that cycles a list of titles: setTextList copies the titles and shows the first
 * without animation, and startAutoScroll starts a Handler loop that moves to the next title with
 * the slide animations after every still time. The click listener gets mIndex, the title shown
 * last, which both the loop and setTextList move. Style set through setText(float, int, int)
 * reaches both switcher children, since makeView builds them during the constructor with the
 * default style.
 */
package com.cq.cbcm.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cq.cbcm.model.IndexMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice ticker: shows the titles of its list one at a time, each staying for the
 * still time and then scrolling up out of view while the next scrolls in. A tap reports the
 * position of the title on show.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> mTexts = new ArrayList<String>();
    /**
     * Created with the constructing thread's looper, so the ticker runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private int mIndex;
    private long mStillTime = 3000;
    /**
     * Keeps startAutoScroll from posting a second loop, which would advance titles twice as often.
     */
    private boolean mScrolling;
    private float mTextSize = 14;
    private int mPadding;
    private int mTextColor = 0xFF333333;
    private OnItemClickListener mItemClickListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mTexts.size() > 0) {
                // Wraps around: with three titles the index goes 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mTexts.size();
                // TextSwitcher.setText runs the in and out animations, unlike setCurrentText in
                // setTextList.
                setText(mTexts.get(mIndex));
            }
            // Re-posts itself each time, empty list or not, so the loop keeps its rhythm once
            // started.
            mHandler.postDelayed(this, mStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimTime(300);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check covers an empty list, where mIndex is 0 but there is no title.
                if (mItemClickListener != null && mIndex < mTexts.size()) {
                    mItemClickListener.onItemClick(mIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setSingleLine(true);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(mTextColor);
        return t;
    }

    /** Text size (sp), padding (px) and colour of both lines. */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        // Children made earlier by makeView still carry the old style, so they are updated here
        // too.
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
        }
    }

    /** Replaces the titles and shows the first one. */
    public void setTextList(List<IndexMessage> list) {
        mTexts.clear();
        if (list != null) {
            for (IndexMessage message : list) {
                mTexts.add(message.getTitle());
            }
        }
        // Restarts at the first title; a running loop keeps its timing and moves on from here.
        mIndex = 0;
        setCurrentText(mTexts.size() > 0 ? mTexts.get(0) : "");
    }

    /** How long each title stays, in ms. */
    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    /** Duration of the scroll from one title to the next, in ms. */
    public void setAnimTime(long animDuration) {
        // The incoming title starts one view height below and slides up to rest; the outgoing one
        // slides from rest to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        if (!mScrolling) {
            mScrolling = true;
            mHandler.postDelayed(mNext, mStillTime);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
