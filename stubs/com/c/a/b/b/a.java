package com.c.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Stand-in for the image decoder under its shortened name: Universal Image Loader's
 * BaseImageDecoder.
 */
public class a extends BaseImageDecoder {
    public a(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
