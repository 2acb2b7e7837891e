package com.cq.cbcm.model;

import java.util.List;

/**
 * Response of an article list request: a category id, one page of articles, and the page value as
 * a string.
 */
public class ArticleListInfo
{

    private String category_id;
    private List<ArticleListInfo$ListBean> list;
    private String page;

    public ArticleListInfo()
    {
    }

    public String getCategory_id()
    {
        return category_id;
    }

    /**
     * May be null if the response carries no list; the load callback then stores null or fails on
     * addAll.
     */
    public List<ArticleListInfo$ListBean> getList()
    {
        return list;
    }

    public String getPage()
    {
        return page;
    }

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public void setList(List<ArticleListInfo$ListBean> list)
    {
        this.list = list;
    }

    public void setPage(String page)
    {
        this.page = page;
    }

}
