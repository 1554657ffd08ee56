/*
 * Keeps one web advert for the invite list together with the counts of how often it was shown and
 * clicked. Each change is written back at once through AdFlowerGiftAdvertManager, and the object
 * is Serializable, so the stored copy matches the object in memory.
 */
package com.quatelin.dating.livechat.invite;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.dating.advertisement.AdFlowerGiftAdvertManager;
import com.quatelin.request.item.AdHtmlAdvert;

import java.io.Serializable;

/**
 * 邀请列表网页广告实体类
 */
public class AdInviteListAdvertItem implements Serializable {
    private static final long serialVersionUID = 2871403517745562091L;
    public AdHtmlAdvert adHtmlAdvert = null;
    public long firstGotTime = 0; //首次获取时间(秒)
    public int showTimes = 0; //显示次数
    public int clickTimes = 0; //点击次数
    public boolean isShow = false;

    public AdInviteListAdvertItem() {
    }

    public void onClick(Context context) { //点击回调
        clickTimes++;
        AdFlowerGiftAdvertManager.saveInviteListAdvertItem(context, this);
    }

    public void onShow(Context context) { //可见回调
        showTimes++;
        AdFlowerGiftAdvertManager.saveInviteListAdvertItem(context, this);
    }

    /**
     * A new advert id restarts the counts; an advert without id or html hides the advert.
     */
    public void setAdAdmireAdvert(Context context, AdHtmlAdvert adHtmlAdvert) {
        // An advert that fails this check leaves the previous advert and its counts in place and
        // only clears isShow.
        if (adHtmlAdvert != null && !TextUtils.isEmpty(adHtmlAdvert.id) && !TextUtils.isEmpty(adHtmlAdvert.htmlCode)) {
            // With no previous advert, any valid one counts as new. The same id keeps the counts
            // and firstGotTime but still swaps in the new object, for example with updated html.
            if (this.adHtmlAdvert == null || !adHtmlAdvert.id.equals(this.adHtmlAdvert.id)) {
                showTimes = 0;
                clickTimes = 0;
                // Milliseconds are divided down to whole seconds, so 90,500 ms is stored as 90.
                firstGotTime = System.currentTimeMillis() / 1000;
            }
            this.adHtmlAdvert = adHtmlAdvert;
            isShow = true;
        } else {
            isShow = false;
        }
        AdFlowerGiftAdvertManager.saveInviteListAdvertItem(context, this);
    }
}
