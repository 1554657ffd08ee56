/*
 * Plain holder; type defaults to INVITE_ITEM, so an advert row must set WEB_ITEM.
 */
package com.quatelin.dating.livechat.invite;

/**
 * 邀请列表行：邀请或网页广告
 */
public class InviteListItem {

    public enum Type {
        INVITE_ITEM,
        WEB_ITEM
    }

    public Type type = Type.INVITE_ITEM;
    public InviteItem inviteItem;
    public AdInviteListAdvertItem advertItem;
}
