package com.cq.cbcm.model;

/**
 * Result of user/editPassword, carried inside data: errcode 0 means changed.
 */
public class UpdataPwdInfo
{

    /**
     * Any value but 0 means the password was not changed.
     */
    private int errcode;
    private String errmsg;

    public UpdataPwdInfo()
    {
    }

    public int getErrcode()
    {
        return errcode;
    }

    public String getErrmsg()
    {
        return errmsg;
    }
}
