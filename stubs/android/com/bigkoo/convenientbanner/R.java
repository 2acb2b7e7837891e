// Stand-in for ConvenientBanner's R: the view-tag id for holders.
package com.bigkoo.convenientbanner;

public final class R {
    public static final class id {
        /**
         * View.setTag(int, Object) needs an application-style id (0x7f...), so the key has that form;
         * it is used on the banner's page views only.
         */
        public static final int cb_item_tag = 0x7f0effff;
    }
}
