// Stand-in for the StartApp ad SDK's StartAppAd (not served here): an ad service, it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean showAd() {
        return false;
    }

    public void onBackPressed() {
    }
}
