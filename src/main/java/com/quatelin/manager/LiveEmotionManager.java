/*
 * Loads the live emotion catalogue once, indexes each item by its sign text, and renders those
 * signs inside chat text as image spans. requestEmotionList queues callers in pendingCallbacks
 * while a single request is in flight; on success it fills categories and emotionItems and starts
 * background downloads of any missing icons. buildEmotionText finds tag matches in the text and
 * swaps each one whose sign is known and whose icon file exists on disk for a drawable. The
 * downloaders map, keyed by URL, lets only one download of a URL run at a time.
 */
package com.quatelin.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.utils.ImageSpanJ;
import com.quatelin.livemodule.utils.ImageUtil;
import com.quatelin.livemodule.utils.SystemUtils;
import com.quatelin.request.OnGetLiveEmotionListCallback;
import com.quatelin.request.RequestJniBubbling;
import com.quatelin.request.item.LiveEmotionCategory;
import com.quatelin.request.item.LiveEmotionItem;
import com.quatelin.tool.FileDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播表情管理类
 */
public class LiveEmotionManager {

    /**
     * Matches a token such as "|[smile]|": a pipe, a bracketed run of word characters that may be
     * empty, and a closing pipe.
     */
    private static final String EMOTION_TAG_REGEX = "\\|\\[\\w*\\]\\|";

    private static LiveEmotionManager instance = null;

    /**
     * Keyed by emoSign, so a tag renders only when its full matched text, delimiters included,
     * equals an item's emoSign.
     */
    private Map<String, LiveEmotionItem> emotionItems = new HashMap<>();
    /**
     * Stays null until a request succeeds, and requestEmotionList uses it as the loaded flag.
     */
    private LiveEmotionCategory[] categories;
    /**
     * Stops a second GetLiveEmotionList call while one is already pending; it is cleared in the
     * response before callbacks run.
     */
    private boolean isLoading = false;

    private Map<String, FileDownloader> downloaders = new HashMap<>();   //key-url (主要限制downloader重复使用)
    private List<OnGetLiveEmotionListCallback> pendingCallbacks = new ArrayList<>();

    private void addCallback(OnGetLiveEmotionListCallback onGetLiveEmotionListCallback) {
        // Locked because callbacks are added from callers while notifyCallbacks may iterate from
        // the response callback.
        synchronized (pendingCallbacks) {
            if (onGetLiveEmotionListCallback != null) {
                pendingCallbacks.add(onGetLiveEmotionListCallback);
            }
        }
    }

    private void putDownloader(String url, FileDownloader downloader) {
        synchronized (downloaders) {
            // The first downloader stored for a URL wins; a later one for the same URL is not
            // kept.
            if (!downloaders.containsKey(url)) {
                downloaders.put(url, downloader);
            }
        }
    }

    /**
     * Downloads only when the item has an icon URL and the local cache path for its id and URL has
     * no file yet.
     */
    private void downloadIconIfMissing(LiveEmotionItem item) {
        if (!TextUtils.isEmpty(item.emoIconUrl)) {
            String savePicPath = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(item.emotionId, item.emoIconUrl);
            if(!SystemUtils.fileExists(savePicPath)) {
                downloadEmotionIcon(item.emoIconUrl, savePicPath);
            }
        }
    }

    public static LiveEmotionManager getInstance() {
        if (instance == null) {
            instance = new LiveEmotionManager();
        }
        return instance;
    }

    private boolean isDownloading(String url) {
        boolean isDownloading = false;
        synchronized (downloaders) {
            if (downloaders.containsKey(url)) {
                isDownloading = true;
            }
        }
        return isDownloading;
    }

    private FileDownloader removeDownloader(String url) {
        FileDownloader fileDownloader = null;
        synchronized (downloaders) {
            if(downloaders.containsKey(url)) {
                fileDownloader = downloaders.remove(url);
            }
        }
        return fileDownloader;
    }

    /**
     * 下载相应的emotion
     * @param url
     * @param path
     */
    private synchronized void downloadEmotionIcon(String url, String path) {
        // The URL stays in downloaders until the download succeeds or fails, so repeated requests
        // for it start nothing; removal in either callback allows a later retry.
        if (!isDownloading(url)) {
            final FileDownloader fileDownloader = new FileDownloader(QpidApplication.getContext());
            putDownloader(url, fileDownloader);
            fileDownloader.download(url, path, new FileDownloader.FileDownloaderCallback() {
                @Override
                public void onSuccess(FileDownloader fileDownloader) {
                    removeDownloader(fileDownloader.getUrl());
                }

                @Override
                public void onUpdate(FileDownloader fileDownloader, int i) {

                }

                @Override
                public void onFail(FileDownloader fileDownloader) {
                    removeDownloader(fileDownloader.getUrl());
                }
            });
        }
    }

    /**
     * 生成emotion类型text
     * @param context
     * @param text
     * @param w
     * @param h
     * @return
     */
    public SpannableString buildEmotionText(Context context, String text, int w, int h){
        // A null text is treated as empty, so the result is an empty span string rather than an
        // exception.
        if(TextUtils.isEmpty(text)){
            text = "";
        }
        SpannableString stringbuilder = new SpannableString(text);
        if (emotionItems != null) {
            Pattern p = Pattern.compile(EMOTION_TAG_REGEX);
            Matcher m = p.matcher(text);
            int begin = 0;
            while (m.find()) {
                String emoSign = m.group();
                // Spans are placed at the match offsets in the original text; for "hi |[a]|", the
                // span covers offsets 3 to 8.
                begin = m.start();
                if (!TextUtils.isEmpty(emoSign) && begin >= 0) {
                    LiveEmotionItem item = emotionItems.get(emoSign);
                    // Unknown signs and icons not yet downloaded leave the tag as plain text.
                    if (item != null) {
                        Drawable drawable = createEmotionDrawable(context, item.emoSign, w, h);
                        if (drawable != null) {
                            // Bounds are reset to exactly w by h here, replacing the bounds
                            // createEmotionDrawable set.
                            drawable.setBounds(0, 0, w, h);
                            ImageSpanJ imageSpan = new ImageSpanJ(drawable, 2);
                            stringbuilder.setSpan(imageSpan, begin, begin + emoSign.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return stringbuilder;
    }

    /**
     * 生成emotion type drawable
     * @param context
     * @param emoSign 表情code
     * @return
     */
    private Drawable createEmotionDrawable(Context context, String emoSign, int w, int h){
        LiveEmotionItem item = emotionItems.get(emoSign);
        if(item != null){
            String savePicPath = FileCacheManager.getInstance().parseQNEmotionImgLocalPath(item.emotionId, item.emoIconUrl);
            if(!SystemUtils.fileExists(savePicPath)) {
                return null;
            }

            // A width or height of 0 decodes at 14 dp for that side, and the bounds then use the
            // bitmap's own size.
            Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(savePicPath, w == 0 ? DisplayUtil.dip2px(context, 14) : w, h == 0 ? DisplayUtil.dip2px(context, 14) : h);
            Drawable emotionDrawable = new BitmapDrawable(bitmap);
            emotionDrawable.setBounds(0, 0,  w == 0 ? emotionDrawable.getIntrinsicWidth() : w, h == 0 ? emotionDrawable.getIntrinsicHeight() : h);
            return emotionDrawable;
        }
        return null;
    }

    /**
     * 获取表情列表
     * @param onGetLiveEmotionListCallback
     */
    public void requestEmotionList(OnGetLiveEmotionListCallback onGetLiveEmotionListCallback) {
        // Once loaded, the cached categories are returned at once with success true, code 0 and no
        // message, and no request is made.
        if(categories != null){
            if(onGetLiveEmotionListCallback != null){
                onGetLiveEmotionListCallback.OnGetLiveEmotionList(true, 0, null, categories);
            }
        }else{
            if (onGetLiveEmotionListCallback != null) {
                addCallback(onGetLiveEmotionListCallback);
            }

            // Later callers while loading are only queued, and the single response serves them
            // all.
            if(!isLoading){
                isLoading = true;
                RequestJniBubbling.GetLiveEmotionList(new OnGetLiveEmotionListCallback() {
                    @Override
                    public void OnGetLiveEmotionList(boolean success, int errCode, String errMsg, LiveEmotionCategory[] categoryResult) {
                        // On failure categories remains null, so the next requestEmotionList
                        // starts a new request.
                        isLoading = false;
                        if(success && categoryResult != null){
                            categories = categoryResult;
                            // The index is rebuilt from the new result; when two items share a
                            // sign, the later one in category order wins.
                            emotionItems.clear();
                            for (LiveEmotionCategory category : categoryResult) {
                                LiveEmotionItem[] emotions = category.emotionList;
                                if (emotions != null) {
                                    for (LiveEmotionItem item : emotions) {
                                        emotionItems.put(item.emoSign, item);
                                        downloadIconIfMissing(item);
                                    }
                                }
                            }
                        }
                        // Every queued callback gets the raw result, including failures and null
                        // categories.
                        notifyCallbacks(success, errCode, errMsg, categoryResult);
                    }
                });
            }


        }
    }

    private void notifyCallbacks(
            boolean success, int errCode, String errMsg, LiveEmotionCategory[] categoryResult) {
        synchronized (pendingCallbacks) {
            for (OnGetLiveEmotionListCallback callback : pendingCallbacks) {
                if (callback != null) {
                    callback.OnGetLiveEmotionList(success, errCode, errMsg, categoryResult);
                }
            }
            // Cleared inside the lock so that each callback is called once per response.
            pendingCallbacks.clear();
        }
    }
}
