package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for the StartApp ad network's SDK entry point: logs its initialisation.
 */
public class StartAppSDK {
    /**
     * Only appId is logged; the other arguments are ignored.
     */
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + appId);
    }
}
