package com.c.a.c;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image loader's stream utilities under their shortened name: hands on to
 * Universal Image Loader's IoUtils.
 */
public class b {
    /** Copies is to os; listener may be null. */
    public static boolean a(InputStream is, OutputStream os, IoUtils.CopyListener listener) throws IOException {
        return IoUtils.copyStream(is, os, listener);
    }
}
