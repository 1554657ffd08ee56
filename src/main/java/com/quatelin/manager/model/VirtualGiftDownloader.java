/*
 * Downloads one virtual gift file, trying the manager's main gift URL first and its backup URL
 * only after that fails; both attempts save to the same gift file path. startDownload launches the
 * first attempt with firstAttemptCallback, whose failure hands off to retryCallback. Progress and
 * success from either attempt go to the caller's callback, but only the second attempt's failure
 * is forwarded. The downloading flag tracks the whole sequence.
 */
package com.quatelin.manager.model;

import android.content.Context;

import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.tool.FileDownloader;

/**
 * @function vg文件下载类(先下载主服务url,失败后再下载备服url，总共最多下载两次，任一成功即正常结束)
 */
public class VirtualGiftDownloader {

    private Context context;
    private String giftId;
    private FileDownloader.FileDownloaderCallback callback;

    /**
     * True from startDownload until a success or the backup attempt's failure; a failed main
     * attempt leaves it true while the backup runs.
     */
    private boolean downloading = false;

    public VirtualGiftDownloader(Context context, String giftId, FileDownloader.FileDownloaderCallback callback){
        // Keeps the application context, so the downloader does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.giftId = giftId;
        this.callback = callback;
    }

    /**
     * 第一次下载默认走主服务,失败后下载备用服务
     */
    private FileDownloader.FileDownloaderCallback firstAttemptCallback = new FileDownloader.FileDownloaderCallback() {
        @Override
        public void onUpdate(FileDownloader file, final int percent) {
            if(VirtualGiftDownloader.this.callback != null){
                VirtualGiftDownloader.this.callback.onUpdate(file,percent);
            }
        }

        @Override
        public void onSuccess(FileDownloader file) {
            if(VirtualGiftDownloader.this.callback != null){
                VirtualGiftDownloader.this.callback.onSuccess(file);
            }
            downloading = false;
        }

        @Override
        public void onFail(FileDownloader file) {
            // The main attempt's failure is not reported; the caller's onFail fires only if the
            // backup also fails.
            downloadFromAlternate(giftId, retryCallback);
        }
    };

    /**
     * 默认下载时，主服务下载失败后，启动备用服务
     */
    private FileDownloader.FileDownloaderCallback retryCallback = new FileDownloader.FileDownloaderCallback() {
        @Override
        public void onUpdate(FileDownloader file, final int percent) {
            if(VirtualGiftDownloader.this.callback != null){
                VirtualGiftDownloader.this.callback.onUpdate(file,percent);
            }
        }

        @Override
        public void onSuccess(FileDownloader file) {
            if(VirtualGiftDownloader.this.callback != null){
                VirtualGiftDownloader.this.callback.onSuccess(file);
            }
            downloading = false;
        }

        @Override
        public void onFail(FileDownloader file) {
            if(VirtualGiftDownloader.this.callback != null){
                VirtualGiftDownloader.this.callback.onFail(file);
            }
            downloading = false;
        }
    };

    private void downloadPrimary(String giftId, FileDownloader.FileDownloaderCallback callback){
        String giftUrl = VirtualGiftManager.getInstance().getGiftUrl(giftId);
        String saveFilePath = VirtualGiftManager.getInstance().getGiftFilePath(giftId);
        // A fresh FileDownloader is made for each attempt, and results reach the caller through
        // whichever attempt callback was passed in.
        FileDownloader downloader = new FileDownloader(context);
        downloader.download(giftUrl, saveFilePath, callback);
    }

    private void downloadFromAlternate(String giftId, FileDownloader.FileDownloaderCallback callback){
        String giftUrl = VirtualGiftManager.getInstance().getBackupGiftUrl(giftId);
        String saveFilePath = VirtualGiftManager.getInstance().getGiftFilePath(giftId);
        FileDownloader downloader = new FileDownloader(context);
        downloader.download(giftUrl, saveFilePath,callback);
    }

    public void startDownload(){
        downloading = true;
        downloadPrimary(giftId, firstAttemptCallback);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Downloads keep running after this; only the forwarding stops, and the downloading flag is
     * still updated.
     */
    public void clearCallback(){
        this.callback = null;
    }
}
