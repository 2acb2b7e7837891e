package com.cq.cbcm.utils;

import android.view.View;

class PublicUtils$2
  implements View.OnClickListener
{
  final PublicUtils publicUtils;

  PublicUtils$2(PublicUtils publicUtils)
  {
    this.publicUtils = publicUtils;
  }

  @Override
  public void onClick(View view)
  {
    if (this.publicUtils.exitDialog != null)
      this.publicUtils.exitDialog.dismiss();
  }
}
