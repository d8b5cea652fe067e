// Stand-in for the Facebook Audience Network SDK: no ad service here; every load reports no fill.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
