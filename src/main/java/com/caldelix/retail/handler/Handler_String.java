package com.caldelix.retail.handler;

/**
 * String checks.
 */
public class Handler_String {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
