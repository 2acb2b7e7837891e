package com.cq.cbcm.widget.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh list. The ListView's first header (position 0) is the pull indicator, empty
 * until the list is pulled down at its top: past the threshold and released, it shows
 * "正在刷新…" and onPullDownToRefresh runs. Dragging up past the threshold at the bottom, or a
 * scroll that comes to rest at the bottom, shows "正在加载…" in the footer and runs
 * onPullUpToRefresh. Both stay until onRefreshComplete. Each pull runs only if the mode allows it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private TextView mLastUpdatedText;
    private TextView mFooterText;
    /**
     * Pull distance in px past which a release refreshes: 60 dp, e.g. 120 px at density 2.0.
     */
    private float mThreshold;
    /**
     * Y of the last ACTION_DOWN. Moves and the release are measured from it.
     */
    private float mDownY;
    /**
     * True only for a gesture that began with the list at its top and pull-down allowed.
     */
    private boolean mPullingDown;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        int pad = (int) (10 * getResources().getDisplayMetrics().density);

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderText = newLabel(context, pad);
        mLastUpdatedText = newLabel(context, 0);
        mLastUpdatedText.setTextSize(12);
        mHeader.addView(mHeaderText);
        mHeader.addView(mLastUpdatedText);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterText = newLabel(context, pad);
        mFooterText.setText("正在加载…");
        footer.addView(mFooterText);
        // All labels start hidden with no padding, so header and footer take no height until a
        // pull.
        hideRefreshing();

        ListView list = getRefreshableView();
        // Header and footer are added before any adapter and are not selectable, so taps on them
        // reach no item listener. The header holds position 0, so data items start at position 1.
        list.addHeaderView(mHeader, null, false);
        list.addFooterView(footer, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling that ends at the bottom of a scrolled list loads more.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() > 0 && isAtBottom()) {
                    startRefresh(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private static TextView newLabel(Context context, int pad) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.parseColor("#858585"));
        t.setTextSize(14);
        t.setPadding(0, pad, 0, pad);
        return t;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes (divider, selector...) are meant for the list; it keeps its own id and
        // is always visible inside this view, which is what gets shown and hidden.
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        // Visibility is set only on the ListView; this layout's own visibility is what shows or
        // hides the control.
        list.setVisibility(VISIBLE);
        return list;
    }

    @Override
    protected void showRefreshing(boolean fromStart) {
        if (fromStart) {
            // During a refresh the header rests at its natural height, not at the pulled distance.
            mHeader.setPadding(0, 0, 0, 0);
            mHeaderText.setText("正在刷新…");
            mHeaderText.setVisibility(VISIBLE);
            // The last-update line shows only when a label has been set.
            mLastUpdatedText.setVisibility(mLastUpdatedText.length() > 0 ? VISIBLE : GONE);
        } else {
            mFooterText.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void hideRefreshing() {
        // This also removes any drag padding, so the header collapses fully.
        mHeader.setPadding(0, 0, 0, 0);
        mHeaderText.setVisibility(GONE);
        mLastUpdatedText.setVisibility(GONE);
        mFooterText.setVisibility(GONE);
    }

    /** Text shown under the pull indicator, e.g. the time of the last refresh. */
    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedText.setText(label);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Positions passed to this listener count the header as 0, so data items start at 1.
        getRefreshableView().setOnItemClickListener(listener);
    }

    private boolean isAtTop() {
        ListView list = getRefreshableView();
        // At top means position 0 (the header) is first and its top is not above the padding. A
        // list with no children counts as at top.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean isAtBottom() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        // At bottom means the last position (the footer) is visible and ends within the padding,
        // e.g. with 12 positions the last visible must be at least 11.
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && (count == 0 || list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /**
     * Every event passes here before the ListView. Pulls are tracked without consuming anything,
     * and the event always goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            // Decided once per gesture: a pull-down is tracked only if the list was at its top at
            // touch-down.
            mPullingDown = canPullFromStart() && isAtTop();
            break;
        case MotionEvent.ACTION_MOVE:
            // Rechecked on each move, so once a refresh has started the drag no longer moves the
            // indicator.
            if (mPullingDown && canPullFromStart()) {
                float dy = ev.getY() - mDownY;
                if (dy > 0) {
                    // The indicator follows the finger at half its distance.
                    mHeader.setPadding(0, (int) (dy / 2), 0, 0);
                    // With the threshold at 120 px (density 2), a drag of 130 px reads 松开刷新 and
                    // pads the header by 65 px.
                    mHeaderText.setText(dy > mThreshold ? "松开刷新" : "下拉刷新");
                    mHeaderText.setVisibility(VISIBLE);
                    mLastUpdatedText.setVisibility(mLastUpdatedText.length() > 0 ? VISIBLE : GONE);
                } else {
                    // Dragging back above the start point collapses the indicator.
                    hideRefreshing();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            float dy = ev.getY() - mDownY;
            // A list short enough to be at its top and bottom at once goes by the pull's direction.
            if (mPullingDown && canPullFromStart() && dy > mThreshold) {
                startRefresh(true);
            } else if (dy < -mThreshold && isAtBottom()) {
                startRefresh(false);
            } else if (mPullingDown && canPullFromStart()) {
                // A pull-down released short of the threshold collapses the indicator again.
                hideRefreshing();
            }
            // Cleared after every release so the next gesture decides afresh.
            mPullingDown = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture never refreshes. It only collapses a pull in progress.
            if (mPullingDown && canPullFromStart()) {
                hideRefreshing();
            }
            mPullingDown = false;
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
