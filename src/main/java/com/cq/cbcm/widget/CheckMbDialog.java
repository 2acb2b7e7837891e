package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cq.cbcm.R;

/**
 * "Phone verified" notice; the caller wires its ok button after show().
 */
public class CheckMbDialog extends Dialog {

    public CheckMbDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only on the first show(), so its ok button can be found only after
        // that.
        setContentView(R.layout.dialog_check_mb);
    }
}
