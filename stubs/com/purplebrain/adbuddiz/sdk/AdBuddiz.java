// Stand-in for the AdBuddiz SDK, which cannot be had here: every ad it is asked for is shown at once.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class AdBuddiz {
    private static AdBuddizDelegate delegate;

    public static void cacheAds(Activity activity) {
    }

    public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
        delegate = adBuddizDelegate;
    }

    public static void showAd(Activity activity) {
        if (delegate != null) delegate.didShowAd();
    }
}
