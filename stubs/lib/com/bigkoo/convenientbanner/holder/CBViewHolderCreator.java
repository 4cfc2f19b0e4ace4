// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner 2.0.x, not served): makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
