/*
 * Keeps a process-wide cache of hot stickers built from two server configs and delivers it to
 * registered listeners. loadIcons resets the state and requests the magic-icon config. That
 * response, success or not, triggers the other-emotion config request, and its response triggers
 * notification, so the two calls always run in that order. Both callbacks are posted to a
 * main-looper Handler, so list building and listener calls happen on the main thread. Each
 * response feeds a primary list and a secondary list scanned from the array ends; birthday mode
 * decides which one listeners receive.
 */
package com.quatelin.dating.livechat.normalexp.hotstickers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.request.OnGetMagicIconConfigCallback;
import com.quatelin.request.OnOtherEmotionConfigCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.MagicIconType;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherEmotionConfigTypeItem;
import com.quatelin.view.popEmotion.PopEmotionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotStickersDataManager {

    private static HotStickersDataManager instance;

    /**
     * Number of leading type entries that the primary builders and the secondary emotion builder
     * scan.
     */
    private static final int TYPE_LOOKUP_LIMIT = 2;
    /**
     * At most one emotion is taken per type.
     */
    private static final int SINGLE_TYPE_LIMIT = 1;
    private static final int OTHER_EMOTION_LIMIT = 2;
    private static final int MAGIC_ICON_LIMIT = 4;
    /**
     * Caps how many magic icons one type adds to the primary list; with two types looked up this
     * gives at most 2 + 2 = 4, equal to MAGIC_ICON_LIMIT.
     */
    private static final int PREVIEW_LIMIT = OTHER_EMOTION_LIMIT;
    private static final int SECONDARY_LIMIT = OTHER_EMOTION_LIMIT;
    /**
     * 4 magic icons plus 2 emotions gives 6, the same number of cells the adapter fits across its
     * row.
     */
    public static final int MAX_STICKERS = OTHER_EMOTION_LIMIT + MAGIC_ICON_LIMIT;

    private static final int MSG_MAGIC_ICON_CONFIG = 110;
    private static final int MSG_OTHER_EMOTION_CONFIG = 120;
    /**
     * arg1 values for a response; handleMessage tests arg1 == 1, so it relies on RESULT_SUCCESS
     * being 1.
     */
    private static final int RESULT_FAILURE = 0;
    private static final int RESULT_SUCCESS = 1;

    private List<PopEmotionItem> primaryList;
    private List<PopEmotionItem> secondaryList;
    private List<OnIconsListener> listeners;
    /**
     * True from the start of a load until the other-emotion response is handled; it blocks
     * overlapping loads and gates notification.
     */
    private boolean isRequesting;
    /**
     * Set only when a response arrives with success and a non-null config; a failed or empty
     * response leaves its flag false, so the next loadIcons fetches again instead of reusing the
     * cache.
     */
    private boolean isMagicIconLoaded, isOtherEmotionLoaded;
    private boolean isBirthdayMode;
    private Handler handler;

    private HotStickersDataManager() {
        primaryList = new ArrayList<>();
        secondaryList = new ArrayList<>();
        listeners = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_MAGIC_ICON_CONFIG:
                        if (msg.arg1 == 1) {
                            MagicIconConfig config = (MagicIconConfig) msg.obj;
                            if (config != null) {
                                // Magic icons are built first, so they come before other emotions
                                // in both lists. The lists are appended to, and are emptied by
                                // clear() or when loadIcons starts a new request.
                                buildPrimaryMagicIcons(config);
                                buildSecondaryMagicIcons(config);
                                isMagicIconLoaded = true;
                            }
                        }
                        // Runs even when the magic-icon request failed, so the chain always
                        // reaches the second request and listeners still get a list.
                        requestOtherEmotionConfig();
                        break;
                    case MSG_OTHER_EMOTION_CONFIG:
                        if (msg.arg1 == 1) {
                            OtherEmotionConfigItem config = (OtherEmotionConfigItem) msg.obj;
                            if (config != null) {
                                buildPrimaryOtherEmotions(config);
                                buildSecondaryOtherEmotions(config);
                                isOtherEmotionLoaded = true;
                            }
                        }
                        // A response that arrives while no load is active, such as after clear(),
                        // still fills the lists but notifies no one; if both requests failed,
                        // listeners receive whatever the lists hold, possibly an empty list.
                        if (isRequesting) {
                            notifyIconsListeners();
                        }
                        isRequesting = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Created lazily on first call; the handler it builds is bound to the main looper whichever
     * thread makes that call.
     */
    public static HotStickersDataManager getInstance() {
        if (instance == null) {
            instance = new HotStickersDataManager();
        }
        return instance;
    }

    /**
     * Picks the first emotion of each of the first two types, then, if fewer than two were found,
     * tops up from the emotion array in order, skipping file names already picked. Example: types
     * [A] and emotions [x:B, y:A, z:A] give [y] from type A, then x is added and the limit of 2
     * stops the scan, so [y, x] is appended.
     */
    private void buildPrimaryOtherEmotions(OtherEmotionConfigItem config) {
        int emotionLength = config.manEmotionList != null ? config.manEmotionList.length : 0;
        if (emotionLength > 0) {
            int size = 0;
            List<PopEmotionItem> results = new ArrayList<>();
            int length = config.typeList != null ? config.typeList.length : 0;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    results.addAll(filterEmotionsByType(config.typeList[i].typeId, config.manEmotionList));
                    // Counts types looked up, not matches, so a third type is never consulted even
                    // if the first two matched nothing.
                    if (++size == TYPE_LOOKUP_LIMIT) {
                        break;
                    }
                }
                if (results.size() < OTHER_EMOTION_LIMIT) {
                    Map<String, PopEmotionItem> cacheMap = new HashMap<>();
                    for (PopEmotionItem item : results) {
                        cacheMap.put(((OtherEmotionConfigEmotionItem) item.emotion).fileName, item);
                    }
                    for (OtherEmotionConfigEmotionItem configEmotionItem : config.manEmotionList) {
                        if (cacheMap.get(configEmotionItem.fileName) == null) {
                            results.add(toEmotionItem(configEmotionItem));
                        }
                        if (isListSizeReached(results, OTHER_EMOTION_LIMIT)) {
                            break;
                        }
                    }
                }
            } else {
                // With no type list, the first two emotions in array order are taken.
                for (OtherEmotionConfigEmotionItem configEmotionItem : config.manEmotionList) {
                    results.add(toEmotionItem(configEmotionItem));
                    if (isListSizeReached(results, OTHER_EMOTION_LIMIT)) {
                        break;
                    }
                }
            }
            primaryList.addAll(results);
        }
    }

    /**
     * Same selection as for emotions but with up to two icons per type and four in total,
     * deduplicated by id. Example: types [T1, T2] and icons [a:T1, b:T2, c:T1, d:T1] give a and c
     * from T1 and b from T2; the top-up skips a, b and c and adds d, giving [a, c, b, d].
     */
    private void buildPrimaryMagicIcons(MagicIconConfig config) {
        int iconLength = config.magicIconArray != null ? config.magicIconArray.length : 0;
        if (iconLength > 0) {
            int size = 0;
            List<PopEmotionItem> results = new ArrayList<>();
            int length = config.magicTypeArray != null ? config.magicTypeArray.length : 0;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    results.addAll(filterMagicIconsByType(config.magicTypeArray[i].id, config.magicIconArray));
                    if (++size == TYPE_LOOKUP_LIMIT) {
                        break;
                    }
                }
                if (results.size() < MAGIC_ICON_LIMIT) {
                    Map<String, PopEmotionItem> cacheMap = new HashMap<>();
                    for (PopEmotionItem item : results) {
                        cacheMap.put(((MagicIconItem) item.emotion).id, item);
                    }
                    for (MagicIconItem configEmotionItem : config.magicIconArray) {
                        if (cacheMap.get(configEmotionItem.id) == null) {
                            results.add(toMagicIconItem(configEmotionItem));
                        }
                        if (isListSizeReached(results, MAGIC_ICON_LIMIT)) {
                            break;
                        }
                    }
                }
            } else {
                for (MagicIconItem configEmotionItem : config.magicIconArray) {
                    results.add(toMagicIconItem(configEmotionItem));
                    if (isListSizeReached(results, MAGIC_ICON_LIMIT)) {
                        break;
                    }
                }
            }
            primaryList.addAll(results);
        }
    }

    /**
     * Takes the last four icons in reverse array order, ignoring types; icons [a, b, c, d, e, f]
     * give [f, e, d, c].
     */
    private void buildSecondaryMagicIcons(MagicIconConfig config) {
        int size = config.magicIconArray != null ? config.magicIconArray.length : 0;
        if (size > 0) {
            List<PopEmotionItem> results = new ArrayList<>();
            for (int i = size - 1; i >= 0; i--) {
                results.add(toMagicIconItem(config.magicIconArray[i]));
                if (isListSizeReached(results, MAGIC_ICON_LIMIT)) {
                    break;
                }
            }
            secondaryList.addAll(results);
        }
    }

    /**
     * Mirrors the primary emotion selection scanning from the end: the last emotion of each of the
     * first two types, topped up from the end of the array while skipping file names already
     * picked. Example: types [A, B] and emotions [x:A, y:B, z:A] give z for A and y for B, so [z,
     * y].
     */
    private void buildSecondaryOtherEmotions(OtherEmotionConfigItem config) {
        int size = config.manEmotionList != null ? config.manEmotionList.length : 0;
        if (size > 0) {
            List<PopEmotionItem> results = new ArrayList<>();
            int length = config.typeList != null ? config.typeList.length : 0;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    results.addAll(filterEmotionsByTypeReversed(config.typeList[i].typeId, config.manEmotionList));
                    if (i + 1 == TYPE_LOOKUP_LIMIT) {
                        break;
                    }
                }
                if (results.size() < SECONDARY_LIMIT) {
                    Map<String, PopEmotionItem> cacheMap = new HashMap<>();
                    for (PopEmotionItem item : results) {
                        cacheMap.put(((OtherEmotionConfigEmotionItem) item.emotion).fileName, item);
                    }
                    for (int i = config.manEmotionList.length - 1; i >= 0; i--) {
                        OtherEmotionConfigEmotionItem item = config.manEmotionList[i];
                        if (cacheMap.get(item.fileName) == null) {
                            results.add(toEmotionItem(item));
                        }
                        if (isListSizeReached(results, SECONDARY_LIMIT)) {
                            break;
                        }
                    }
                }
            } else {
                for (int i = config.manEmotionList.length - 1; i >= 0; i--) {
                    results.add(toEmotionItem(config.manEmotionList[i]));
                    if (isListSizeReached(results, SECONDARY_LIMIT)) {
                        break;
                    }
                }
            }
            secondaryList.addAll(results);
        }
    }

    private void notifyIconsListeners() {
        // Hands each listener the manager's own list object, which a later loadIcons or clear
        // empties in place; the birthday flag is read at delivery time, so a mode change while a
        // request is in flight decides which list is sent.
        List<PopEmotionItem> list = primaryList;
        if (isBirthdayMode) {
            list = secondaryList;
        }
        for (OnIconsListener listener : listeners) {
            listener.onIconsList(list);
        }
    }

    private void requestMagicIconConfig() {
        RequestJniLiveChat.GetMagicIconConfig(new OnGetMagicIconConfigCallback() {
            @Override
            public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config) {
                // The callback only packages the result; all list work waits for the main-looper
                // handler.
                Message message = Message.obtain();
                message.what = MSG_MAGIC_ICON_CONFIG;
                message.arg1 = isSuccess ? RESULT_SUCCESS : RESULT_FAILURE;
                message.obj = config;
                handler.sendMessage(message);
            }
        });
    }

    private void requestOtherEmotionConfig() {
        RequestOperator.getInstance().EmotionConfig(new OnOtherEmotionConfigCallback() {
            @Override
            public void OnOtherEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem config) {
                Message message = Message.obtain();
                message.what = MSG_OTHER_EMOTION_CONFIG;
                message.arg1 = isSuccess ? RESULT_SUCCESS : RESULT_FAILURE;
                message.obj = config;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Returns at most one emotion whose typeId matches, the first in array order; the limit check
     * after every element stops the scan as soon as one is found.
     */
    private List<PopEmotionItem> filterEmotionsByType(String typeId, OtherEmotionConfigEmotionItem[] emotionItems) {
        List<PopEmotionItem> results = new ArrayList<>();
        for (OtherEmotionConfigEmotionItem emotionItem : emotionItems) {
            if (typeId.equals(emotionItem.typeId)) {
                results.add(toEmotionItem(emotionItem));
            }
            if (isListSizeReached(results, SINGLE_TYPE_LIMIT)) {
                break;
            }
        }
        return results;
    }

    /**
     * Same rule scanning from the end, so it returns the last match.
     */
    private List<PopEmotionItem> filterEmotionsByTypeReversed(String typeId, OtherEmotionConfigEmotionItem[] emotionItems) {
        List<PopEmotionItem> results = new ArrayList<>();
        for (int i = emotionItems.length - 1; i >= 0; i--) {
            OtherEmotionConfigEmotionItem emotionItem = emotionItems[i];
            if (typeId.equals(emotionItem.typeId)) {
                results.add(toEmotionItem(emotionItem));
            }
            if (isListSizeReached(results, SINGLE_TYPE_LIMIT)) {
                break;
            }
        }
        return results;
    }

    /**
     * Returns up to PREVIEW_LIMIT icons of the given type, in array order.
     */
    private List<PopEmotionItem> filterMagicIconsByType(String typeId, MagicIconItem[] emotionItems) {
        List<PopEmotionItem> results = new ArrayList<>();
        for (MagicIconItem emotionItem : emotionItems) {
            if (typeId.equals(emotionItem.typeId)) {
                results.add(toMagicIconItem(emotionItem));
            }
            if (isListSizeReached(results, PREVIEW_LIMIT)) {
                break;
            }
        }
        return results;
    }

    /**
     * Exact equality works because callers test after each single add starting below the limit, so
     * the size meets the limit rather than passing it.
     */
    private boolean isListSizeReached(List<PopEmotionItem> list, int size) {
        return list.size() == size;
    }

    private PopEmotionItem toEmotionItem(OtherEmotionConfigEmotionItem emotionItem) {
        PopEmotionItem item = new PopEmotionItem();
        item.type = PopEmotionItem.EmotionType.Emotion;
        item.emotion = emotionItem;
        return item;
    }

    private PopEmotionItem toMagicIconItem(MagicIconItem emotionItem) {
        PopEmotionItem item = new PopEmotionItem();
        item.type = PopEmotionItem.EmotionType.MagicIcon;
        item.emotion = emotionItem;
        return item;
    }

    public void loadIcons() {
        // A load already running drops this call; listeners registered by now still receive that
        // load's result.
        if (isRequesting) {
            return;
        }
        // After an earlier load in which both configs arrived, and if ListUtils.isList accepts the
        // primary list, the cached result is sent at once without a request.
        if (ListUtils.isList(primaryList) && isMagicIconLoaded && isOtherEmotionLoaded) {
            notifyIconsListeners();
            return;
        }
        isRequesting = true;
        primaryList.clear();
        secondaryList.clear();
        isMagicIconLoaded = false;
        isOtherEmotionLoaded = false;
        // 先请求魔法表情配置，再请求普通表情配置，完成后通知监听者
        requestMagicIconConfig();
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per notification.
     */
    public void addIconsListener(OnIconsListener listener) {
        listeners.add(listener);
    }

    public void removeIconsListener(OnIconsListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Drops queued handler messages, empties the lists and listeners and resets every flag,
     * birthday mode included, so the next loadIcons starts a fresh request chain.
     */
    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (primaryList != null) {
            primaryList.clear();
        }
        if (secondaryList != null) {
            secondaryList.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
        isRequesting = false;
        isMagicIconLoaded = false;
        isOtherEmotionLoaded = false;
        isBirthdayMode = false;
    }

    /**
     * Only flips the flag; nothing is resent until the next notification.
     */
    public void resetBirthdayMode() {
        isBirthdayMode = false;
    }

    public void loadBirthdayIcons() {
        // Set before loading so the notification, whether from cache or from a new chain, delivers
        // the secondary list.
        isBirthdayMode = true;
        loadIcons();
    }

    public interface OnIconsListener {
        void onIconsList(List<PopEmotionItem> results);
    }
}
