package com.cq.cbcm.model;

import java.util.List;

/**
 * Response of the top list request, holding the list entries plus the current user's own entry.
 */
public class GetTopInfo
{

    private List<GetTopInfo$ListBean> list;
    private GetTopInfo$UserInfoBean user_info;

    public GetTopInfo()
    {
    }

    public List<GetTopInfo$ListBean> getList()
    {
        return list;
    }

    public GetTopInfo$UserInfoBean getUser_info()
    {
        return user_info;
    }

    public void setList(List<GetTopInfo$ListBean> list)
    {
        this.list = list;
    }

    public void setUser_info(GetTopInfo$UserInfoBean user_info)
    {
        this.user_info = user_info;
    }

}
