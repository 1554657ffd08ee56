package com.quatelin.dating.sayhi;

import com.quatelin.request.OnGetSayHiTempateCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiTempateItem;

/**
 * Say Hi 模板 (themes and notes), fetched once and kept for the session.
 */
public class SayHiTemplateManager {

    private static SayHiTemplateManager instance;

    private SayHiTempateItem templateItem;

    public static synchronized SayHiTemplateManager getInstance() {
        if (instance == null) {
            instance = new SayHiTemplateManager();
        }
        return instance;
    }

    /**
     * Answers from the cache when the templates were loaded before, else asks the server.
     */
    public void getTemplate(final OnGetSayHiTempateCallback callback) {
        if (templateItem != null) {
            callback.onGetSayHiTempate(true, "", "", templateItem);
            return;
        }
        RequestJniSayHi.GetSayHiTempate(new OnGetSayHiTempateCallback() {
            @Override
            public void onGetSayHiTempate(boolean isSuccess, String errno, String errmsg, SayHiTempateItem item) {
                if (isSuccess && item != null) {
                    templateItem = item;
                }
                callback.onGetSayHiTempate(isSuccess, errno, errmsg, item);
            }
        });
    }

    /**
     * @return the image URL of a theme id, or "" when the theme is unknown
     */
    public String getImageUrl(String bgId) {
        if (templateItem != null && templateItem.imgList != null && bgId != null) {
            for (SayHiImgTempateItem item : templateItem.imgList) {
                if (bgId.equals(item.bgId)) {
                    return item.bgUrl;
                }
            }
        }
        return "";
    }
}
