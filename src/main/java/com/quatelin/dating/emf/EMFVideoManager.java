/*
 * A single shared manager builds cache paths for mail videos and their cover photos and starts
 * their downloads. A path is the EMF attachment cache folder plus an MD5 of the woman, send, video
 * and message ids, and for covers also the photo type. The same video therefore always maps to the
 * same file. A set of video ids in progress, locked on itself, stops a second download of a video
 * while one is running.
 */
package com.quatelin.dating.emf;

import android.content.Context;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.MD5Util;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads and caches the short videos of mails and their cover photos.
 */
public class EMFVideoManager {

	public interface OnEmfVideoDownloadCallback {
		void onEMfFeeCallback(boolean isPaid);

		void onEmfVideoDownload(boolean isSuccess, String errno, String errmsg, String videoFileName);
	}

	private static EMFVideoManager instance;

	/**
	 * The set is read and changed both from callers and from the download callback, so every
	 * access holds its monitor.
	 */
	private final Set<String> downloadingVideos = new HashSet<>();

	public static synchronized EMFVideoManager getInstance(Context context) {
		if (instance == null) {
			instance = new EMFVideoManager();
		}
		return instance;
	}

	public String getVideoPath(String womanId, String sendId, String videoId, String messageId) {
		// The ids are joined with underscores before hashing. For example, ids a, b, c and d hash
		// the string a_b_c_d.
		return FileCacheManager.getInstance().GetEMFAttachmentCachePath()
				+ "video_" + MD5Util.getMD5(womanId + "_" + sendId + "_" + videoId + "_" + messageId) + ".mp4";
	}

	public String getVideoPhotoPath(String womanId, String sendId, String videoId, String messageId, RequestJniLiveChat.VideoPhotoType type) {
		// Adding the type name gives each cover type its own file for the same video.
		return FileCacheManager.getInstance().GetEMFAttachmentCachePath()
				+ "video_photo_" + MD5Util.getMD5(womanId + "_" + sendId + "_" + videoId + "_" + messageId + "_" + type.name()) + ".jpg";
	}

	public boolean isVideoDownloading(String videoId) {
		synchronized (downloadingVideos) {
			return downloadingVideos.contains(videoId);
		}
	}

	public void downloadVideoPhoto(String womanId, String sendId, String videoId, String messageId, RequestJniLiveChat.VideoPhotoType type,
			OnRequestFileCallback callback) {
		// Cover downloads are not tracked in downloadingVideos, so repeated calls each start a
		// request.
		RequestJniEMF.GetShortVideoPhoto(womanId, sendId, videoId, messageId, type,
				getVideoPhotoPath(womanId, sendId, videoId, messageId, type), callback);
	}

	/**
	 * Downloads the video to its cache file. The server charges the video when it hands it out,
	 * so a successful download reports the fee as paid before the result.
	 */
	public void downloadVideo(String womanId, String sendId, final String videoId, String messageId, final OnEmfVideoDownloadCallback callback) {
		synchronized (downloadingVideos) {
			// add returns false when the id is already present, so a repeated call during a
			// download returns without any callback.
			if (!downloadingVideos.add(videoId)) {
				return;
			}
		}
		RequestJniEMF.GetShortVideo(womanId, sendId, videoId, messageId, getVideoPath(womanId, sendId, videoId, messageId), new OnRequestFileCallback() {
			@Override
			public void OnRequestFile(long requestId, final boolean isSuccess, final String errno, final String errmsg, final String filePath) {
				synchronized (downloadingVideos) {
					// The id is freed before the callbacks run, so a failed download can be
					// started again from inside them.
					downloadingVideos.remove(videoId);
				}
				if (callback != null) {
					if (isSuccess) {
						// The fee notice is sent only on success, and always before the download
						// result.
						callback.onEMfFeeCallback(true);
					}
					callback.onEmfVideoDownload(isSuccess, errno, errmsg, filePath);
				}
			}
		});
	}
}
