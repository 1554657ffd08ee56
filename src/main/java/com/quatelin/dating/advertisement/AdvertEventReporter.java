/*
 * Records show and click events for ad items and forwards each one to
 * AdFlowerGiftAdvertManager.reportAdvertEvent. onAdShown and onAdClicked both go through
 * recordAdvertEvent, which starts a new thread for each event. The threads share one map from
 * advert space type to the last item seen for that space, and they lock on the map itself. When
 * the cached item for a space has the same advert id, its counters are bumped and the cached item
 * is reported. Otherwise the incoming item replaces it and is reported with the counts it already
 * carries.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.util.Log;

import com.quatelin.request.RequestJniAdvert;

import java.util.HashMap;

/**
 * 女士列表广告事件上报
 */
public class AdvertEventReporter {
    private Context context;
    /**
     * Holds at most one item per advert space type. Counts accumulate only while the same advert
     * id keeps arriving for that space.
     */
    private HashMap<RequestJniAdvert.AdvertSpaceType, AdWomanListRangAdvertItem> advertItemsByType; //广告位type

    public AdvertEventReporter(Context context){
        this.context = context;
        advertItemsByType = new HashMap<>();
    }

    private enum AdvertEventType{
        ON_SHOW,
        ON_CLICKED
    }

    /**
     * A null item is dropped before any thread is started. For example, showing advert A twice on
     * one space stores A on the first call without touching its counters, then raises A's
     * showTimes by one on the second call.
     */
    private void recordAdvertEvent(final AdWomanListRangAdvertItem item, final AdvertEventType type){
        if(item == null){
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The lookup, the update and the report all happen under this lock, so events on
                // different threads are applied and reported one at a time.
                synchronized (advertItemsByType) {
                if(advertItemsByType.containsKey(item.advertSpaceType)){
                    AdWomanListRangAdvertItem oldItem = advertItemsByType.get(item.advertSpaceType);

                    if(oldItem.adWomanListAdvert.id.equals(item.adWomanListAdvert.id)){
                        //id 相同，直接更新事件
                        if(type == AdvertEventType.ON_CLICKED){
                            //点击事件
                            oldItem.clickTimes++;

                        }else if(type == AdvertEventType.ON_SHOW){
                            //展示事件
                            oldItem.showTimes++;
                        }
                        Log.i("Jagger", "updateAdvertEvents type:" + oldItem.advertSpaceType.name() + ",id:" + oldItem.adWomanListAdvert.id + ",clickTimes:" + oldItem.clickTimes + ",showTimes:" + oldItem.showTimes);
                        AdFlowerGiftAdvertManager.reportAdvertEvent(context, oldItem);
                    }else{
                        //新ID，直接替换
                        advertItemsByType.put(item.advertSpaceType, item);
                        AdFlowerGiftAdvertManager.reportAdvertEvent(context, item);
                    }
                }else{
                    //直接放入缓存另外一个记录
                    advertItemsByType.put(item.advertSpaceType, item);
                    AdFlowerGiftAdvertManager.reportAdvertEvent(context, item);
                }
                }
            }
        };

        new Thread(runnable).start();
    }

    /**
     * click 广告上报
     * @param item
     */
    public void onAdClicked(AdWomanListRangAdvertItem item){
        recordAdvertEvent(item, AdvertEventType.ON_CLICKED);
    }

    /**
     * show 广告上报
     * @param item
     */
    public void onAdShown(AdWomanListRangAdvertItem item){
        recordAdvertEvent(item, AdvertEventType.ON_SHOW);
    }
}
