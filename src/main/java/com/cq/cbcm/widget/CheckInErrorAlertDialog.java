package com.cq.cbcm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;

/**
 * Shown (as soon as it is built) when check-in is refused because the profile is not complete.
 */
public class CheckInErrorAlertDialog extends Dialog {

    public CheckInErrorAlertDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.dialog_tip_view);
        ((TextView) findViewById(R.id.tip_title)).setText("暂时不能签到");
        ((TextView) findViewById(R.id.tip_content)).setText("请先完成手机认证并完善个人资料，再来签到");
        TextView button = (TextView) findViewById(R.id.tip_button);
        button.setText("知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shown by the constructor; callers only create it.
        show();
    }
}
