/*
 * Times how long each listed server takes to answer an HTTP or HTTPS request, and reports each
 * time to the live server. start turns the server items into tasks and runs them strictly one
 * after another. Each probe runs on its own new thread, and the next task begins only when that
 * probe's report callback returns, so currentIndex moves forward in order. A failed or non-200
 * probe is reported as -1. After the run, reportResults can send all stored times again under a
 * login id.
 */
package com.quatelin.livemodule.liveshow.manager;

import android.content.Context;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.ServerItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

public class ServerSpeedManager {

	/**
	 * Used for both the connect and the read timeout, so one probe can take up to about 20 seconds
	 * before it fails.
	 */
	private final int TIMEOUT_MS = 10 * 1000;  //超时时间

	private static ServerSpeedManager instance;

	private Context context;

	// 存放测速结果
	private Vector<ServerSpeedTask> tasks = new Vector<ServerSpeedTask>();

	// 当前测速任务位置
	private int currentIndex = 0;

	// 是否正在测速
	private boolean checking = false;

	// 私有化初始化
	private ServerSpeedManager(Context c) {
		context = c.getApplicationContext();
	}

	class ServerSpeedTask {
		private String serverId = "";
		private String url = "";
		private int speedMillis = 0;
	}

	/**
	 * The context is used only on the first call.
	 */
	public static ServerSpeedManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServerSpeedManager(context);
		}
		return instance;
	}

	/**
	 * Ignored while a run is in progress. An empty array ends the run at once through testNext.
	 */
	public void start(ServerItem[] severItems) {
		if (checking == true) {
			return;
		}

		checking = true;

		// 开始执行测速
		tasks.clear();
		currentIndex = 0;

		for (int i = 0; i < severItems.length; i++) {
			ServerSpeedTask speedTask = new ServerSpeedTask();
			speedTask.serverId = severItems[i].serId;
			speedTask.url = severItems[i].tUrl;
			tasks.add(speedTask);
		}
		testNext(); //  请求
	}

	/**
	 * Past the last task the run ends and checking clears, so start and reportResults work again.
	 */
	private synchronized void testNext() {
		if (tasks.size() > currentIndex) {
			// startTask returns at once; the index moves on later, from onTaskFinished on the
			// probe or callback thread.
			startTask(tasks.get(currentIndex));
		} else {
			reset(); // 无可测速的SE
		}
	}

	private void startTask(ServerSpeedTask task) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				URL url = null;
				try {
					// A malformed URL skips both the probe and the report, so that server keeps
					// speedMillis 0 in tasks.
					url = new URL(task.url);
				} catch (Exception e) {
					onTaskFinished();
					return;
				}

				// Chooses which connection type to cast to: openConnection on an https URL gives
				// an HttpsURLConnection.
				if (url.getProtocol().toLowerCase().equals("https")) {
					testHttps(task);
				} else {
					testHttp(task);
				}
			}
		};

		new Thread(runnable).start();
	}

	private void onTaskFinished() {
		currentIndex ++;
		testNext();
	}

	private void reset() {
		currentIndex =0;
		checking = false;
	}

	private void testHttp(ServerSpeedTask task) {
		try {
			long bef = System.currentTimeMillis();
			URL url = new URL(task.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// getResponseCode sends the request, so the time covers connecting plus waiting for
			// the status line; for example, bef 1000 and aft 1350 give 350 ms.
			if (conn.getResponseCode() == 200) {
				long aft = System.currentTimeMillis();
				task.speedMillis = (int) (aft - bef);
			} else {
				// Any status other than 200 is reported as -1, the same as an exception.
				task.speedMillis = -1;
			}
			reportSpeed(task, "");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when an exception was thrown before reportSpeed was called.
		if (task != null) {
			task.speedMillis = -1;
			reportSpeed(task, "");
		}
	}

	private void testHttps(ServerSpeedTask task) {
		try {
			long bef = System.currentTimeMillis();
			URL url = new URL(task.url);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() == 200) {
				long aft = System.currentTimeMillis();
				task.speedMillis = (int) (aft - bef);
			} else {
				task.speedMillis = -1;
			}
			reportSpeed(task, "");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (task != null) {
			task.speedMillis = -1;
			reportSpeed(task, "");
		}
	}

	/**
	 * Both callers pass an empty login id; reportResults later sends the times again with a real
	 * one.
	 */
	private void reportSpeed(ServerSpeedTask task, String loginId){
		LiveRequestOperator.getInstance().ServerSpeed(
				task.serverId,
				task.speedMillis,
				loginId,
				new OnRequestCallback() {
					@Override
					public void onRequest(boolean isSuccess, int errCode, String errMsg) {
						// Moves on whether or not the report succeeded, so one failed report does
						// not stop the run.
						onTaskFinished();
					}
				});
	}

	/**
	 * Sends every stored time again under loginId, including the 0 left by a task whose URL could
	 * not be parsed; the replies are ignored.
	 */
	public void reportResults(String loginId) {
		if (checking == true){
			return;
		}

		if (tasks.size() == 0){
			return;
		}

		for(ServerSpeedTask task : tasks){
			LiveRequestOperator.getInstance().ServerSpeed(
					task.serverId,
					task.speedMillis,
					loginId,
					new OnRequestCallback() {
						@Override
						public void onRequest(boolean isSuccess, int errCode, String errMsg) {
						}
					});
		}
	}
}
