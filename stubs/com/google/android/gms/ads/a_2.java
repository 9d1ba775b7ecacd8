package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad network's ad listener under its shortened name.
 */
public abstract class a_2 {
    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }
}
