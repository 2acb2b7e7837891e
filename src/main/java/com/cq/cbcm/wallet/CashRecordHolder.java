/*
 * Caches the five TextViews of one withdrawal-record row, so CashRecordAdapter looks them up only
 * when the row is inflated.
 */
package com.cq.cbcm.wallet;

import android.widget.TextView;

/**
 * 提现记录
 */
public class CashRecordHolder {
    final CashRecordAdapter adapter;

    public CashRecordHolder(CashRecordAdapter adapter) {
        this.adapter = adapter;
    }

    TextView resultView;
    TextView wayView;
    TextView moneyView;
    TextView numView;
    TextView timeView;
}
