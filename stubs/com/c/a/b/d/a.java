package com.c.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the image downloader under its shortened name: Universal Image Loader's
 * BaseImageDownloader.
 */
public class a extends BaseImageDownloader {
    public a(Context context) {
        super(context);
    }

    /** Opens the image at uri. */
    public InputStream a(String uri, Object extra) throws IOException {
        return getStream(uri, extra);
    }
}
