// Stand-in for the chenenyu Router (no registry serves the library): routes registered by name start their activity.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Router {
	private static final Map<String, Class<?>> routes = new HashMap<>();
	private static final Map<Class<?>, Class<? extends RouteInterceptor>> interceptors = new HashMap<>();

	/**
	 * Registers the routes of a table.
	 */
	public static synchronized void handleRouteTable(RouteTable table) {
		table.handle(routes);
	}

	/**
	 * Registers the interceptors of a table, by target class.
	 */
	public static synchronized void handleTargetInterceptors(TargetInterceptorTable table) {
		table.handle(interceptors);
	}

	/**
	 * Starts the activity registered for a route with the given extras. False when no route matches
	 * or an interceptor of the target stops it.
	 */
	public static boolean go(Context context, String route, Bundle extras) {
		Class<?> target;
		Class<? extends RouteInterceptor> interceptorClass;
		synchronized (Router.class) {
			target = routes.get(route);
			interceptorClass = target == null ? null : interceptors.get(target);
		}
		if (target == null) {
			return false;
		}
		Intent intent = new Intent(context, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (interceptorClass != null) {
			try {
				if (interceptorClass.getDeclaredConstructor().newInstance().intercept(context, intent)) {
					return false;
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create interceptor " + interceptorClass.getName(), e);
			}
		}
		context.startActivity(intent);
		return true;
	}
}
