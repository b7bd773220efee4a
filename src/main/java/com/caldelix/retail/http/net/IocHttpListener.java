package com.caldelix.retail.http.net;

/**
 * Does the work of every request that Http sends. netCore runs the request described by config
 * and blocks until its response; it is called off the main thread. responseInterruptHandler sees
 * each response first, on the main thread, and returns true to stop it from reaching target.
 */
public interface IocHttpListener<T> {
	boolean responseInterruptHandler(NetConfig config, Object target, T responseEntity);

	T netCore(NetConfig config);
}
