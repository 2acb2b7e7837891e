package com.cq.cbcm.model;

/**
 * Share picture of an ad (user/getShareImg).
 */
public class ShareImage
{

    /**
     * Address of the share picture as the server sends it.
     */
    private String img;

    public ShareImage()
    {
    }

    public String getImg()
    {
        return img;
    }
}
