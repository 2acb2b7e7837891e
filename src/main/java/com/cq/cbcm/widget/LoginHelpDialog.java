package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cq.cbcm.R;
import com.cq.cbcm.callback.ClickListener;

/**
 * Bottom sheet of login help: SMS login, forgotten password, cancel. Every tap goes to the
 * caller's listener, which tells them apart by id.
 */
public class LoginHelpDialog extends Dialog {

    public LoginHelpDialog(Context context, final ClickListener listener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_login_help);
        // Anchored to the bottom and stretched to full width so it shows as a sheet. The height
        // follows the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One listener is shared by all three items, so the caller must tell them apart by
        // v.getId(). Nothing here dismisses the dialog, not even on cancel.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        findViewById(R.id.text_sms_login).setOnClickListener(click);
        findViewById(R.id.text_forgot_pwd).setOnClickListener(click);
        findViewById(R.id.text_cancel).setOnClickListener(click);
    }
}
