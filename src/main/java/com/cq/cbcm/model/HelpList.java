package com.cq.cbcm.model;

/**
 * One entry of the help list (user/userHelpList); the id opens its page.
 */
public class HelpList
{

    /**
     * The key that opens this entry's page. pic is an image address.
     */
    private String id;
    private String pic;
    private String title;

    public HelpList()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getPic()
    {
        return pic;
    }

    public String getTitle()
    {
        return title;
    }
}
