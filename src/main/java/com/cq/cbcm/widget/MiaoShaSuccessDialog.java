package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cq.cbcm.R;

/**
 * "Red packet won" card; after show() the caller fills tv_top_price, bottom_price and
 * miaosha_success and wires iv_confirm.
 */
public class MiaoShaSuccessDialog extends Dialog {

    public MiaoShaSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set only here, so the fields the caller fills can be found only after
        // show().
        setContentView(R.layout.dialog_miaosha_success);
    }
}
