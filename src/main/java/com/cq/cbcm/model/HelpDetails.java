package com.cq.cbcm.model;

/**
 * A help page from user/userHelpInfo; content is HTML.
 */
public class HelpDetails
{

    /**
     * HTML, so show it through an HTML renderer, not as plain text.
     */
    private String content;
    private String title;

    public HelpDetails()
    {
    }

    public String getContent()
    {
        return content;
    }

    public String getTitle()
    {
        return title;
    }
}
