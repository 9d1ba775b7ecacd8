package com.c.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the image loading listener under its shortened name (Universal Image Loader's
 * ImageLoadingListener): started, failed, complete.
 */
public interface k {
    void a(String imageUri, View view);

    void a(String imageUri, View view, b failReason);

    void a(String imageUri, View view, Bitmap loadedImage);
}
