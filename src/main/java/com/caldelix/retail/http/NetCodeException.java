/*
 * Checked exception with an optional message and no extra state.
 */
package com.caldelix.retail.http;

public class NetCodeException extends Exception {

	public NetCodeException() {
	}

	public NetCodeException(String s) {
		super(s);
	}

}
