/*
 * Declares an empty public class with no fields or methods.
 */
package com.welbevia.socialstickers;

public class UnusedPlaceholder {

}
