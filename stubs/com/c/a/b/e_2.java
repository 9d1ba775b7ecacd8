package com.c.a.b;

import android.content.Context;

import com.c.a.b.a.j;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Stand-in for the loader configuration under its shortened name: hands on to Universal Image
 * Loader's ImageLoaderConfiguration.
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {
        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a a(com.c.a.b.b.a decoder) {
            builder.imageDecoder(decoder);
            return this;
        }

        public a a(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public a a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a b() {
            builder.writeDebugLogs();
            return this;
        }

        public a a(com.c.a.a.a.b.b generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public a a(j order) {
            builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
            return this;
        }

        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
