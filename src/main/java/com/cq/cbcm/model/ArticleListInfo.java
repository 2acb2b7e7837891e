/*
 * Holds one page of articles with its category id and page value; ListBean holds one article.
 * ArticleLoadCallback either takes getList as the fragment's new list or appends it to the
 * existing one.
 */
package com.cq.cbcm.model;

import java.util.List;

public class ArticleListInfo
{

    private String category_id;
    /**
     * getList returns this field itself, so a caller that keeps it also changes what this object
     * holds.
     */
    private List<ListBean> list;
    /**
     * page and category_id are kept as strings, exactly as set.
     */
    private String page;

    public ArticleListInfo()
    {
    }

    public String getCategory_id()
    {
        return category_id;
    }

    public List<ListBean> getList()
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

    public void setList(List<ListBean> list)
    {
        this.list = list;
    }

    public void setPage(String page)
    {
        this.page = page;
    }

    public static class ListBean
    {

        private String ctime;
        /**
         * The id read by ArticleItemClickListener and passed to the detail screen under ad_id.
         */
        private String id;
        /**
         * picture_num is an int stored separately from picture_url; nothing here keeps it equal to
         * that list's size.
         */
        private int picture_num;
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

        public ListBean()
        {
        }
    }
}
