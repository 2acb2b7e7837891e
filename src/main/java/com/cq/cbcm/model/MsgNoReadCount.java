package com.cq.cbcm.model;

/**
 * Number of unread messages or feedback replies.
 */
public class MsgNoReadCount
{

    /**
     * An int, so it reads 0 until it is filled.
     */
    private int count;

    public MsgNoReadCount()
    {
    }

    public int getCount()
    {
        return count;
    }
}
