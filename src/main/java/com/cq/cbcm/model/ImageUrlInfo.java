package com.cq.cbcm.model;

/**
 * An uploaded picture of a contest step: id is the step page, url the uploaded address.
 */
public class ImageUrlInfo
{

    /**
     * Ties the picture to its step page, so uploads can be matched back to steps.
     */
    private String id;
    private String url;

    public ImageUrlInfo()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getUrl()
    {
        return url;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
