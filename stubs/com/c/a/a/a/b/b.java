package com.c.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Stand-in for the disk cache's file name generator under its shortened name: Universal Image
 * Loader's HashCodeFileNameGenerator.
 */
public class b extends HashCodeFileNameGenerator {
}
