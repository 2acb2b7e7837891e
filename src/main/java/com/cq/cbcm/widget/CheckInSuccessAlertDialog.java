package com.cq.cbcm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;

import org.json.JSONObject;

/**
 * Shown (as soon as it is built) after a check-in, with the sign result's income and count
 * (days checked in).
 */
public class CheckInSuccessAlertDialog extends Dialog {

    public CheckInSuccessAlertDialog(Activity activity, JSONObject data) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.dialog_tip_view);
        ((TextView) findViewById(R.id.tip_title)).setText("签到成功");
        ((TextView) findViewById(R.id.tip_content)).setText("本次签到获得 ￥" + data.optString("income", "0")
                + "\n已签到 " + data.optString("count", "0") + " 天");
        findViewById(R.id.tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shown by the constructor, so callers only create it.
        show();
    }
}
