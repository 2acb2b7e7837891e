/*
 * Holds a register task's detail as plain fields with getters only; nested classes hold its
 * labels, share block and joined sub-accounts. No constructor sets a value, so reference fields
 * stay null and int fields stay 0 until the object is filled.
 */
package com.cq.cbcm.model;

import java.util.ArrayList;

/**
 * Detail of a register task (user/getAdInfo, ad_type 6). end_time "" means no end; share_status
 * is an object or an empty array, so it stays untyped; carry_status 2 means ended.
 */
public class TaskDetail
{

    private String ad_pic;
    /**
     * This is an int here, unlike PrizeActivityInfo's string carry_status, so compare it with 2
     * directly.
     */
    private int carry_status;
    private String end_time;
    /**
     * has_num and unit_price are strings; parse them before any arithmetic.
     */
    private String has_num;
    /**
     * Null when not filled; getLabel_list returns this same list, so edits made by the caller
     * change the task.
     */
    private ArrayList<Label> label_list;
    private String note_content;
    /**
     * This is a ReceiveTask object, not a URL string; read its url and status from it.
     */
    private ReceiveTask reglog_url;
    private String rule;
    private Share share;
    /**
     * Typed as Object so that either form of the reply fits; callers must test its runtime type
     * before casting.
     */
    private Object share_status;
    private String start_time;
    private String step;
    /**
     * Null when not filled; each entry is one sub-account.
     */
    private ArrayList<Sub> sub_list;
    private String title;
    private String unit_price;

    public TaskDetail()
    {
    }

    public String getAd_pic()
    {
        return ad_pic;
    }

    public int getCarry_status()
    {
        return carry_status;
    }

    public String getEnd_time()
    {
        return end_time;
    }

    public String getHas_num()
    {
        return has_num;
    }

    public ArrayList<Label> getLabel_list()
    {
        return label_list;
    }

    public String getNote_content()
    {
        return note_content;
    }

    public ReceiveTask getReglog_url()
    {
        return reglog_url;
    }

    public String getRule()
    {
        return rule;
    }

    public Share getShare()
    {
        return share;
    }

    public Object getShare_status()
    {
        return share_status;
    }

    public String getStart_time()
    {
        return start_time;
    }

    public String getStep()
    {
        return step;
    }

    public ArrayList<Sub> getSub_list()
    {
        return sub_list;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUnit_price()
    {
        return unit_price;
    }

    /**
     * A label shown on a task.
     */
    public static class Label
    {

        private String name;

        public Label()
        {
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Share block of a task; android_more 1 lets WeChat sharing bypass the client check.
     */
    public static class Share
    {

        /**
         * This is an int here but a string in ShareLimit, so compare it with 1 numerically.
         */
        private int android_more;
        private String description;
        private String pic;
        private String share_type;
        private String title;
        private String url;

        public Share()
        {
        }

        public int getAndroid_more()
        {
            return android_more;
        }

        public String getDescription()
        {
            return description;
        }

        public String getPic()
        {
            return pic;
        }

        public String getShare_type()
        {
            return share_type;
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

    /**
     * A sub-account joined through the task: is_check 1 pending, 2 passed, 3 rejected.
     */
    public static class Sub
    {

        /**
         * This is a string, so compare it with "1", "2" or "3" as text; null matches none of them.
         */
        private String is_check;
        private String mobile;

        public Sub()
        {
        }

        public String getIs_check()
        {
            return is_check;
        }

        public String getMobile()
        {
            return mobile;
        }
    }
}
