/*
 * Handles a dialog button press by removing the entry at the position stored at construction from
 * the activity's paths, then calling refreshPreview so the preview shows the change.
 */
package cc.dagger.photopicker;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final int position;
    final PhotoPreviewActivity activity;

    DeleteConfirmListener(PhotoPreviewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.paths.remove(position);
        activity.refreshPreview();
    }
}
