package com.cq.cbcm.model;

/**
 * One home banner (user/getbanner). A tap is routed by ad_type and url; see IntentRouter.
 */
public class HomeBanner
{

    /**
     * Read together with url when a banner is tapped. pic is the image shown.
     */
    private String ad_type;
    private String pic;
    private String title;
    private String url;

    public HomeBanner()
    {
    }

    public String getAd_type()
    {
        return ad_type;
    }

    public String getPic()
    {
        return pic;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }
}
