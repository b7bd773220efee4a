/*
 * Declares an empty public class with no fields or methods.
 */
package com.caldelix.retail.im;

public class IMSimpleKVStore {

}
