// Stand-in for the chenenyu Router's route interceptor (no registry serves the library).
package com.chenenyu.router;

import android.content.Context;
import android.content.Intent;

public interface RouteInterceptor {
	/**
	 * True stops the route from starting its target.
	 */
	boolean intercept(Context context, Intent intent);
}
