package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Plain stand-in for the StartApp ad network's ad: logs each call. There is no ad network here.
 */
public class StartAppAd {
    private static final String TAG = "StartAppAd";

    /**
     * The context is ignored and no ad state is kept, unlike the StartApp SDK, whose ads load and
     * display.
     */
    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "showSplash");
    }

    public static void showSlider(Activity activity) {
        Log.i(TAG, "showSlider");
    }

    public void showAd() {
        Log.i(TAG, "showAd");
    }

    public void loadAd() {
        Log.i(TAG, "loadAd");
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
