/*
 * Turns the reply to a coupon check into the single chat tip shown for one conversation. It reads
 * the activity status, manager and user id through the ChatTipsSubscriber that created it. It then
 * picks a title, a description and their colours from three facts: first contact or not, coupon or
 * not, and invitation type. It pushes that one ChatTips to the emitter and completes it, and a
 * promotion from the activity status is used only when there is no coupon.
 */
package com.quatelin.livechat;

import com.quatelin.dating.R;
import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.item.ChatTips;
import com.quatelin.request.item.Coupon;

import io.reactivex.ObservableEmitter;

class ChatTipsCouponCallback implements OnCheckCouponCallCallback {

    /**
     * Source of the activity status, user id and manager used to pick the tip.
     */
    final ChatTipsSubscriber subscriber;
    /**
     * Emitter of the Observable being subscribed to; it receives one tip and then completion from
     * OnCheckCoupon.
     */
    final ObservableEmitter emitter;

    ChatTipsCouponCallback(ChatTipsSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void OnCheckCoupon(long taskId, boolean success, String errno, String errmsg, Coupon item) {
        // A recentTime of 0 is read as no earlier chat with this user and selects the first-chat
        // strings; any other value, such as 1, selects the chat-again strings.
        boolean isFirstContact = subscriber.activityStatus.recentTime == 0;
        // any chat type other than Invite counts as the man's invitation
        boolean isManInvite = subscriber.mapper.manager.getUserItem(subscriber.mapper.userId).chatType != LCUserItem.ChatType.Invite;
        // Only a status of Yes counts as holding a coupon; any other status falls through to the
        // activity tip or the plain no-coupon tips.
        boolean hasCoupon = Coupon.CouponStatus.Yes == item.status;

        ChatTips tips;
        if(isFirstContact) {
            // A coupon outranks any activity: with a coupon the promotion flag is never consulted,
            // and the description uses the tip description colour instead of the grey one.
            if(hasCoupon) {
                tips = isManInvite ?
                        new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_Y__man_invite_Y__title),
                                R.color.black, false,
                                subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_Y__man_invite_Y__des),
                                R.color.chat_text_tips_des) :
                        new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_Y__man_invite_N__title),
                                R.color.black, false,
                                subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_Y__man_invite_N__des),
                                R.color.chat_text_tips_des);
            } else {
                // With no coupon, a flagged activity replaces the resource strings with the
                // server-provided title and description, shown in the tip title colour and grey.
                if (subscriber.activityStatus.isActivityFlag) {
                    tips = new ChatTips(subscriber.activityStatus.activityTitle,
                            R.color.chat_text_tips_title, false,
                            subscriber.activityStatus.activityDesc,
                            R.color.color_666666);
                } else {
                    tips = isManInvite ?
                            new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_N__man_invite_Y__title),
                                    R.color.black, false,
                                    subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_N__man_invite_Y__des),
                                    R.color.color_666666) :
                            new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_N__man_invite_N__title),
                                    R.color.black, false,
                                    subscriber.mapper.manager.context.getString(R.string.livechat_first_chat_discount_N__coupon_N__man_invite_N__des),
                                    R.color.color_666666);
                }
            }
        } else {
            // The chat-again branch mirrors the first-contact one and differs only in which string
            // resources are loaded.
            if(hasCoupon) {
                tips = isManInvite ?
                        new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_Y__man_invite_Y__title),
                                R.color.black, false,
                                subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_Y__man_invite_Y__des),
                                R.color.chat_text_tips_des) :
                        new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_Y__man_invite_N__title),
                                R.color.black, false,
                                subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_Y__man_invite_N__des),
                                R.color.chat_text_tips_des);
            } else {
                if (subscriber.activityStatus.isActivityFlag) {
                    tips = new ChatTips(subscriber.activityStatus.activityTitle,
                            R.color.chat_text_tips_title, false,
                            subscriber.activityStatus.activityDesc,
                            R.color.color_666666);
                } else {
                    tips = isManInvite ?
                            new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_N__man_invite_Y__title),
                                    R.color.black, false,
                                    subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_N__man_invite_Y__des),
                                    R.color.color_666666) :
                            new ChatTips(subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_N__man_invite_N__title),
                                    R.color.black, false,
                                    subscriber.mapper.manager.context.getString(R.string.livechat_chat_again_discount_N__coupon_N__man_invite_N__des),
                                    R.color.color_666666);
                }
            }
        }

        // onNext followed by onComplete ends the Observable, so the one built by ChatTipsMapper
        // yields exactly one ChatTips per coupon reply.
        emitter.onNext(tips);
        emitter.onComplete();
    }

}
