// Stand-in for ConvenientBanner's holder.CBViewHolderCreator.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
