/*
 * A plain data holder with public fields; selected is rewritten by FlowersTypeLayout whenever its
 * type panel opens or an item is picked.
 */
package com.quatelin.dating.flowergift;

/**
 * 鲜花礼品分类数据
 */
public class FlowersTypeData {

    /**
     * 分类Tab项
     */
    public static class FlowerTypeItem {
        // 分类id(同时是礼品分组的key)
        public String id;
        public String name;
        public String iconUrl;
        // 是否赠送免费贺卡
        public boolean isFreeCard;
        public boolean isBonus;
        // 积分礼品合集分类
        public boolean isBonusAll;
        public boolean selected;
    }
}
