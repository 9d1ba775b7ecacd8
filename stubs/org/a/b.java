package org.a;

/**
 * Stand-in for the JSON exception under its shortened name: wraps Android's org.json exception.
 */
public class b extends Exception {
    public b(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
