package com.quatelin.livechat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Listener stand-ins for tests that record each call made on them.
 */
class ListenerRecorder {

	/** Name of each listener call, then its arguments */
	final List<Object[]> events = new ArrayList<>();

	@SuppressWarnings("unchecked")
	<T> T listener(Class<T> type) {
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
			}
			Object[] event = new Object[(args == null ? 0 : args.length) + 1];
			event[0] = method.getName();
			if (args != null) {
				System.arraycopy(args, 0, event, 1, args.length);
			}
			events.add(event);
			return null;
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	/** The first recorded call of that name, or null */
	Object[] find(String name) {
		for (Object[] event : events) {
			if (event[0].equals(name)) {
				return event;
			}
		}
		return null;
	}
}
