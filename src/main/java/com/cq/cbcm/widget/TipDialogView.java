/*
 * Dialog that shows a fixed title and a message chosen by type, and displays itself from the
 * constructor, so callers attach the button listener after it is already on screen.
 */
package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;

/**
 * One-button tip, shown as soon as it is built; the type picks the message (2 password rules,
 * 3-8 a missing profile-wizard answer, 9/10 interest count, 11/12 flash sale).
 */
public class TipDialogView extends Dialog {

    /**
     * Indexed by type: entries 0 and 1 are empty, and a type outside 0 to 12 also gets an empty
     * message.
     */
    private static final String[] MESSAGES = {
            "", "",
            "密码须为6-20位字母和数字，不能含特殊字符，也不能过于简单",
            "请先选择您所在的地区",
            "请选择您的性别",
            "请选择您的出生日期",
            "请选择您所属的行业",
            "请选择您的月收入",
            "请选择您的教育程度",
            "请至少选择一个感兴趣的话题",
            "最多只能选择5个感兴趣的话题",
            "邀请好友注册后才能参与秒杀，快去邀请吧",
            "很遗憾，红包已被抢光了，下次早点来哦"
    };

    private TextView mButton;

    public TipDialogView(Context context, int type) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_tip_view);
        ((TextView) findViewById(R.id.tip_title)).setText("提示");
        ((TextView) findViewById(R.id.tip_content)).setText(
                type >= 0 && type < MESSAGES.length ? MESSAGES[type] : "");
        mButton = (TextView) findViewById(R.id.tip_button);
        show();
    }

    /**
     * The button has no listener until this is called; dismissing the dialog is left to that
     * listener.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
