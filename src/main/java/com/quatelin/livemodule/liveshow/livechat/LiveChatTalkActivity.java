/*
 * Chat screen with one anchor, whose id, name and photo url arrive as intent extras. On creation
 * it registers with LiveChatManager, fills the message list from the manager and asks
 * LivechatRequestOperator whether a coupon exists, showing the coupon label only on a positive
 * answer. Manager callbacks that carry another user's id are ignored. For this anchor's id, a list
 * change reloads the messages and a send failure shows a credits dialog or a toast. Sending puts
 * the trimmed text through the manager. Tapping a photo or video message opens the previewer with
 * every photo and video of the chat, starting at the tapped one.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.LivechatRequestOperator;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.livechat.dialog.InsufficientCreditsDialog;
import com.quatelin.livemodule.liveshow.livechat.dialog.InsufficientCreditsOrChatMinDialog;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Live chat with an anchor: who she is, whether a free chat (coupon) is available, the messages
 * with her, and a text to send. A refused message offers credits (or chat minutes); a photo or
 * video she sent opens in the previewer.
 */
public class LiveChatTalkActivity extends BaseActionBarFragmentActivity implements LiveChatManager.OnLiveChatEventListener {

    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_ANCHOR_NAME = "anchorName";
    private static final String EXTRA_ANCHOR_PHOTO = "anchorPhotoUrl";

    private String anchorId;
    private String anchorName;
    private TextView couponText;
    private EditText inputText;
    private RecyclerView messageListView;
    private MessageAdapter messageAdapter;

    public static void launch(Context context, String anchorId, String anchorName, String anchorPhotoUrl) {
        Intent intent = new Intent(context, LiveChatTalkActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
        intent.putExtra(EXTRA_ANCHOR_PHOTO, anchorPhotoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_chat_talk);
        // The callbacks below call anchorId.equals, so the page must be started with the anchor id
        // extra (as launch does).
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        anchorName = getIntent().getStringExtra(EXTRA_ANCHOR_NAME);
        String photoUrl = getIntent().getStringExtra(EXTRA_ANCHOR_PHOTO);
        setTitleText(anchorName);

        SimpleDraweeView photoView = (SimpleDraweeView) findViewById(R.id.iv_chat_anchor_photo);
        if (!TextUtils.isEmpty(photoUrl)) {
            photoView.setImageURI(photoUrl);
        }
        ((TextView) findViewById(R.id.tv_chat_anchor_name)).setText(anchorName);
        couponText = (TextView) findViewById(R.id.tv_chat_coupon);
        findViewById(R.id.btn_chat_send_mail).setOnClickListener(this);
        findViewById(R.id.btn_chat_view_profile).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        inputText = (EditText) findViewById(R.id.et_chat_input);

        messageListView = (RecyclerView) findViewById(R.id.rv_chat_messages);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        messageListView.setAdapter(messageAdapter);
        // Registering before the first refresh means a change that lands in between still triggers
        // another refresh.
        LiveChatManager.getInstance().registerListener(this);
        refreshMessages();

        loadCoupon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so the manager stops calling into a destroyed page
        // and its views.
        LiveChatManager.getInstance().unregisterListener(this);
    }

    private void loadCoupon() {
        // The result is applied inside runOnUiThread because the callback may arrive off the main
        // thread.
        LivechatRequestOperator.getInstance().CheckCoupon(anchorId, LCRequestJniLiveChat.ServiceType.LiveChat, new OnCheckCouponCallCallback() {
            @Override
            public void OnCheckCoupon(long requestId, final boolean isSuccess, String errno, String errmsg, final Coupon coupon) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label shows only when the request succeeded, a coupon came back and
                        // its status is Yes; any failure or other status hides it.
                        boolean hasCoupon = isSuccess && coupon != null && coupon.status == Coupon.CouponStatus.Yes;
                        couponText.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private void refreshMessages() {
        // The adapter then shows whatever list the manager returns for this anchor.
        messageAdapter.messages = LiveChatManager.getInstance().getMessageList(anchorId);
        messageAdapter.notifyDataSetChanged();
        if (messageAdapter.getItemCount() > 0) {
            // Scrolls to the newest message, for example position 4 of 5; an empty list is skipped
            // because position -1 is invalid.
            messageListView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    private void sendText() {
        // Input that is empty, or only whitespace before trimming, is not sent and the box keeps
        // its text.
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The box is cleared before sending; the new message appears through onMessageListChanged,
        // not here.
        inputText.setText("");
        LiveChatManager.getInstance().sendTextMessage(anchorId, text);
    }

    @Override
    public void onMessageListChanged(String userId) {
        // Events for chats with other users are dropped.
        if (anchorId.equals(userId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }
    }

    @Override
    public void onSendMessageFail(String userId, final LiveChatClientListener.LiveChatErrType errType, final String errMsg) {
        if (!anchorId.equals(userId)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // NoMoney opens the credits dialog, NoMoneyOrChatMin the credits-or-minutes
                // dialog, and every other error shows the server's message as a toast.
                if (errType == LiveChatClientListener.LiveChatErrType.NoMoney) {
                    new InsufficientCreditsDialog(LiveChatTalkActivity.this).show();
                } else if (errType == LiveChatClientListener.LiveChatErrType.NoMoneyOrChatMin) {
                    new InsufficientCreditsOrChatMinDialog(LiveChatTalkActivity.this).show();
                } else {
                    showToast(errMsg);
                }
            }
        });
    }

    /**
     * Opens the photos and videos of the chat in the previewer, at the one tapped
     */
    private void openPreview(LCMessageItem tapped) {
        PrivatePhotoPriviewBean bean = new PrivatePhotoPriviewBean();
        bean.anchorId = anchorId;
        bean.msgList = new ArrayList<PrivatePhotoPriviewBean.IdBean>();
        for (LCMessageItem item : messageAdapter.messages) {
            if (item.msgType == LCMessageItem.MessageType.Photo || item.msgType == LCMessageItem.MessageType.Video) {
                if (item == tapped) {
                    // currPosition counts only photo and video entries. For example, with messages
                    // text, photo, text, video and the video tapped, msgList is [photo, video] and
                    // currPosition is 1. If the tapped item is not in the list, it stays 0.
                    bean.currPosition = bean.msgList.size();
                }
                PrivatePhotoPriviewBean.IdBean idBean = new PrivatePhotoPriviewBean.IdBean();
                idBean.userId = item.userId;
                idBean.msgId = item.msgId;
                bean.msgList.add(idBean);
            }
        }
        LiveChatPhotoAndVideoPreviewActivity.launchPreview(this, bean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_chat_send_mail) {
            MailReplyActivity.start(this, anchorId);
        } else if (id == R.id.btn_chat_view_profile) {
            // The profile is always opened with a not-followed state, since this page does not
            // know the follow state.
            AnchorProfileActivity.start(this, anchorName, anchorId, false, AnchorProfileActivity.TagType.Album);
        } else if (id == R.id.btn_chat_send) {
            sendText();
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so getItemCount works before the first refresh replaces the list.
         */
        private List<LCMessageItem> messages = new ArrayList<LCMessageItem>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat_message, parent, false);
            // The holder keeps no view fields; the child views are looked up again on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LCMessageItem item = messages.get(position);
            boolean sent = item.sendType == LCMessageItem.SendType.Send;
            ((LinearLayout) holder.itemView).setGravity(sent ? Gravity.END : Gravity.START);
            TextView messageText = (TextView) holder.itemView.findViewById(R.id.tv_chat_message);
            messageText.setBackgroundResource(sent ? R.color.live_chat_message_sent_bg : R.color.live_chat_message_recv_bg);
            TextView statusText = (TextView) holder.itemView.findViewById(R.id.tv_chat_message_status);
            // The status line is hidden once the message is Finish; otherwise it reads "failed"
            // for Fail and "sending" for any other status.
            statusText.setVisibility(item.statusType == LCMessageItem.StatusType.Finish ? View.GONE : View.VISIBLE);
            statusText.setText(item.statusType == LCMessageItem.StatusType.Fail ? R.string.live_chat_message_failed : R.string.live_chat_message_sending);
            if (item.msgType == LCMessageItem.MessageType.Photo || item.msgType == LCMessageItem.MessageType.Video) {
                messageText.setText(item.msgType == LCMessageItem.MessageType.Photo ? R.string.live_chat_message_photo : R.string.live_chat_message_video);
                // The listener is set here and cleared for text messages below, because a recycled
                // holder could still carry a photo's listener.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPreview(item);
                    }
                });
            } else {
                // A message without a textItem shows as empty text.
                messageText.setText(item.textItem != null ? item.textItem.message : "");
                messageText.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
