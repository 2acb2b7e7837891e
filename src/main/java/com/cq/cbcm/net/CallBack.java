package com.cq.cbcm.net;

/**
 * 回调接口
 */
public interface CallBack {

    void onFailure(String message);

    interface CommonCallback extends CallBack {
        /**
         * @param obj 返回的对象
         */
        void onSuccess(Object obj);
    }

}
