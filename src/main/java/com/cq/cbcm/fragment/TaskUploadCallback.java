/*
 * Counts finished picture uploads for the task fragment: each success adds an ImageUrlInfo to
 * fragment.imageUrls and bumps uploadIndex, and when the count reaches the number of selected
 * paths the activity and step callbacks receive the results.
 */
package com.cq.cbcm.fragment;

import android.view.View;

import com.cq.cbcm.activity.ParticipateActivity;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.model.ImageUrlInfo;
import com.cq.cbcm.model.UploadImage;
import com.cq.cbcm.util.ToastUtils;

class TaskUploadCallback implements ObjectCallback {
    final TaskFragment fragment;

    TaskUploadCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    public void addUploadedImage(UploadImage uploadImage)
    {
        // uploadIndex counts successes only; nothing in this class resets it or clears imageUrls.
        fragment.uploadIndex = 1 + fragment.uploadIndex;
        ImageUrlInfo imageUrlInfo = new ImageUrlInfo();
        // The id is the text of ParticipateActivity.pageNum, for example "3" when pageNum is 3,
        // and the url is the src carried by the UploadImage result.
        imageUrlInfo.setId("" + ParticipateActivity.pageNum);
        imageUrlInfo.setUrl(uploadImage.getSrc());
        fragment.imageUrls.add(imageUrlInfo);
        // All selected pictures have been uploaded
        if(fragment.uploadIndex == fragment.uploadPaths.size())
        {
            // Completion marks uploaded true, tells both callbacks, and hides the progress view.
            fragment.uploaded = true;
            fragment.activityCallback.onUpload(fragment.uploaded, fragment.uploadPaths);
            fragment.stepCallback.onImageList(fragment.imageUrls, true);
            fragment.progressLayout.setVisibility(View.GONE);
            ToastUtils.showToast(fragment.getActivity(), "\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
        }
    }

    @Override
    public void onFailure(String message)
    {
        // A failure hides progress but does not change uploadIndex or uploaded.
        fragment.progressLayout.setVisibility(View.GONE);
        ToastUtils.showToast(fragment.getActivity(), "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
    }

    @Override
    public void onSuccess(Object result)
    {
        addUploadedImage((UploadImage)result);
    }
}
