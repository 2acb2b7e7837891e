/*
 * Pairs a category name string with an int id, read and written only through its getters and
 * setters.
 */
package com.cq.cbcm.model;

public class ArticleTitle
{

    private String cat_name;
    private int id;

    public ArticleTitle()
    {
    }

    public String getCat_name()
    {
        return cat_name;
    }

    public int getId()
    {
        return id;
    }

    public void setCat_name(String cat_name)
    {
        this.cat_name = cat_name;
    }

    public void setId(int id)
    {
        this.id = id;
    }
}
