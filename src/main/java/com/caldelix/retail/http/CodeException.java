/*
 * Checked exception with an optional message and no extra state.
 */
package com.caldelix.retail.http;

public class CodeException extends Exception {

	public CodeException() {
	}

	public CodeException(String s) {
		super(s);
	}

}
