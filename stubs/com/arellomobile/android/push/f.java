package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the push service's manager under its shortened name. The push service is
 * absent: start and register only log, and no registration event ever comes.
 */
public class f {
    private f() {
    }

    public static f a(Context context) {
        return new f();
    }

    /** Starts the push session. */
    public void b(Context context) {
        Log.i("PushManager", "start");
    }

    /** Registers for pushes. */
    public void a() {
        Log.i("PushManager", "register");
    }
}
