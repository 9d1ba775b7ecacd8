package com.c.a.b.a;

/**
 * Stand-in for the image scale type under its shortened name: names a constant of Universal Image
 * Loader's ImageScaleType.
 */
public enum f {
    IN_SAMPLE_POWER_OF_2
}
