// Stands in for support-v7's LinearLayoutManager: tells a RecyclerView to lay its items out in a row
// or a column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Any value is kept here; support-v7 throws IllegalArgumentException for values other than
     * HORIZONTAL or VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
