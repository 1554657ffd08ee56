/*
 * Builds, and creates on disk, the cache folder paths for logs, crash info, temp files, images,
 * private photos, videos, emotions, voice and EMF attachments, and empties some of them.
 * newInstance must run once with a Context, because getInstance returns null until then. Every
 * path is built from mMainPath at the moment of the call, so after ChangeMainPath each getter
 * returns and creates a folder under the new base. Files written earlier stay under the old base.
 */
package com.quatelin.baselibs.datacache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.MD5Util;

import java.io.File;

/**
 * 文件缓存目录管理. Paths live under the app's cache home; after ChangeMainPath every path is
 * under the current site's folder. Each Get... creates its folder.
 */
public class FileCacheManager {

    private static FileCacheManager gFileCacheManager;

    private String mHomePath;
    private String mMainPath;

    private FileCacheManager(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used instead.
        File home = context.getExternalFilesDir(null);
        if (home == null) {
            home = context.getFilesDir();
        }
        // The home path ends with a separator so folder names can be appended directly, and
        // mMainPath starts out equal to it.
        mHomePath = home.getAbsolutePath() + File.separator;
        mMainPath = mHomePath;
    }

    public static FileCacheManager newInstance(Context context) {
        // Later calls return the first instance and ignore their Context.
        if (gFileCacheManager == null) {
            gFileCacheManager = new FileCacheManager(context);
        }
        return gFileCacheManager;
    }

    public static FileCacheManager getInstance() {
        return gFileCacheManager;
    }

    /**
     * 缓存根目录, 以分隔符结尾
     */
    public String getFileCacheHomePath() {
        return mHomePath;
    }

    /**
     * 切换站点缓存目录
     */
    public void ChangeMainPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // A trailing separator is added if it is missing, e.g. "/a/site" becomes "/a/site/".
            // An empty or null path leaves the current base unchanged.
            mMainPath = path.endsWith(File.separator) ? path : path + File.separator;
            new File(mMainPath).mkdirs();
        }
    }

    private String getDir(String name) {
        // mkdirs runs on every lookup and does nothing when the folder already exists. The path is
        // returned whether or not mkdirs succeeded.
        String path = mMainPath + name + File.separator;
        new File(path).mkdirs();
        return path;
    }

    public String GetLogPath() {
        return getDir("log");
    }

    public String GetCrashInfoPath() {
        return getDir("crash");
    }

    public String GetTempPath() {
        return getDir("temp");
    }

    private String GetImagePath() {
        return getDir("image");
    }

    private String GetPrivatePhotoPath() {
        return getDir("privatephoto");
    }

    private String GetVideoPath() {
        return getDir("video");
    }

    private String GetEmotionPath() {
        return getDir("emotion");
    }

    public String GetLCVoicePath() {
        // Unlike the other folder getters, this path has no trailing separator, e.g. a base of
        // "/x/" gives "/x/voice".
        new File(mMainPath + "voice").mkdirs();
        return mMainPath + "voice";
    }

    public String GetEMFAttachmentCachePath() {
        return getDir("emf");
    }

    public String getPrivatePhotoTempSavePath() {
        return getDir("privatephototemp");
    }

    public String GetCutImagePath() {
        return GetTempPath() + "cut.jpg";
    }

    public Uri CreateCutImageUri() {
        File file = new File(GetCutImagePath());
        // Any earlier cut.jpg is deleted so the returned Uri points at a file that does not exist
        // yet.
        if (file.exists()) {
            file.delete();
        }
        return Uri.fromFile(file);
    }

    public String GetTempCameraImageUrl() {
        return GetTempPath() + "camera.jpg";
    }

    public String GetWebviewCompatTempCameraImageUrl() {
        // The millisecond time in the name keeps each name apart from earlier ones, unless two
        // calls fall in the same millisecond.
        return GetTempPath() + "webview_camera_" + System.currentTimeMillis() + ".jpg";
    }

    public String GetEMFCameraUrl() {
        return GetEMFAttachmentCachePath() + "camera_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 图片url对应的缓存文件
     */
    public String CacheImagePathFromUrl(String url) {
        // An empty or null url gives "" instead of a path inside the image folder.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return GetImagePath() + MD5Util.getMD5(url);
    }

    /**
     * 私密照缓存文件, 按发送id、照片id、尺寸和模式区分
     */
    public String CachePrivatePhotoImagePath(String sendId, String photoId, String size, String mode) {
        // The four values are joined with "_" before hashing, e.g. "s1_p2_big_m", and a null value
        // becomes the text "null" in the joined key.
        return GetPrivatePhotoPath() + MD5Util.getMD5(sendId + "_" + photoId + "_" + size + "_" + mode);
    }

    /**
     * 表情图片缓存文件, 保留url的扩展名
     */
    public String parseQNEmotionImgLocalPath(String emotionId, String url) {
        String ext = "";
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf('.');
            // The extension counts only if the dot comes after the last slash, e.g.
            // ".../a.b/pic.png" gives ".png" while ".../a.b/pic" gives none. The emotion id is
            // then used without an extension.
            if (index >= 0 && index > url.lastIndexOf('/')) {
                ext = url.substring(index);
            }
        }
        return GetEmotionPath() + emotionId + ext;
    }

    public void ClearCache() {
        // Only the temp and image folders are emptied here. Crash info, private photos and videos
        // have their own clear methods.
        deleteChildren(new File(GetTempPath()));
        deleteChildren(new File(GetImagePath()));
    }

    public void ClearCrashLog() {
        deleteChildren(new File(GetCrashInfoPath()));
    }

    public void clearAllPrivatePhotoCache() {
        deleteChildren(new File(GetPrivatePhotoPath()));
    }

    public void clearAllVideoCache() {
        deleteChildren(new File(GetVideoPath()));
    }

    /**
     * Empties dir recursively but keeps dir itself. Each subfolder is emptied before its own
     * delete, because File.delete fails on a non-empty folder. Failed deletes are ignored, and
     * listFiles returns null when dir is missing or not a folder.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
