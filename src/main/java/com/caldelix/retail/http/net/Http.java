package com.caldelix.retail.http.net;

import android.os.Handler;
import android.os.Looper;

import com.caldelix.retail.util.annotation.InForm;
import com.caldelix.retail.util.annotation.InGet;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.util.annotation.InNewGet;
import com.caldelix.retail.util.annotation.InNewPost;
import com.caldelix.retail.util.annotation.InPost;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns calls on the request interface T into requests. Each method's annotation gives the URL,
 * the kind (Net) and the request code; a String argument becomes the body and a map argument the
 * args. The request runs through the listener that IocListener holds. A method that returns
 * ResponseEntity runs on the calling thread and returns the response. Any other method runs on a
 * worker thread, and its response goes, on the main thread, to every method of the bound object
 * whose @InHttp lists the request code, unless responseInterruptHandler stops it.
 */
public class Http<T> {
	private final Class<T> api;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public Http(Class<T> api) {
		this.api = api;
	}

	@SuppressWarnings("unchecked")
	public T bind(final Object target) {
		return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				final NetConfig config = createConfig(method, args);
				config.setObject(target);
				if (method.getReturnType() == ResponseEntity.class) {
					ResponseEntity responseEntity = listener().netCore(config);
					listener().responseInterruptHandler(config, target, responseEntity);
					return responseEntity;
				}
				executor.execute(new Runnable() {
					@Override
					public void run() {
						final ResponseEntity responseEntity = listener().netCore(config);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								deliver(config, responseEntity);
							}
						});
					}
				});
				return null;
			}
		});
	}

	public T with(Object target) {
		return bind(target);
	}

	public T create(Object target) {
		return bind(target);
	}

	public T getApi(Object target) {
		return bind(target);
	}

	public T request(Object target) {
		return bind(target);
	}

	@SuppressWarnings("unchecked")
	private IocHttpListener<ResponseEntity> listener() {
		return (IocHttpListener<ResponseEntity>) IocListener.getInstance().getListener();
	}

	private NetConfig createConfig(Method method, Object[] args) {
		NetConfig config = new NetConfig();
		if (method.isAnnotationPresent(InPost.class)) {
			InPost a = method.getAnnotation(InPost.class);
			setTarget(config, a.value(), Net.POST, a.code());
		} else if (method.isAnnotationPresent(InGet.class)) {
			InGet a = method.getAnnotation(InGet.class);
			setTarget(config, a.value(), Net.GET, a.code());
		} else if (method.isAnnotationPresent(InNewPost.class)) {
			InNewPost a = method.getAnnotation(InNewPost.class);
			setTarget(config, a.value(), Net.NEWPOST, a.code());
		} else if (method.isAnnotationPresent(InNewGet.class)) {
			InNewGet a = method.getAnnotation(InNewGet.class);
			setTarget(config, a.value(), Net.NEWGET, a.code());
		} else if (method.isAnnotationPresent(InForm.class)) {
			InForm a = method.getAnnotation(InForm.class);
			setTarget(config, a.value(), Net.FORM, a.code());
		}
		config.setMethod(method.getName());
		config.setParams(new LinkedHashMap<String, Object>());
		if (args != null) {
			for (Object arg : args) {
				if (arg instanceof Map) {
					config.getParams().putAll((Map<String, Object>) arg);
				} else if (arg != null) {
					config.setParam(arg.toString());
				}
			}
		}
		return config;
	}

	private void setTarget(NetConfig config, String url, Net type, int code) {
		config.setUrl(url);
		config.setType(type);
		config.setCode(code);
	}

	private void deliver(NetConfig config, ResponseEntity responseEntity) {
		Object target = config.getObject();
		if (target == null || listener().responseInterruptHandler(config, target, responseEntity)) {
			return;
		}
		// netCore keys only the answers it got; a failed one goes out under its request's code too.
		if (responseEntity.getKey() == 0) {
			responseEntity.setKey(config.getCode());
		}
		// Walks up from the bound class; a method overridden below is called once, through its override.
		Set<String> called = new HashSet<String>();
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				InHttp inHttp = method.getAnnotation(InHttp.class);
				if (inHttp == null || !called.add(method.getName())) {
					continue;
				}
				for (int key : inHttp.value()) {
					if (key == config.getCode()) {
						invoke(method, target, responseEntity);
						break;
					}
				}
			}
		}
	}

	private void invoke(Method method, Object target, ResponseEntity responseEntity) {
		try {
			method.setAccessible(true);
			method.invoke(target, responseEntity);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
