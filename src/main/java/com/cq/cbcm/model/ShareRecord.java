/*
 * Holds eleven string fields about one share record, from title, description and ad_type to time
 * and price values, each exposed by a getter and a setter. Nothing is parsed or checked, and every
 * field is null until set.
 */
package com.cq.cbcm.model;

public class ShareRecord
{

    private String ad_type;
    private String count;
    private String description;
    /**
     * end_time, start_time and share_time are strings; no ordering between them is enforced here.
     */
    private String end_time;
    /**
     * fund, count and unit_price are held as text, so any arithmetic on them needs a parse first.
     */
    private String fund;
    /**
     * is_answer is a String rather than a boolean.
     */
    private String is_answer;
    private String share_time;
    private String start_time;
    /**
     * task_type and ad_type are two separate strings, each set on its own.
     */
    private String task_type;
    private String title;
    private String unit_price;

    public ShareRecord()
    {
    }

    public String getAd_type()
    {
        return ad_type;
    }

    public String getCount()
    {
        return count;
    }

    public String getDescription()
    {
        return description;
    }

    public String getEnd_time()
    {
        return end_time;
    }

    public String getFund()
    {
        return fund;
    }

    public String getIs_answer()
    {
        return is_answer;
    }

    public String getShare_time()
    {
        return share_time;
    }

    public String getStart_time()
    {
        return start_time;
    }

    public String getTask_type()
    {
        return task_type;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUnit_price()
    {
        return unit_price;
    }

    public void setAd_type(String ad_type)
    {
        this.ad_type = ad_type;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setEnd_time(String end_time)
    {
        this.end_time = end_time;
    }

    public void setFund(String fund)
    {
        this.fund = fund;
    }

    public void setIs_answer(String is_answer)
    {
        this.is_answer = is_answer;
    }

    public void setShare_time(String share_time)
    {
        this.share_time = share_time;
    }

    public void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    public void setTask_type(String task_type)
    {
        this.task_type = task_type;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUnit_price(String unit_price)
    {
        this.unit_price = unit_price;
    }
}
