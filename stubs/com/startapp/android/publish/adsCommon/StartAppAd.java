// Stand-in for the StartApp ad SDK (not served): ads that are never filled, so none shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        return false;
    }
}
