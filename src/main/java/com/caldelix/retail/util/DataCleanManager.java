/*
 * Declares an empty public class with no members.
 */
package com.caldelix.retail.util;

public class DataCleanManager {

}
