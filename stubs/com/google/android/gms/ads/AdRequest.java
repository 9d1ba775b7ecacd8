package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad network's request (holds nothing).
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
