/*
 * Positive-button listener: dismisses the update dialog if there is one, then starts the download
 * through initNotification.
 */
package com.cq.cbcm.util;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

	final AppUpdater updater;

	UpdateClickListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(View v) {
		if (updater.dialog != null) {
			updater.dialog.dismiss();
		}
		updater.initNotification();
	}
};
