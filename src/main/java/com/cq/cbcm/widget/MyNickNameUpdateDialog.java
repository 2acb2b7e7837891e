package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cq.cbcm.R;

/**
 * Nickname editor; after show() the caller reads et_tip_content and wires no / ok.
 */
public class MyNickNameUpdateDialog extends Dialog {

    public MyNickNameUpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, not in the constructor, so et_tip_content, no and ok exist
        // only after show().
        setContentView(R.layout.dialog_nickname_update);
    }
}
