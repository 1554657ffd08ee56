package com.quatelin.request;

/**
 * JNI层虚拟礼物与写信配置接口
 */
public class RequestJniVirtualGift {

    /**
     * 可发送给女士的虚拟礼物(全部分类)
     * @param womanId 女士ID
     */
    public static native long GetVirtualGiftList(String womanId, OnGetVirtualGiftListCallback callback);

    /**
     * 热门虚拟礼物
     * @param womanId 女士ID
     */
    public static native long GetHotVirtualGiftList(String womanId, OnGetHotVirtualGiftListCallback callback);

    /**
     * 写信配置
     * @param womanId 女士ID
     */
    public static native long GetEMFConfig(String womanId, OnGetEMFConfigCallback callback);
}
