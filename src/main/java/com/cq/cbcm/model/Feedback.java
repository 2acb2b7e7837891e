package com.cq.cbcm.model;

/**
 * One feedback message: type "1" is the user's own, anything else a staff reply; time is
 * "yyyy/MM/dd HH:mm:ss".
 */
public class Feedback
{

    private String msg;
    /**
     * Held as text. Because the format is zero-padded and starts with the year, sorting as text
     * gives time order.
     */
    private String time;
    /**
     * A String, so compare it with "1".equals(type).
     */
    private String type;

    public Feedback()
    {
    }

    public String getMsg()
    {
        return msg;
    }

    public String getTime()
    {
        return time;
    }

    public String getType()
    {
        return type;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
