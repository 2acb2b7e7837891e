package com.cq.cbcm.model;

/**
 * android_more: 1 lets WeChat sharing bypass the client check.
 */
public class ShareLimit
{

    /**
     * Kept as text, so compare with "1"; TaskDetail.Share holds an int.
     */
    private String android_more;

    public ShareLimit()
    {
    }

    public String getAndroid_more()
    {
        return android_more;
    }
}
