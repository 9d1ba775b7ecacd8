package com.a.a;

import android.content.Context;

/**
 * Plain stand-in for the push service's device and manifest checks under their shortened name.
 * The push service is absent, so there is nothing to check.
 */
public class b {
    /** Checks the device. */
    public static void a(Context context) {
    }

    /** Checks the manifest. */
    public static void b(Context context) {
    }
}
