package com.quatelin.request;

import com.quatelin.request.item.Gift;
import com.quatelin.request.item.VirtualGiftTypeItem;

/**
 * 获取可发送的虚拟礼物列表回调
 */
public interface OnGetVirtualGiftListCallback {
    /**
     * @param birthdayType 生日礼物的分类id，没有时为空
     * @param pic_path_join 礼物图片/动画地址前缀，拼接礼物id使用
     */
    void OnGetVirtualGiftList(boolean isSuccess, String errno, String errmsg, VirtualGiftTypeItem[] typeList, Gift[] giftList, String birthdayType, String pic_path_join);
}
