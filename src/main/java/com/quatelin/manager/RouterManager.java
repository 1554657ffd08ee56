/*
 * Registers the app's route table and target interceptor table with the Router library. The
 * singleton keeps only the application context, so holding it statically does not retain an
 * Activity.
 */
package com.quatelin.manager;

import android.content.Context;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteTable;
import com.chenenyu.router.Router;
import com.chenenyu.router.TargetInterceptorTable;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;

import java.util.Map;

public class RouterManager {
	private static RouterManager instance;
	private Context appContext;
	private RouterManager(Context context){
		appContext = context.getApplicationContext();
	}

	/**
	 * The first caller's context is used; contexts passed later are ignored.
	 */
	public static RouterManager getInstance(Context context) {
		if (instance == null) {
			instance = new RouterManager(context);
		}
		return instance;
	}

	/**
	 * 注册路由节点
	 */
	public void registerRoutes() {
		Router.handleRouteTable(new RouteTable() {
			@Override
			public void handle(Map<String, Class<?>> handler) {

				// The route key comes from a string resource, so navigating to that string opens
				// AnswerCallActivity.
				handler.put(
						appContext.getString(R.string.route_answer_call_activity),
						AnswerCallActivity.class
				);
			}
		});
	}

	/**
	 * 注册目标拦截器
	 */
	public void registerInterceptors() {
		// Registers an empty interceptor table, so no target gets an interceptor.
		Router.handleTargetInterceptors(new TargetInterceptorTable() {
			@Override
			public void handle(Map<Class<?>, Class<? extends RouteInterceptor>> handler) {

			}
		});
	}
}
