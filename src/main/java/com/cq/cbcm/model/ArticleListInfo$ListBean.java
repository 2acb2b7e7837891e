package com.cq.cbcm.model;

import java.util.List;

/**
 * One article entry in the list. Its id is what the item click passes on to the detail screen.
 */
public class ArticleListInfo$ListBean
{

    private String ctime;
    private String id;
    /**
     * picture_num is an int, while every other field is a string.
     */
    private int picture_num;
    /**
     * Picture URLs of the article; the size need not match picture_num.
     */
    private List<String> picture_url;
    private String title;
    private String unit_price;

    public String getCtime()
    {
        return ctime;
    }

    public String getId()
    {
        return id;
    }

    public int getPicture_num()
    {
        return picture_num;
    }

    public List<String> getPicture_url()
    {
        return picture_url;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUnit_price()
    {
        return unit_price;
    }

    public void setCtime(String ctime)
    {
        this.ctime = ctime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setPicture_num(int picture_num)
    {
        this.picture_num = picture_num;
    }

    public void setPicture_url(List<String> picture_url)
    {
        this.picture_url = picture_url;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUnit_price(String unit_price)
    {
        this.unit_price = unit_price;
    }

    public ArticleListInfo$ListBean()
    {
    }
}
