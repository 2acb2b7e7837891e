package com.cq.cbcm.model;

/**
 * Reply of user/editDetails; the app reads nothing from it.
 */
public class EditUserInfo
{

    /**
     * There are no fields, so nothing is filled from the reply.
     */
    public EditUserInfo()
    {
    }
}
