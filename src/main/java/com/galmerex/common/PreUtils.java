/*
 * Declares an empty class with no fields or methods.
 */
package com.galmerex.common;

public class PreUtils {
}
