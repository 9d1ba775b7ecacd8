package com.c.a.b.a;

/**
 * Stand-in for the task processing order under its shortened name: names a constant of Universal
 * Image Loader's QueueProcessingType.
 */
public enum j {
    LIFO
}
