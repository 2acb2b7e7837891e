/*
 * Routes clicks on the task form: submit reads the three text fields and the check list's inputs
 * before calling submit, the open-task button opens a link, the four upload labels open the
 * picture selector, and each of the four thumbnails opens a preview of fragment.selectedPaths at
 * its own slot.
 */
package com.cq.cbcm.fragment;

import android.view.View;

import com.cq.cbcm.R;

class TaskClickListener implements View.OnClickListener {
    final TaskFragment fragment;

    TaskClickListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Unknown view ids fall to default and do nothing.
        switch(view.getId())
        {
            default:
                return;

            case R.id.btn_submit:
                // The trimmed texts are stored on the fragment first so submit can read them from
                // its fields.
                fragment.realName = fragment.nameEdit.getText().toString().trim();
                fragment.phone = fragment.phoneEdit.getText().toString().trim();
                fragment.nickname = fragment.nicknameEdit.getText().toString().trim();
                // A null result from collectInputs stops the submit; the click then only leaves
                // the trimmed texts stored.
                if(fragment.checkListAdapter.collectInputs() != null)
                {
                    fragment.otherValues = fragment.checkListAdapter.collectInputs();
                    fragment.submit();
                    return;
                }
                break;

            case R.id.btn_open_task:
                fragment.openLink();
                return;

            case R.id.text_upload_picture1:
            case R.id.text_upload_picture2:
            case R.id.text_upload_picture3:
            case R.id.text_upload_picture4:
                fragment.selectPictures();
                return;

            // Preview indexes are zero-based: thumbnail 1 opens item 0, thumbnail 4 opens item 3.
            case R.id.image_upload_picture1:
                cc.dagger.photopicker.PhotoPicker.preview().paths(fragment.selectedPaths).currentItem(0).start(fragment);
                return;

            case R.id.image_upload_picture2:
                cc.dagger.photopicker.PhotoPicker.preview().paths(fragment.selectedPaths).currentItem(1).start(fragment);
                return;

            case R.id.image_upload_picture3:
                cc.dagger.photopicker.PhotoPicker.preview().paths(fragment.selectedPaths).currentItem(2).start(fragment);
                return;

            case R.id.image_upload_picture4:
                cc.dagger.photopicker.PhotoPicker.preview().paths(fragment.selectedPaths).currentItem(3).start(fragment);
                break;
            }
    }
}
