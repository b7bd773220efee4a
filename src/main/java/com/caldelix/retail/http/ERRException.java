/*
 * Unchecked exception that the request interceptor throws for ERR-status responses.
 */
package com.caldelix.retail.http;

public class ERRException extends RuntimeException {
	public ERRException() {
	}

	public ERRException(String s) {
		super(s);
	}
}
