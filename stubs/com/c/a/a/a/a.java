package com.c.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Stand-in for the image loader's disk cache under its shortened name: hands on to Universal
 * Image Loader's DiskCache.
 */
public class a {
    private final DiskCache cache;

    public a(DiskCache cache) {
        this.cache = cache;
    }

    /** The cached file of the image at uri, or null. */
    public File a(String uri) {
        return cache.get(uri);
    }
}
