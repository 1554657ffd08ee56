/*
 * Turns StrictMode logging on and off for the whole process; the started flag makes repeated start
 * or stop calls no-ops.
 */
package com.quatelin.tool;

import android.os.StrictMode;

/**
 * demo包的调试工具：运行期间打开StrictMode，在日志中报告主线程上的磁盘和网络操作
 */
public class DemoTool {

	private static boolean started = false;

	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}

	public static synchronized void stop() {
		if (!started) {
			return;
		}
		started = false;
		// LAX sets both policies to detect nothing, which also discards any policy that was in
		// place before start.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}
}
