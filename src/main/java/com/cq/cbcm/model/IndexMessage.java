package com.cq.cbcm.model;

/**
 * One line of the home notice ticker (user/getindexmessage); mid is the numeric message id
 * that a tap opens, title the text shown.
 */
public class IndexMessage
{

    /**
     * A numeric id held as text, so parse it before numeric use. For example, "12" gives 12.
     */
    private String mid;
    private String title;

    public IndexMessage()
    {
    }

    public String getMid()
    {
        return mid;
    }

    public String getTitle()
    {
        return title;
    }
}
