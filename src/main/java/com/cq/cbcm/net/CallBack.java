/*
 * Defines the failure callback and the success callback that the network layer calls when a
 * request finishes.
 */
package com.cq.cbcm.net;

/**
 * 回调接口
 */
public interface CallBack {

    void onFailure(String message);

    interface CommonCallback extends CallBack {
        /**
         * @param data 返回的对象
         */
        void onSuccess(Object data);
    }

}
