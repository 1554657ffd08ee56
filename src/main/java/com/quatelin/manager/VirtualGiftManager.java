/*
 * Fetches the virtual gift lists through RequestJniVirtualGift and keeps the full list cached
 * until OnLogout clears it. It also builds remote and local paths for each gift's .png image and
 * .mp4 animation. Both fetch methods store the server's URL prefix on success, and getBaseUrl
 * prefers that prefix over the current site's host plus the virtualgift directory. Results are
 * posted to a main-looper Handler, so callbacks run on the UI thread. The cache and prefix are
 * guarded by the instance lock, and getInstance returns null until newInstance has run.
 */
package com.quatelin.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.OnGetHotVirtualGiftListCallback;
import com.quatelin.request.OnGetVirtualGiftListCallback;
import com.quatelin.request.RequestJniVirtualGift;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.VirtualGiftTypeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 虚拟礼物：礼物列表(按登录会话缓存)、礼物图片/动画的地址与本地缓存路径；回调在主线程
 */
public class VirtualGiftManager implements LoginManager.OnLoginManagerCallback {

    /**
     * Used twice: as the URL path segment in the site-based fallback and as the subdirectory name
     * under the app cache dir.
     */
    private static final String GIFT_DIR = "virtualgift";
    private static final String IMAGE_SUFFIX = ".png";
    private static final String VIDEO_SUFFIX = ".mp4";

    public interface OnOnGetVirtualGiftCallback {
        void OnGetVirtualGift(boolean isSuccess, String errCode, String errMsg, List<VirtualGiftTypeItem> types, List<Gift> gifts, String birthdayType);
    }

    public interface OnOnGetHotVirtualGiftCallback {
        void OnGetHotVirtualGift(boolean isSuccess, String errno, String errmsg, List<Gift> giftFullList);
    }

    private static VirtualGiftManager instance;

    private Context context;
    /**
     * Bound to the main looper; every callback in this class is posted through it rather than
     * called on the request thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An empty string means no server prefix is known yet, which makes getBaseUrl fall back to the
     * site-based URL.
     */
    private String picPathJoin = "";
    private List<VirtualGiftTypeItem> cachedTypes;
    /**
     * A non-null value is the cache-hit marker; cachedTypes and cachedBirthdayType are always
     * written and cleared together with it.
     */
    private List<Gift> cachedGifts;
    private String cachedBirthdayType;

    /**
     * Only the first call's context is used; later calls ignore the argument. The application
     * context is kept, so no Activity is held by the singleton.
     */
    public static synchronized VirtualGiftManager newInstance(Context context) {
        if (instance == null) {
            instance = new VirtualGiftManager(context.getApplicationContext());
        }
        return instance;
    }

    public static VirtualGiftManager getInstance() {
        return instance;
    }

    private VirtualGiftManager(Context context) {
        this.context = context;
    }

    /**
     * 全部礼物：登录期间只请求一次，之后返回缓存
     */
    public void getVirtualGift(String womanId, final OnOnGetVirtualGiftCallback callback) {
        // The three fields are read together under the lock, so the posted callback sees one
        // consistent snapshot even if OnLogout clears them meanwhile. womanId is not consulted on
        // a hit, and callers receive the cached list objects themselves.
        synchronized (this) {
            if (cachedGifts != null) {
                final List<VirtualGiftTypeItem> types = cachedTypes;
                final List<Gift> gifts = cachedGifts;
                final String birthdayType = cachedBirthdayType;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnGetVirtualGift(true, "", "", types, gifts, birthdayType);
                    }
                });
                return;
            }
        }
        // Calls made before the first response arrives each send their own request; the last
        // successful response overwrites the cache.
        RequestJniVirtualGift.GetVirtualGiftList(womanId, new OnGetVirtualGiftListCallback() {
            @Override
            public void OnGetVirtualGiftList(final boolean isSuccess, final String errno, final String errmsg, VirtualGiftTypeItem[] typeList,
                                             Gift[] giftList, final String birthdayType, String pic_path_join) {
                // Null arrays become empty lists, so the callback never receives a null list, even
                // on failure.
                final List<VirtualGiftTypeItem> types = typeList == null ? new ArrayList<VirtualGiftTypeItem>() : new ArrayList<>(Arrays.asList(typeList));
                final List<Gift> gifts = giftList == null ? new ArrayList<Gift>() : new ArrayList<>(Arrays.asList(giftList));
                // Only a success fills the cache; after a failure cachedGifts stays null and the
                // next call requests again.
                if (isSuccess) {
                    synchronized (VirtualGiftManager.this) {
                        setPicPathJoin(pic_path_join);
                        cachedTypes = types;
                        cachedGifts = gifts;
                        cachedBirthdayType = birthdayType;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnGetVirtualGift(isSuccess, errno, errmsg, types, gifts, birthdayType);
                    }
                });
            }
        });
    }

    /**
     * 热门礼物，每次都请求
     */
    public void getHotVirtualGift(String womanId, final OnOnGetHotVirtualGiftCallback callback) {
        RequestJniVirtualGift.GetHotVirtualGiftList(womanId, new OnGetHotVirtualGiftListCallback() {
            @Override
            public void OnGetHotVirtualGiftList(final boolean isSuccess, final String errno, final String errmsg, Gift[] resultList, String pic_path_join) {
                // Sent on every call; this list never touches the cached gift list, only the URL
                // prefix.
                final List<Gift> gifts = resultList == null ? new ArrayList<Gift>() : new ArrayList<>(Arrays.asList(resultList));
                if (isSuccess) {
                    setPicPathJoin(pic_path_join);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnGetHotVirtualGift(isSuccess, errno, errmsg, gifts);
                    }
                });
            }
        });
    }

    /**
     * Empty or null input leaves the old prefix in place; otherwise a trailing slash is ensured,
     * e.g. "a/b" becomes "a/b/" so a gift id can be appended directly.
     */
    private synchronized void setPicPathJoin(String path) {
        if (!TextUtils.isEmpty(path)) {
            picPathJoin = path.endsWith("/") ? path : path + "/";
        }
    }

    /**
     * 服务器给的地址前缀，没有时用当前站点的地址
     */
    private synchronized String getBaseUrl() {
        if (!TextUtils.isEmpty(picPathJoin)) {
            return picPathJoin;
        }
        return getBackupBaseUrl();
    }

    private String getBackupBaseUrl() {
        WebSiteConfigManager manager = WebSiteConfigManager.getInstance();
        // With no site manager or no current site the host is empty, and the result is just
        // "/virtualgift/".
        String host = (manager != null && manager.getCurrentWebSite() != null) ? manager.getCurrentWebSite().getWebSiteHost() : "";
        return host + "/" + GIFT_DIR + "/";
    }

    private String getCacheDir() {
        File dir = new File(context.getCacheDir(), GIFT_DIR);
        // The mkdirs result is ignored; the path is returned whether or not the directory exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 礼物动画地址
     */
    public String getGiftUrl(String giftId) {
        // With prefix "p/" and gift id "12" this yields "p/12.mp4".
        return getBaseUrl() + giftId + VIDEO_SUFFIX;
    }

    /**
     * 礼物动画的备用地址(当前站点)
     */
    public String getBackupGiftUrl(String giftId) {
        // Ignores the server prefix, so it gives callers a second URL to try when the prefixed one
        // fails.
        return getBackupBaseUrl() + giftId + VIDEO_SUFFIX;
    }

    /**
     * 礼物动画本地缓存路径
     */
    public String getGiftFilePath(String giftId) {
        // Yields <app cache dir>/virtualgift/<giftId>.mp4, sharing the directory with the .png
        // images.
        return getCacheDir() + File.separator + giftId + VIDEO_SUFFIX;
    }

    public String getGiftImageUrl(String giftId) {
        return getBaseUrl() + giftId + IMAGE_SUFFIX;
    }

    public String getGiftImageLocalPath(String giftId) {
        return getCacheDir() + File.separator + giftId + IMAGE_SUFFIX;
    }

    /**
     * Alias of getGiftImageUrl; both give the same result.
     */
    public String getVirtualGiftImageUrl(String giftId) {
        return getGiftImageUrl(giftId);
    }

    /**
     * Alias of getGiftImageLocalPath.
     */
    public String getVirtualGiftImageCachePath(String giftId) {
        return getGiftImageLocalPath(giftId);
    }

    /**
     * A login does nothing here; the cache is filled by the first successful getVirtualGift
     * afterwards.
     */
    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
    }

    /**
     * 注销后清空礼物列表缓存
     */
    @Override
    public void OnLogout(boolean isMannual) {
        synchronized (this) {
            cachedTypes = null;
            cachedGifts = null;
            cachedBirthdayType = null;
            // Clearing the prefix makes every URL fall back to the site-based form until a fetch
            // succeeds again.
            picPathJoin = "";
        }
    }
}
