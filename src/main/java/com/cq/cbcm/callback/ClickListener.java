/*
 * Single-method callback that hands a clicked View to its implementer.
 */
package com.cq.cbcm.callback;

import android.view.View;

public interface ClickListener {
    void onClick(View v);
}
