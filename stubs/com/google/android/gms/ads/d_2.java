package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the ad network's interstitial under its shortened name. There is no ad
 * network here: every load tells the listener that it failed (no fill), and nothing is ever loaded.
 */
public class d_2 {
    private static final int ERROR_CODE_NO_FILL = 3;

    private a_2 listener;

    public d_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        Log.i("InterstitialAd", "unit " + adUnitId);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: fails at once. */
    public void a(AdRequest request) {
        Log.i("InterstitialAd", "loadAd");
        if (listener != null) {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
