// Stand-in for ConvenientBanner's holder.CBViewHolderCreator (named b.a in this build).
package com.bigkoo.convenientbanner.b;

public interface a<Holder> {
    Holder createHolder();
}
