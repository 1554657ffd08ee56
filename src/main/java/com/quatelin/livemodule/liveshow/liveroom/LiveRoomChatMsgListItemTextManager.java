/*
 * Builds the display text of one chat line. toHtml picks an HTML template by message type, and
 * senderName swaps the sender's nickname for a "me" label or appends the anchor flag.
 * processMessage then parses the HTML with a tag handler from the shared builder and hands the
 * resulting Spanned to the listener. Every user-supplied piece is HTML-escaped before it goes into
 * the bold tags, so a nickname such as "a<b>" shows literally and does not become markup. Types
 * for which toHtml returns null are dropped silently and never reach the listener.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;

import app.im.model.ChatMessageItem;

/**
 * Turns the room's messages into the styled lines of the message list: "name: text", gifts,
 * entering the room and system notices. The anchor's and my own name are marked.
 */
public class LiveRoomChatMsgListItemTextManager {

    public interface onMsgItemSpannedListener {
        void onRefreshList();

        void onSpanned(ChatMessageItem chatMessageItem);
    }

    private Context context;
    private IMRoomInItem.IMLiveRoomType roomType;
    private CustomerHtmlTagHandler.Builder htmlTagBuilder;
    private ChatStyleProvider styleProvider;
    private String anchorId;
    private String selfId;
    private onMsgItemSpannedListener listener;

    public LiveRoomChatMsgListItemTextManager(Context context, IMRoomInItem.IMLiveRoomType roomType, CustomerHtmlTagHandler.Builder htmlTagBuilder,
                                              ChatStyleProvider styleProvider, String anchorId, String selfId) {
        this.context = context;
        this.roomType = roomType;
        this.htmlTagBuilder = htmlTagBuilder;
        this.styleProvider = styleProvider;
        this.anchorId = anchorId;
        this.selfId = selfId;
    }

    public void setOnMsgItemSpannedListener(onMsgItemSpannedListener listener) {
        this.listener = listener;
    }

    public void processMessage(IMMessageItem item) {
        if (item == null) {
            return;
        }
        String html = toHtml(item);
        if (html == null) {
            return;
        }
        ChatMessageItem chatMessageItem = new ChatMessageItem();
        chatMessageItem.message = item;
        // Parsing happens only after escaping, so the template's own b tags are the only markup; a
        // new tag handler is built from the builder for each message.
        chatMessageItem.text = Html.fromHtml(html, null, htmlTagBuilder.build());
        // Without a listener the parsed line is simply discarded.
        if (listener != null) {
            listener.onSpanned(chatMessageItem);
        }
    }

    /**
     * null for messages the list does not show
     */
    private String toHtml(IMMessageItem item) {
        // The name is escaped once here, so every template below can embed it directly.
        String name = TextUtils.htmlEncode(senderName(item));
        switch (item.msgType) {
            case Normal:
            case Barrage:
                // A text message without content still renders, as just the bold "name:" followed
                // by a space.
                String text = item.textMsgContent != null ? item.textMsgContent.message : "";
                return "<b>" + name + ":</b> " + TextUtils.htmlEncode(text);
            case Gift:
                // A gift without gift content counts as one, so the string resource receives "1".
                int num = item.giftMsgContent != null ? item.giftMsgContent.giftNum : 1;
                return "<b>" + name + "</b> " + TextUtils.htmlEncode(context.getString(R.string.live_msg_sent_gift, String.valueOf(num)));
            case RoomIn:
                return "<b>" + name + "</b> " + TextUtils.htmlEncode(context.getString(R.string.live_msg_entered_room));
            case SysNotice:
                // Notices carry no sender line, so the name computed above is not used here; a
                // notice without content drops the whole message.
                return item.sysNoticeContent != null ? TextUtils.htmlEncode(item.sysNoticeContent.message) : null;
            default:
                return null;
        }
    }

    private String senderName(IMMessageItem item) {
        // Own messages are checked first, so when selfId equals anchorId the "me" label wins over
        // the anchor flag; an empty id never matches anyone.
        if (!TextUtils.isEmpty(selfId) && selfId.equals(item.userId)) {
            return context.getString(R.string.live_msg_me);
        }
        if (!TextUtils.isEmpty(anchorId) && anchorId.equals(item.userId)) {
            return item.nickName + " " + context.getString(R.string.live_msg_anchor_flag);
        }
        return item.nickName;
    }
}
