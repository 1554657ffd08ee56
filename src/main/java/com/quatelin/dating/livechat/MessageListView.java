package com.quatelin.dating.livechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quatelin.dating.cam.CamShareLivechatAdapter;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClientListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表: the messages of one lady, drawn by CamShareLivechatAdapter. Rows re-read the chat
 * manager's state on every refresh, so the update* calls only redraw.
 */
public class MessageListView extends ListView {

    public interface onMessageListViewEventListener extends CamShareLivechatAdapter.OnErrorButtonClickListener {
        /**
         * @return false to keep a message I send out of the list
         */
        boolean onSendMsgCheck(LCMessageItem item);

        /**
         * A message that failed for lack of credits was tapped.
         */
        void onCreditsPurchase(LCMessageItem messageItem);
    }

    private CamShareLivechatAdapter adapter;
    private String userName = "";
    private List<LCMessageItem> messages = new ArrayList<LCMessageItem>();
    private onMessageListViewEventListener eventListener;

    public MessageListView(Context context) {
        super(context);
        init();
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        createAdapter();
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LCMessageItem item = messages.get(position);
                if (eventListener != null && item.sendType == LCMessageItem.SendType.Send
                        && item.sendErrorNo != null
                        && item.sendErrorNo.errType == LiveChatClientListener.LiveChatErrType.NoMoney) {
                    eventListener.onCreditsPurchase(item);
                }
            }
        });
    }

    private void createAdapter() {
        if (adapter != null) {
            adapter.stopEmotions();
        }
        adapter = new CamShareLivechatAdapter(getContext(), userName);
        adapter.setOnErrorButtonClickListener(eventListener);
        adapter.setMessages(messages);
        setAdapter(adapter);
    }

    /**
     * The lady's name heads her rows; it is taken from the first of her messages that carries it.
     */
    private void checkUserName(List<LCMessageItem> items) {
        if (!TextUtils.isEmpty(userName)) {
            return;
        }
        for (LCMessageItem item : items) {
            if (item.getUserItem() != null && !TextUtils.isEmpty(item.getUserItem().userName)) {
                userName = item.getUserItem().userName;
                createAdapter();
                return;
            }
        }
    }

    public void setOnMessageListViewEventListener(onMessageListViewEventListener listener) {
        this.eventListener = listener;
        adapter.setOnErrorButtonClickListener(listener);
    }

    /**
     * The adapter draws chat content only; notices (warning, system...) have no row.
     */
    private static boolean isShown(LCMessageItem item) {
        switch (item.msgType) {
            case Text:
            case Emotion:
            case Voice:
            case Photo:
            case Video:
            case MagicIcon:
                return true;
            default:
                return false;
        }
    }

    public void replaceMessages(List<LCMessageItem> list) {
        messages.clear();
        if (list != null) {
            for (LCMessageItem item : list) {
                if (isShown(item)) {
                    messages.add(item);
                }
            }
        }
        checkUserName(messages);
        adapter.setMessages(messages);
    }

    /**
     * @return the row showing the message once laid out, else null
     */
    public View addMessage(LCMessageItem messageItem) {
        if (!isShown(messageItem)) {
            return null;
        }
        if (messageItem.sendType == LCMessageItem.SendType.Send && eventListener != null
                && !eventListener.onSendMsgCheck(messageItem)) {
            return null;
        }
        List<LCMessageItem> one = new ArrayList<LCMessageItem>();
        one.add(messageItem);
        checkUserName(one);
        messages.add(messageItem);
        adapter.addMessage(messageItem);
        int position = messages.size() - 1;
        return getChildAt(position - getFirstVisiblePosition());
    }

    public void scrollToBottom(boolean smooth) {
        if (adapter.getCount() == 0) {
            return;
        }
        if (smooth) {
            smoothScrollToPosition(adapter.getCount() - 1);
        } else {
            setSelection(adapter.getCount() - 1);
        }
    }

    public void updateSendResult(ResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.data instanceof LCMessageItem) {
            LCMessageItem item = (LCMessageItem) resultInfo.data;
            // The manager may answer with its own copy; the row of the same message is replaced.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).msgId == item.msgId) {
                    messages.set(i, item);
                }
            }
            adapter.setMessages(messages);
        }
    }

    public void updatePhotoFee(LCMessageItem item) {
        adapter.notifyDataSetChanged();
    }

    public void updatePhotoDownload(LCMessageItem item) {
        adapter.notifyDataSetChanged();
    }

    public void updateVideoPhoto(List<LCMessageItem> items) {
        adapter.notifyDataSetChanged();
    }

    public void updateVideo(List<LCMessageItem> items) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops the emotion animations; call when the screen goes away.
     */
    public void release() {
        adapter.stopEmotions();
    }
}
