/*
 * Caches the time and amount TextViews of one income-detail row for IncomeRecordAdapter.
 */
package com.cq.cbcm.wallet;

import android.widget.TextView;

/**
 * 收益明细item的holder
 */
class IncomeRecordHolder {
    IncomeRecordHolder(IncomeRecordAdapter adapter) {
        this.adapter = adapter;
    }
    final IncomeRecordAdapter adapter;
    TextView timeView;
    TextView moneyView;
}
