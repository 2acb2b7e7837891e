// Stand-in for ConvenientBanner's listener.OnItemClickListener (named c.b in this build).
package com.bigkoo.convenientbanner.c;

public interface b {
    void onItemClick(int position);
}
