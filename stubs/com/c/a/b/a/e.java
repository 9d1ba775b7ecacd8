package com.c.a.b.a;

import android.view.View;

/**
 * Stand-in for the image loading progress listener under its shortened name (Universal Image
 * Loader's ImageLoadingProgressListener).
 */
public interface e {
    void a(String imageUri, View view, int current, int total);
}
