/*
 * Shows an image in one ImageView. An existing local file is decoded on a background thread;
 * otherwise the URL is first downloaded to the local path and then decoded. Each displayImage call
 * bumps loadGeneration and stops the previous download, and every async step drops its result if a
 * newer call has started. Async results reach finishWith through the main-looper handler, which
 * sets the bitmap and calls the callback unless stop was called.
 */
package com.quatelin.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * 给ImageView显示图片：本地文件存在时直接解码显示，否则先把url下载到本地路径再显示
 */
public class ImageViewLoader {

	public interface ImageViewLoaderCallback {
		void OnDisplayNewImageFinish(Bitmap bitmap);

		void OnLoadPhotoFailed();
	}

	private Context context;
	private Drawable defaultDrawable;
	private ImageView imageView;
	private ImageViewLoaderCallback callback;
	private FileDownloader downloader;
	private volatile boolean canceled = false;
	/**
	 * Bumped by each displayImage call; a captured value that no longer matches marks a result as
	 * stale.
	 */
	private volatile int loadGeneration = 0;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageViewLoader(Context context) {
		this.context = context;
	}

	public void setDefaultImage(Drawable drawable) {
		this.defaultDrawable = drawable;
	}

	public void setDefaultImageDrawable(Drawable drawable) {
		this.defaultDrawable = drawable;
	}

	public void displayImage(ImageView imageView, String url, String localPath, ImageViewLoaderCallback callback) {
		displayImage(imageView, url, localPath, -1, -1, callback);
	}

	/**
	 * width、height大于0时按该尺寸采样解码
	 */
	public void displayImage(ImageView imageView, String url, final String localPath, final int width, final int height, ImageViewLoaderCallback callback) {
		this.imageView = imageView;
		this.callback = callback;
		// Reset here so that a loader stopped earlier can show a new image.
		canceled = false;
		final int current = ++loadGeneration;
		if (downloader != null) {
			downloader.stop();
		}
		if (defaultDrawable != null) {
			imageView.setImageDrawable(defaultDrawable);
		}
		// A local file wins even when url is set. A download needs both url and localPath to be
		// non-empty; otherwise failure is reported at once.
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			decodeAndShow(localPath, width, height);
		} else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
			downloader = new FileDownloader(context);
			downloader.download(url, localPath, new FileDownloader.FileDownloaderCallback() {
				@Override
				public void onSuccess(FileDownloader file) {
					if (current == loadGeneration) {
						decodeAndShow(localPath, width, height);
					}
				}

				@Override
				public void onFail(FileDownloader file) {
					if (current == loadGeneration) {
						finishWith(null);
					}
				}

				@Override
				public void onUpdate(FileDownloader file, int percent) {
				}
			});
		} else {
			finishWith(null);
		}
	}

	private void decodeAndShow(final String path, final int width, final int height) {
		// Captured before decoding starts; if displayImage runs again in the meantime, this bitmap
		// is dropped.
		final int current = loadGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (current == loadGeneration) {
							finishWith(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0) {
			// Doubles the sample while halving again still meets the requested size. E.g. a
			// 1000x800 file asked for at 200x200 goes 1 to 2 to 4 and stops there, since 1000/8 =
			// 125 is below 200.
			while (options.outWidth / (sample * 2) >= width && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void finishWith(Bitmap bitmap) {
		// After stop, neither the image, onLoadFinish nor the callback is delivered.
		if (canceled) {
			return;
		}
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
		onLoadFinish();
		if (callback != null) {
			if (bitmap != null) {
				callback.OnDisplayNewImageFinish(bitmap);
			} else {
				callback.OnLoadPhotoFailed();
			}
		}
	}

	/**
	 * 加载结束(成功或失败)时调用
	 */
	protected void onLoadFinish() {
	}

	/**
	 * 停止加载，之后的结果不再显示
	 */
	public void stop() {
		canceled = true;
		if (downloader != null) {
			downloader.stop();
		}
	}

	public void cancel() {
		stop();
	}

	/**
	 * Also clears the view and callback references, so the loader no longer holds them.
	 */
	public void release() {
		stop();
		imageView = null;
		callback = null;
	}
}
