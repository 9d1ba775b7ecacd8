package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Plain stand-in for the ad network's banner view: an empty view that logs each load request.
 * There is no ad network here.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the real AdView.loadAd fetches an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd");
    }
}
