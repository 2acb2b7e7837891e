/*
 * Negative-button listener for the update dialog; it dismisses the updater's dialog when one
 * exists and does nothing else.
 */
package com.cq.cbcm.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AppUpdater updater;

    CancelClickListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        if (updater.dialog != null) {
            updater.dialog.dismiss();
        }
    }
}
