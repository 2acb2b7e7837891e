/*
 * Caches the fund type, time and amount TextViews of one fund-detail row for FundRecordAdapter.
 */
package com.cq.cbcm.wallet;

import android.widget.TextView;

/**
 * 资金明细item的holder
 */
class FundRecordHolder {
    FundRecordHolder(FundRecordAdapter adapter) {
        this.adapter = adapter;
    }
    final FundRecordAdapter adapter;
    TextView fundTypeView;
    TextView timeView;
    TextView moneyView;
}
