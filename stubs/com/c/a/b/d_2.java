package com.c.a.b;

import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.e;
import com.c.a.b.a.k;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for the image loader under its shortened name: hands on to Universal Image Loader.
 */
public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    /** Initialises the loader; a second configuration is ignored, as the library does. */
    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    /** Displays the image at uri in view, reporting to the loading and progress listeners. */
    public void a(String uri, ImageView view, c_2 options, final k listener, final e progressListener) {
        ImageLoader.getInstance().displayImage(uri, view, options.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.a(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.c.a.b.a.b(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }
        }, progressListener::a);
    }

    /** The disk cache of the loader. */
    public com.c.a.a.a.a b() {
        return new com.c.a.a.a.a(ImageLoader.getInstance().getDiskCache());
    }
}
