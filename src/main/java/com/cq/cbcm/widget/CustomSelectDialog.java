/*
 * Builds a row for each label of CHOICES[type] in select_options, keeps the rows in mButtons in
 * table order and shows itself, so the setters are called while the dialog is already visible.
 * Each named setter passes a fixed type and index to bind, which sets the listener only when that
 * type is the one built and the row exists. The cancel button comes from the layout, and its
 * listener is whatever the caller passes to setCancelButton.
 */
package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.cbcm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of choices with a cancel button, shown as soon as it is built. The type picks the choices:
 * 1 sex, 2 monthly income, 3 education, 4 withdrawal amount. Callers set listeners for the
 * choices of every type; a setter whose choice is not in this dialog's type does nothing.
 */
public class CustomSelectDialog extends Dialog {

    /**
     * Row 0 is empty so that the type number indexes the table directly. The order of each row is
     * the index the setters use, so reordering labels changes which setter reaches which choice.
     */
    private static final String[][] CHOICES = {
            {},
            {"男", "女"},
            {"20000以上", "12000-20000", "8000-12000", "5000-8000", "5000以下"},
            {"小学", "初中", "高中", "中技/中专", "大专", "本科", "硕士", "博士"},
            {"30元", "50元", "100元"}
    };

    /**
     * Fixed at construction; bind compares each setter's type against it.
     */
    private final int mType;
    private final List<TextView> mButtons = new ArrayList<TextView>();
    private TextView mCancel;

    public CustomSelectDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        mType = type;
        setContentView(R.layout.dialog_custom_select);
        LinearLayout options = (LinearLayout) findViewById(R.id.select_options);
        float density = context.getResources().getDisplayMetrics().density;
        // A type outside 1 to 4 builds no rows, so every choice setter does nothing and only
        // cancel can be wired.
        if (type > 0 && type < CHOICES.length) {
            for (String label : CHOICES[type]) {
                TextView button = new TextView(context);
                button.setText(label);
                button.setTextSize(16);
                button.setTextColor(Color.parseColor("#333333"));
                button.setGravity(Gravity.CENTER);
                // Each row is 48 dp tall, for example 96 px at density 2.
                options.addView(button, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                // The divider is 1 px whatever the density, and one follows every choice, the last
                // included.
                options.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                // mButtons index i is the label CHOICES[type][i].
                mButtons.add(button);
            }
        }
        mCancel = (TextView) findViewById(R.id.select_cancel);
        show();
    }

    private void bind(int type, int index, View.OnClickListener listener) {
        // Only the upper bound is checked; every setter passes a fixed index of 0 or more.
        if (mType == type && index < mButtons.size()) {
            // This replaces any earlier listener. A row with no listener ignores taps and leaves
            // the dialog open.
            mButtons.get(index).setOnClickListener(listener);
        }
    }

    /**
     * Sex choices: index 0 is 男 and index 1 is 女.
     */
    public void setManButton(View.OnClickListener listener) {
        bind(1, 0, listener);
    }

    public void setWoMenButton(View.OnClickListener listener) {
        bind(1, 1, listener);
    }

    /**
     * The income setters follow the table: setButton1 is 20000以上 and setButton5 is 5000以下.
     */
    public void setButton1(View.OnClickListener listener) {
        bind(2, 0, listener);
    }

    public void setButton2(View.OnClickListener listener) {
        bind(2, 1, listener);
    }

    public void setButton3(View.OnClickListener listener) {
        bind(2, 2, listener);
    }

    public void setButton4(View.OnClickListener listener) {
        bind(2, 3, listener);
    }

    public void setButton5(View.OnClickListener listener) {
        bind(2, 4, listener);
    }

    /** A sixth income choice; the income list shows five, so this binds nothing. */
    public void setButton6(View.OnClickListener listener) {
        bind(2, 5, listener);
    }

    /**
     * The education setters follow the table, from 小学 at index 0 to 博士 at index 7.
     */
    public void setPrimarySchoolButton(View.OnClickListener listener) {
        bind(3, 0, listener);
    }

    public void setJuniorSchoolButton(View.OnClickListener listener) {
        bind(3, 1, listener);
    }

    public void setMiddleSchoolButton(View.OnClickListener listener) {
        bind(3, 2, listener);
    }

    public void setSecondaryButton(View.OnClickListener listener) {
        bind(3, 3, listener);
    }

    public void setCollegeButton(View.OnClickListener listener) {
        bind(3, 4, listener);
    }

    public void setUndergraduateButton(View.OnClickListener listener) {
        bind(3, 5, listener);
    }

    public void setMasterButton(View.OnClickListener listener) {
        bind(3, 6, listener);
    }

    public void setDoctorButton(View.OnClickListener listener) {
        bind(3, 7, listener);
    }

    /**
     * The withdrawal setters are 30元, 50元 and 100元, at indexes 0 to 2.
     */
    public void setButton30yuan(View.OnClickListener listener) {
        bind(4, 0, listener);
    }

    public void setButton50yuan(View.OnClickListener listener) {
        bind(4, 1, listener);
    }

    public void setButton100yuan(View.OnClickListener listener) {
        bind(4, 2, listener);
    }

    /**
     * The dialog sets no listener on cancel itself, so closing on cancel depends on the listener
     * passed here.
     */
    public void setCancelButton(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }
}
