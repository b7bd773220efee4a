/*
 * Declares an empty class with no fields or methods.
 */
package com.caldelix.retail.util;

public class PointContains {
}
