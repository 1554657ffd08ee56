/*
 * Keeps a process-wide cache of schedule duration items and country time zones, loaded from
 * LiveRequestOperator and shared through getInstance. loadPriceList and loadZoneList register an
 * optional OnDataListener, then send a request only when the list is empty and none is running for
 * it; otherwise they notify at once. Replies are posted to a main-looper Handler, which replaces
 * the cached list when the reply is non-empty and then notifies listeners whether the request
 * succeeded or not. Each listener is kept once and dropped after a notification that finds the
 * other list not loading. clear resets everything so the next load fetches again.
 */
package com.quatelin.livemodule.liveshow.schedule;

import app.im.result.ResponseResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetCountryTimeZoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleDurationListCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.manager.LiveConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScheduleZoneAndPriceDataManager {
    /**
     * Codes telling the handler which reply a message carries.
     */
    private static final int MSG_PRICE_LIST = 0x0C;
    private static final int MSG_ZONE_LIST = 0x0D;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ScheduleZoneAndPriceDataManager instance;
    private List<LSCountryTimeZoneItem> zoneList;
    private List<LSScheduleDurationItem> durationList;
    /**
     * Index of durationList by its duration field, rebuilt together with it; if two items share a
     * duration, the later one wins.
     */
    private Map<Integer,LSScheduleDurationItem> durationMap;
    private List<OnDataListener> listeners;
    private Handler handler;

    /**
     * Each flag is true from the start of its request until the reply has been handled. During
     * that time repeated load calls only add listeners instead of sending again, and the notify
     * methods read the flags to decide whether to remove listeners.
     */
    private boolean priceLoading;
    private boolean zoneLoading;

    public static ScheduleZoneAndPriceDataManager getInstance(){
        if(instance == null){
            instance = new ScheduleZoneAndPriceDataManager();
        }
        return instance;
    }

    private ScheduleZoneAndPriceDataManager(){
        zoneList = new ArrayList<>();
        durationList= new ArrayList<>();
        durationMap = new HashMap<>();
        listeners = new ArrayList<>();

        priceLoading = false;
        zoneLoading = false;

        // Every cache change and listener call happens on the main thread through this handler.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseResult result = (ResponseResult)msg.obj;
                switch (msg.what){
                    case MSG_PRICE_LIST:{
                        // data is the raw array from the request callback; a null or empty array
                        // leaves the previous list in place.
                        LSScheduleDurationItem[] arr = (LSScheduleDurationItem[])result.data;
                        if (arr != null && arr.length > 0) {
                            durationList.clear();
                            durationList.addAll(Arrays.asList(arr));
                            durationMap.clear();
                            for(LSScheduleDurationItem item : durationList){
                                durationMap.put(item.duration,item);
                            }
                        }
                        //发送消息，无论成功失败，均发送
                        notifyPriceListeners();
                        // Cleared only once the reply is handled, so after a failed load a later
                        // loadPriceList call sends a fresh request.
                        priceLoading = false;
                    }break;
                    case MSG_ZONE_LIST:{
                        LSCountryTimeZoneItem[] arr = (LSCountryTimeZoneItem[])result.data;
                        if (arr != null && arr.length > 0) {
                            zoneList.clear();
                            zoneList.addAll(Arrays.asList(arr));
                        }
                        //发送消息，无论成功失败，均发送
                        notifyZoneListeners();
                        // Same as for prices: a failed zone load can be retried by the next
                        // loadZoneList call.
                        zoneLoading = false;
                    }break;
                }
            }
        };
    }

    /**
     * 加载所有数据
     */
    public void loadAll(){
        // Warms both caches with no listener, zones first; addListener ignores the null.
        loadZoneList(null);
        loadPriceList(null);
    }

    /**
     * With an empty cache, the first call sets priceLoading and sends a request, and a second call
     * before the reply only adds its listener; both listeners hear the reply. Once loaded, a call
     * notifies at once, and the notification goes to every registered listener, not only the new
     * one.
     */
    public void loadPriceList(OnDataListener listener){
        addListener(listener);

        if(!ListUtils.isList(durationList)){
            if(!priceLoading){
                priceLoading = true;
                requestPriceList();
            }
        }else{
            notifyPriceListeners();
        }
    }

    public void loadZoneList(OnDataListener listener){
        addListener(listener);

        if(!ListUtils.isList(zoneList)){
            if(!zoneLoading){
                zoneLoading = true;
                requestZoneList();
            }
        }else{
            notifyZoneListeners();
        }
    }

    /**
     * Returns the list that later replies and clear empty and refill in place.
     */
    public List<LSScheduleDurationItem> getDurationList() {
        return durationList;
    }

    /**
     * Returns the list that later replies and clear empty and refill in place.
     */
    public List<LSCountryTimeZoneItem> getZoneList() {
        return zoneList;
    }

    /**
     * 获取对应的 LSScheduleDurationItem 项
     */
    public LSScheduleDurationItem getDurationItem(int duration){
        // A missing duration falls back to the first item. For example, with durations [30, 60] a
        // request for 45 gets the 30 item, and null comes back only when the list is empty.
        LSScheduleDurationItem item = durationMap.get(duration);
        if(item == null){
            //如果不存在，取第一项(如果存在)
            if(durationList.size() > 0){
                item = durationList.get(0);
            }
        }
        return item;
    }

    private void requestPriceList(){
        // The callback may run on any thread; it only posts the reply, so the cache changes in the
        // handler.
        LiveRequestOperator.getInstance().GetScheduleDurationList(new OnGetScheduleDurationListCallback() {
            @Override
            public void onGetScheduleDurationList(boolean success, int errCode, String errMsg, LSScheduleDurationItem[] list) {
                ResponseResult result = new ResponseResult(success,errCode,errMsg,list);
                Message msg = Message.obtain();
                msg.what = MSG_PRICE_LIST;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    private void requestZoneList(){
        LiveRequestOperator.getInstance().GetCountryTimeZoneList(new OnGetCountryTimeZoneListCallback() {
            @Override
            public void onGetCountryTimeZoneList(boolean success, int errCode, String errMsg, LSCountryTimeZoneItem[] list) {
                ResponseResult result = new ResponseResult(success, errCode, errMsg, list);
                Message msg = Message.obtain();
                msg.what = MSG_ZONE_LIST;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Listeners are one-shot and both lists share them: they are removed once no zone list is
     * still loading, so a listener waiting for that list keeps it.
     */
    private void notifyPriceListeners(){
        synchronized (listeners) {
            Iterator<OnDataListener> it = listeners.iterator();
            while (it.hasNext()) {
                OnDataListener listener = it.next();
                listener.onPriceList();
                // Example: if zones are still loading when prices arrive, a listener gets
                // onPriceList and stays. When zones arrive, priceLoading is already false, so it
                // gets onZoneList and is removed.
                if (!zoneLoading) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Removes the listeners once no duration list is still loading.
     */
    private void notifyZoneListeners(){
        synchronized (listeners) {
            Iterator<OnDataListener> it = listeners.iterator();
            while (it.hasNext()) {
                OnDataListener listener = it.next();
                listener.onZoneList();
                // Mirrors the price case: removal waits until the duration request is no longer
                // loading.
                if (!priceLoading) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 添加监听，并在执行完相应操作后移除
     */
    public void addListener(OnDataListener listener){
        synchronized (listeners) {
            // Listeners are compared by identity, so the same object added twice is kept once, and
            // null is ignored.
            if (listener != null) {
                boolean has = false;
                Iterator<OnDataListener> it = listeners.iterator();
                while (it.hasNext()){
                    OnDataListener l = it.next();
                    if(l == listener){
                        has = true;
                        break;
                    }
                }
                if(!has){
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 清除数据
     */
    public void clear(){
        // A request still in flight is not cancelled; its reply is still handled and refills its
        // list.
        zoneList.clear();
        durationList.clear();
        durationMap.clear();
        listeners.clear();

        priceLoading = false;
        zoneLoading = false;
    }

    /**
     * 获取邀约保存时间,默认为30(小于0按0处理)
     */
    public String getScheduleSaveUp(){
        ConfigItem configItem = LiveConfigManager.getInstance().getConfigItem();
        // The value is returned as decimal text, for example "30" when no config item exists and
        // "0" for a configured negative value.
        int saveUpTime = 30;
        if(configItem != null){
            saveUpTime = configItem.scheduleSaveUp;
            if(saveUpTime<0){
                saveUpTime = 0;
            }
        }
        return String.valueOf(saveUpTime);
    }

    public void requestActivityTime(final OnGetActivityTimeCallback callback){
        // Nothing is cached here; the reply is only moved to the main thread. callback is called
        // without a null check, so it must be non-null.
        LiveRequestOperator.getInstance().GetActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(final boolean success, final int returnCode, final String message, final int timeStamp) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetActivityTime(success, returnCode, message, timeStamp);
                    }
                });
            }
        });
    }

    /**
     * Both methods run on the main thread. While a listener is registered it hears both lists'
     * notifications, whichever load it was added with.
     */
    public interface OnDataListener{
        void onPriceList();
        void onZoneList();
    }
}
