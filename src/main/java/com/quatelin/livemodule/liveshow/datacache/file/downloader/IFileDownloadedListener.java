package com.quatelin.livemodule.liveshow.datacache.file.downloader;

/**
 * Progress and result of a file download
 */
public interface IFileDownloadedListener {

	void onCompleted(boolean isSuccess, String localFilePath, String fileUrl);

	void onProgress(String localFilePath, int current);
}
