/*
 * Shared static values: int codes, four string SMS types from "1" to "4", and limit 10; being
 * static, they are read without an instance.
 */
package com.cq.cbcm.model;

public class Constant
{

    public static final int CHANGE_ICON = 10;
    public static final int CHOOSE_SMALL_PICTURE = 3002;
    public static final int DO_RED_PACKET_TASK = 13;
    public static final int PHOTO_REQUEST_CUT = 4001;
    public static final int READ_FEEDBACK = 11;
    public static final int READ_MESSAGE = 12;
    public static final String SMS_TYPE_FIND_PASSWORD = "2";
    public static final String SMS_TYPE_REGISTER = "1";
    public static final String SMS_TYPE_WX = "3";
    public static final String SMS_TYPE_ZFB = "4";
    public static final int TAKE_SMALL_PICTURE = 3001;
    public static final int limit = 10;

    public Constant()
    {
    }
}
