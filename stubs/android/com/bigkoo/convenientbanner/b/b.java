// Stand-in for ConvenientBanner's holder.Holder (named b.b in this build): makes and fills one page.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
