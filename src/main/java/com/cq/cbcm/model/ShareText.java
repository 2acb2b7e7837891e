package com.cq.cbcm.model;

/**
 * One entry of an ad's share_cmt_list, a text offered with the share.
 */
public class ShareText
{

    /**
     * The text itself; each list entry carries one.
     */
    private String content;

    public ShareText()
    {
    }

    public String getContent()
    {
        return content;
    }
}
