package com.arellomobile.android.push.d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push service's registration receiver under its shortened name: hands each
 * broadcast it receives to a(Context, Intent).
 */
public abstract class d extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        a(context, intent);
    }

    public abstract void a(Context context, Intent intent);
}
