package com.c.a.b;

import android.graphics.Bitmap;

import com.c.a.b.a.f;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the display options under their shortened name: hands on to Universal Image
 * Loader's DisplayImageOptions.
 */
public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Image while loading (stub image). */
        public a a(int resId) {
            builder.showStubImage(resId);
            return this;
        }

        /** Image while loading. */
        public a b(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        /** Image for an empty URI. */
        public a c(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        /** Image on failure. */
        public a d(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public a a(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public a b(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a c(boolean considerExifParams) {
            builder.considerExifParams(considerExifParams);
            return this;
        }

        /** Cache in memory. */
        public a a() {
            return a(true);
        }

        /** Cache on disk. */
        public a b() {
            return b(true);
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a a(f scaleType) {
            builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        public c_2 c() {
            return new c_2(builder.build());
        }
    }
}
