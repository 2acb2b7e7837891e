// Stand-in for ConvenientBanner's R.id (named c_2 in this build): the view-tag key for holders.
package com.bigkoo.convenientbanner;

public final class c_2 {
    /**
     * View.setTag(int, Object) needs an application-style id (0x7f...), so the key has that form;
     * it is used on the banner's page views only.
     */
    public static final int cb_item_tag = 0x7f0effff;
}
