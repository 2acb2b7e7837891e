package com.cq.cbcm.model;

/**
 * Reply of user/uploadImage: src is the address of the stored picture.
 */
public class UploadImage
{

    /**
     * The address on the server, not the local file that was sent.
     */
    private String src;

    public UploadImage()
    {
    }

    public String getSrc()
    {
        return src;
    }
}
