/*
 * Downloads a URL to a file path on a new thread and reports progress, success or failure through
 * callbacks posted to the main looper. Bytes go to a uniquely named temp file in a shared cache
 * directory. They are renamed to the target only after the read loop ends, so the target never
 * holds a partial download. stop sets a volatile flag that the read loop and post check before
 * going on.
 */
package com.quatelin.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件：先写到下载缓存目录的临时文件，完成后移到目标路径；回调在主线程
 */
public class FileDownloader {

	public interface FileDownloaderCallback {
		void onSuccess(FileDownloader file);

		void onFail(FileDownloader file);

		void onUpdate(FileDownloader file, int percent);
	}

	private static final String DOWNLOAD_DIR = "download";
	/**
	 * Static, and set once by the first constructor from the application context;
	 * clearDownloadCache does nothing until some instance has been created.
	 */
	private static File downloadCacheDir;

	private String url;
	private String filePath;
	private volatile boolean canceled = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public FileDownloader(Context context) {
		synchronized (FileDownloader.class) {
			if (downloadCacheDir == null) {
				downloadCacheDir = new File(context.getApplicationContext().getCacheDir(), DOWNLOAD_DIR);
			}
		}
	}

	public String getUrl() {
		return url;
	}

	public void download(String url, String filePath, final FileDownloaderCallback callback) {
		this.url = url;
		this.filePath = filePath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = doDownload(callback);
				// A cancelled or callback-less download ends with neither onSuccess nor onFail.
				if (canceled || callback == null) {
					return;
				}
				post(ok ? new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(FileDownloader.this);
					}
				} : new Runnable() {
					@Override
					public void run() {
						callback.onFail(FileDownloader.this);
					}
				});
			}
		}).start();
	}

	public void stop() {
		canceled = true;
	}

	private boolean doDownload(final FileDownloaderCallback callback) {
		if (url == null || url.length() == 0 || filePath == null) {
			return false;
		}
		downloadCacheDir.mkdirs();
		// The hash of the target path plus nanoTime keeps concurrent downloads, even to the same
		// path, on separate temp files.
		File tempFile = new File(downloadCacheDir, String.valueOf(filePath.hashCode()) + "_" + System.nanoTime() + ".tmp");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength gives -1 when the length is unknown, and then no progress is
			// reported.
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(tempFile);
			try {
				byte[] buffer = new byte[8192];
				long read = 0;
				int lastPercent = -1;
				int len;
				while ((len = in.read(buffer)) > 0) {
					if (canceled) {
						return false;
					}
					out.write(buffer, 0, len);
					read += len;
					if (total > 0 && callback != null) {
						// E.g. 4096 of 8192 bytes read gives 50; a post goes out only when this
						// integer changes, not for every buffer.
						final int percent = (int) (read * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							post(new Runnable() {
								@Override
								public void run() {
									callback.onUpdate(FileDownloader.this, percent);
								}
							});
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			File dest = new File(filePath);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			return tempFile.renameTo(dest);
		} catch (Exception e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Runs on every exit; after a successful rename the temp file is already gone, so this
			// only clears leftovers.
			tempFile.delete();
		}
	}

	private void post(Runnable runnable) {
		if (!canceled) {
			handler.post(runnable);
		}
	}

	/**
	 * 删除下载缓存目录里未完成的临时文件
	 */
	public static void clearDownloadCache() {
		File dir = downloadCacheDir;
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
