package com.cq.cbcm.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding one refreshable view (T). Subclasses detect the pulls and call
 * startRefresh; this class holds the mode, the listener and the refreshing state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        /**
         * DISABLED allows neither pull.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Pull down at the top to refresh, pull up at the bottom to load more. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // Every list in the app pages on pull-up, so both pulls are on unless setMode says otherwise.
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mListener;
    /**
     * True from startRefresh until onRefreshComplete. While set, no new refresh starts and
     * canPullFromStart is false.
     */
    private boolean mRefreshing;
    /**
     * Set once by the constructor and returned by getRefreshableView.
     */
    T mRefreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This runs inside the base constructor, before a subclass's own field initialisers.
        // createRefreshableView must not rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Shows the indicator of a refresh from the start (true) or the end (false). */
    protected abstract void showRefreshing(boolean fromStart);

    /** Hides the refresh indicators. */
    protected abstract void hideRefreshing();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the running refresh: the indicators go away and pulls work again. */
    public void onRefreshComplete() {
        // Calling this with no refresh running just hides the indicators.
        mRefreshing = false;
        hideRefreshing();
    }

    /** Starts a refresh if the mode allows it and none is running; tells the listener. */
    protected final void startRefresh(boolean fromStart) {
        // Only one refresh runs at a time. A pull during a running refresh is ignored, as is one
        // the mode forbids, e.g. a pull-up under PULL_FROM_START.
        if (mRefreshing || !(fromStart ? mMode.allowsStart() : mMode.allowsEnd())) {
            return;
        }
        // State and indicator are set before the listener runs, so a listener that calls
        // onRefreshComplete at once leaves everything hidden.
        mRefreshing = true;
        showRefreshing(fromStart);
        // Without a listener the indicator stays until onRefreshComplete is called.
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Subclasses use this to decide whether a pull-down is tracked at all.
     */
    protected final boolean canPullFromStart() {
        return !mRefreshing && mMode.allowsStart();
    }
}
