package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Stand-in for the image loader's fail reason under its shortened name: holds Universal Image
 * Loader's FailReason.
 */
public class b {
    public final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }
}
