package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;

/**
 * Two-button confirmation, shown as soon as it is built. The type picks the wording:
 * 1 a question (title) with 取消 / 确定; 2 a new version (title = version name, info = what is new)
 * with 以后再说 / 立即更新, where a forced update has no way to say no; 3 location failed, with
 * 重新定位 / 跳过. The negative button is on the left, the positive on the right.
 */
public class CustomExitDialog extends Dialog {

    private TextView mNegative;
    private TextView mPositive;

    public CustomExitDialog(Context context, int type, boolean force, String title, String info) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_custom_exit);
        TextView titleView = (TextView) findViewById(R.id.exit_title);
        TextView infoView = (TextView) findViewById(R.id.exit_info);
        mNegative = (TextView) findViewById(R.id.exit_negative);
        mPositive = (TextView) findViewById(R.id.exit_positive);
        if (type == 2) {
            titleView.setText("发现新版本 " + title);
            mNegative.setText("以后再说");
            mPositive.setText("立即更新");
            if (force) {
                mNegative.setVisibility(View.GONE);
                // Without the negative button and with cancel turned off, neither the back key nor
                // an outside touch closes it.
                setCancelable(false);
            }
        } else if (type == 3) {
            titleView.setText("定位失败");
            // The info passed in is ignored for this type.
            info = "无法获取您所在的地区，请检查网络和定位设置";
            mNegative.setText("重新定位");
            mPositive.setText("跳过");
        } else {
            // Any type other than 2 or 3 lands here and keeps the button texts from the layout.
            titleView.setText(title);
        }
        // Null or empty info hides the line entirely.
        if (info == null || info.length() == 0) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setText(info);
        }
        show();
    }

    /**
     * Neither button has a default action; each does nothing until a listener is set.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }
}
