package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;

import com.cq.cbcm.R;

/**
 * Withdrawal-amount dialog. The withdraw screens only declare a field of this type and use
 * CustomSelectDialog (type 4) for the choice, so it has no content of its own.
 */
public class WithdrawMoneyDialog extends Dialog {

    public WithdrawMoneyDialog(Context context) {
        // Only the shared MyDialog style is applied. No content view is set here.
        super(context, R.style.MyDialog);
    }
}
