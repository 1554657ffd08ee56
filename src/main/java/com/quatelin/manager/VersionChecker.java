/*
 * Reports whether the installed app's version code, read through SystemUtils.getVersionCode on
 * every call, equals one of a few fixed values. Each static method compares against its own
 * constants, with no caching or shared state, and the constructor does nothing.
 */
package com.quatelin.manager;

import android.content.Context;

import com.quatelin.baselibs.util.SystemUtils;

public class VersionChecker {

	public VersionChecker() {

	}

	/**
	 * 判断版本号是否为391
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion391Primary(Context context) {
		// The Primary, Secondary and Tertiary variants run the same check against 391, so they
		// return the same result for the same context.
		int version = SystemUtils.getVersionCode(context);
		return version == 391;
	}
	/**
	 * 判断版本号是否为391
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion391Secondary(Context context) {
		int version = SystemUtils.getVersionCode(context);
		return version == 391;
	}
	/**
	 * 判断版本号是否为391
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion391Tertiary(Context context) {
		int version = SystemUtils.getVersionCode(context);
		return version == 391;
	}

	/**
	 * 判断是否为394或者395
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion394Or395(Context context) {
		int version = SystemUtils.getVersionCode(context);
		// True for exactly two codes: 394 gives true, 395 gives true and 396 gives false.
		return version == 394 || version == 395;
	}


	/**
	 * 判断版本号是否为387
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion387(Context context) {
		int version = SystemUtils.getVersionCode(context);
		return version == 387;
	}


	/**
	 * 判断版本号是否为389
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion389Primary(Context context) {
		// Same check as isVersion389Secondary, so both give the same answer for the same context.
		int version = SystemUtils.getVersionCode(context);
		return version == 389;
	}

	/**
	 * 判断版本号是否为389
	 *
	 * @param context
	 * @return
	 */
	public static boolean isVersion389Secondary(Context context) {
		int version = SystemUtils.getVersionCode(context);
		return version == 389;
	}

}
