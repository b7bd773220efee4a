/*
 * Holds one shared IocHttpListener slot, reached through a lazily created process-wide instance;
 * whatever setListener stores is what getListener later returns.
 */
package com.caldelix.retail.http.net;

public class IocListener {

	private static IocListener instance;

	private IocHttpListener<?> listener = null;

	/**
	 * Creates the instance on first call and returns that same object on every later call.
	 */
	public static IocListener getInstance() {
		if (instance == null) {
			instance = new IocListener();
		}
		return instance;
	}

	public IocListener() {
		super();
	}

	public IocHttpListener<?> getListener() {
		return listener;
	}

	public void setListener(IocHttpListener<?> listener) {
		this.listener = listener;
	}

}
