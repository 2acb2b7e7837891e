/*
 * Holds five string values named new_type_ with suffixes 1, 3, 5, 6 and 7; there are no fields for
 * 2 or 4. Each starts null and changes only through its setter.
 */
package com.cq.cbcm.model;

public class LookupStatusInfo
{

    /**
     * Values are kept as strings exactly as set, with no parsing or validation.
     */
    private String new_type_1;
    private String new_type_3;
    private String new_type_5;
    private String new_type_6;
    private String new_type_7;

    public LookupStatusInfo()
    {
    }

    public String getNew_type_1()
    {
        return new_type_1;
    }

    public String getNew_type_3()
    {
        return new_type_3;
    }

    public String getNew_type_5()
    {
        return new_type_5;
    }

    public String getNew_type_6()
    {
        return new_type_6;
    }

    public String getNew_type_7()
    {
        return new_type_7;
    }

    public void setNew_type_1(String new_type_1)
    {
        this.new_type_1 = new_type_1;
    }

    public void setNew_type_3(String new_type_3)
    {
        this.new_type_3 = new_type_3;
    }

    public void setNew_type_5(String new_type_5)
    {
        this.new_type_5 = new_type_5;
    }

    public void setNew_type_6(String new_type_6)
    {
        this.new_type_6 = new_type_6;
    }

    public void setNew_type_7(String new_type_7)
    {
        this.new_type_7 = new_type_7;
    }
}
