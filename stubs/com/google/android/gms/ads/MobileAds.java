// Stand-in for the Google Mobile Ads SDK: no ad service here; every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
