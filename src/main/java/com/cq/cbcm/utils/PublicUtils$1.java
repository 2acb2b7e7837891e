package com.cq.cbcm.utils;

import android.view.View;

import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.api.ApiData;

import org.json.JSONException;
import org.json.JSONObject;

class PublicUtils$1
  implements BaseActivity.CallBack
{
  final PublicUtils publicUtils;
  final int type;

  PublicUtils$1(PublicUtils publicUtils, int type)
  {
    this.publicUtils = publicUtils;
    this.type = type;
  }

  @Override
  public void onFailure(String message)
  {
    MessageUtil.showMessage(this.publicUtils.context, message);
    if (this.type == 2)
    {
      ((BaseActivity)this.publicUtils.context).setUIPopProgessBarVisible(View.GONE);
      return;
    }
  }

  @Override
  public void onNoNetwork()
  {
    if (this.type == 2)
    {
      ((BaseActivity)this.publicUtils.context).setUIPopProgessBarVisible(View.GONE);
      return;
    }
  }

  @Override
  public void onSuccess(String result)
  {
    try
    {
      ApiData apiData = new ApiData(result);
      int code = apiData.getErrorCode();
      String message = apiData.getErrorMessage();
      if (code == 0)
      {
        JSONObject dataObject = apiData.getDataObject();
        apiData.getErrorCode();
        this.publicUtils.showUpdateDialog(dataObject);
      }
      else if (this.type == 2)
      {
        MessageUtil.showMessage(this.publicUtils.context, message);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      if (this.type == 2)
        ((BaseActivity)this.publicUtils.context).setUIPopProgessBarVisible(View.GONE);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
