package com.cq.cbcm.model;

/**
 * Join link of a register task (reglog_url): status 1 means the user has claimed the task.
 */
public class ReceiveTask
{

    /**
     * Held in TaskDetail's reglog_url field; url is the join link itself.
     */
    private int status;
    private String url;

    public ReceiveTask()
    {
    }

    public int getStatus()
    {
        return status;
    }

    public String getUrl()
    {
        return url;
    }
}
