// Stand-in for the chenenyu Router's target interceptor table (no registry serves the library).
package com.chenenyu.router;

import java.util.Map;

public interface TargetInterceptorTable {
	void handle(Map<Class<?>, Class<? extends RouteInterceptor>> map);
}
