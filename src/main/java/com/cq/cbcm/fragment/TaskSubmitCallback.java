/*
 * Handles the submit reply: on success it clears ParticipateActivity.downList, resets its pageNum
 * to 1, shows a toast, hides the keyboard and closes the hosting activity; a failure does nothing.
 */
package com.cq.cbcm.fragment;

import com.cq.cbcm.activity.ParticipateActivity;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.util.AppUtils;
import com.cq.cbcm.util.ToastUtils;

class TaskSubmitCallback implements ObjectCallback {
    final TaskFragment fragment;

    TaskSubmitCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String message)
    {
    }

    @Override
    public void onSuccess(Object result)
    {
        // downList and pageNum are static, so the reset reaches the activity's state directly.
        ParticipateActivity.downList.clear();
        ToastUtils.showToast(fragment.getActivity(), "\u63d0\u4ea4\u6210\u529f");
        AppUtils.hideKeyboard(fragment.getActivity());
        ParticipateActivity.pageNum = 1;
        fragment.getActivity().finish();
    }
}
