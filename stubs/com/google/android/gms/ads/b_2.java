package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad network's request under its shortened name (holds nothing).
 */
public class b_2 {
    public static class a {
        public b_2 a() {
            return new b_2();
        }
    }
}
