/*
 * Checks the chosen pictures, uploads them and redraws the four upload slots for the task
 * fragment. The message content is not read; each message re-runs the whole process over
 * fragment.uploadPaths. A size check can reject the batch first, then uploadImage is called once
 * per path, and the slots are redrawn from the list length, with the upload callback reporting
 * completion later.
 */
package com.cq.cbcm.fragment;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cq.cbcm.util.FileUtils;
import com.cq.cbcm.util.ToastUtils;

class TaskImageHandler extends Handler {
    final TaskFragment fragment;

    TaskImageHandler(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        // super.handleMessage is called first; the rest uses only fragment state.
        super.handleMessage(message);
        // Reject the selection if any picture is larger than 2000000 bytes
        for(int j = 0; j < fragment.uploadPaths.size(); j++)
        {
            // FileUtils.getFileSize is compared in bytes against 2000000; one oversized file ends
            // the method after a toast, so nothing is uploaded and the slots keep their previous
            // state.
            if(FileUtils.getFileSize(fragment.uploadPaths.get(j)) > 2000000L)
            {
                ToastUtils.showToast(fragment.getActivity(), "\u56fe\u7247\u4e0d\u80fd\u8d85\u8fc72M");
                return;
            }
        }
        // uploaded stays false until every upload finishes, when the upload callback sets it
        // true.
        fragment.uploaded = false;
        if(fragment.uploadPaths.size() > 0)
        {
            // Each path gets its own uploadImage call in list order; these calls are made before
            // the slots are redrawn below.
            int i = 0;
            while(i < fragment.uploadPaths.size())
            {
                fragment.uploadImage(fragment.uploadPaths.get(i));
                i++;
            }
        } else
        {
            // With no pictures there is nothing to upload, so the activity is told right away with
            // uploaded false.
            fragment.activityCallback.onUpload(fragment.uploaded, fragment.uploadPaths);
        }
        // Slot layout follows the count n: the first n image views show the decoded files and the
        // remaining label views stay visible for adding more. A count above 4 matches no branch
        // and leaves the views as they were.
        if(fragment.uploadPaths.size() == 0)
        {
            fragment.uploadImage1.setVisibility(View.GONE);
            fragment.uploadImage2.setVisibility(View.GONE);
            fragment.uploadImage3.setVisibility(View.GONE);
            fragment.uploadImage4.setVisibility(View.GONE);
            fragment.uploadText1.setVisibility(View.VISIBLE);
            fragment.uploadText2.setVisibility(View.VISIBLE);
            fragment.uploadText3.setVisibility(View.VISIBLE);
            fragment.uploadText4.setVisibility(View.VISIBLE);
        } else
        if(fragment.uploadPaths.size() == 1)
        {
            // One picture: slot 1 shows it and labels 2 to 4 remain as prompts.
            fragment.uploadImage1.setVisibility(View.VISIBLE);
            fragment.uploadImage2.setVisibility(View.GONE);
            fragment.uploadImage3.setVisibility(View.GONE);
            fragment.uploadImage4.setVisibility(View.GONE);
            fragment.uploadText1.setVisibility(View.GONE);
            fragment.uploadText2.setVisibility(View.VISIBLE);
            fragment.uploadText3.setVisibility(View.VISIBLE);
            fragment.uploadText4.setVisibility(View.VISIBLE);
            // decodeFile is called without options, so each file is decoded from its path at full
            // size.
            fragment.uploadImage1.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(0)));
        } else
        if(fragment.uploadPaths.size() == 2)
        {
            // Two pictures, for example paths A and B: slots 1 and 2 show A and B, and labels 3
            // and 4 stay visible.
            fragment.uploadImage1.setVisibility(View.VISIBLE);
            fragment.uploadImage2.setVisibility(View.VISIBLE);
            fragment.uploadImage3.setVisibility(View.GONE);
            fragment.uploadImage4.setVisibility(View.GONE);
            fragment.uploadText1.setVisibility(View.GONE);
            fragment.uploadText2.setVisibility(View.GONE);
            fragment.uploadText3.setVisibility(View.VISIBLE);
            fragment.uploadText4.setVisibility(View.VISIBLE);
            fragment.uploadImage1.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(0)));
            fragment.uploadImage2.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(1)));
        } else
        if(fragment.uploadPaths.size() == 3)
        {
            // Three pictures leave only label 4 showing.
            fragment.uploadImage1.setVisibility(View.VISIBLE);
            fragment.uploadImage2.setVisibility(View.VISIBLE);
            fragment.uploadImage3.setVisibility(View.VISIBLE);
            fragment.uploadImage4.setVisibility(View.GONE);
            fragment.uploadText1.setVisibility(View.GONE);
            fragment.uploadText2.setVisibility(View.GONE);
            fragment.uploadText3.setVisibility(View.GONE);
            fragment.uploadText4.setVisibility(View.VISIBLE);
            fragment.uploadImage1.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(0)));
            fragment.uploadImage2.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(1)));
            fragment.uploadImage3.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(2)));
        } else
        if(fragment.uploadPaths.size() == 4)
        {
            // Four pictures fill every slot and hide all labels, so no label is left to tap.
            fragment.uploadImage1.setVisibility(View.VISIBLE);
            fragment.uploadImage2.setVisibility(View.VISIBLE);
            fragment.uploadImage3.setVisibility(View.VISIBLE);
            fragment.uploadImage4.setVisibility(View.VISIBLE);
            fragment.uploadText1.setVisibility(View.GONE);
            fragment.uploadText2.setVisibility(View.GONE);
            fragment.uploadText3.setVisibility(View.GONE);
            fragment.uploadText4.setVisibility(View.GONE);
            fragment.uploadImage1.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(0)));
            fragment.uploadImage2.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(1)));
            fragment.uploadImage3.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(2)));
            fragment.uploadImage4.setImageBitmap(BitmapFactory.decodeFile(fragment.uploadPaths.get(3)));
        }
    }
}
