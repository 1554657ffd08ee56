/*
 * Runs the chat screen with one lady, whose id arrives in the launch intent and filters every
 * callback. initViews2 binds the views, registers this activity as each LiveChatManager2 listener,
 * loads the stored messages, asks for history and starts a status check; onDestroy unregisters
 * them all. Most sends add the returned item to the list at once, and later send-result callbacks
 * mark it. Callbacks from any thread only build Message objects with an MSG_ code, and
 * onHandleMessage applies them to the list, the credits dialog or the offline tip. The input
 * panels share one pane below the list.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.dialog.AttachmentsDialog;
import com.quatelin.dating.livechat.dialog.ChatCreditsPurchaseDialog;
import com.quatelin.dating.livechat.dialog.ChatMoreDialog;
import com.quatelin.dating.livechat.normalexp.change.ChatEmotionIconFragment;
import com.quatelin.dating.livechat.normalexp.change.ChatMagicIconFragment;
import com.quatelin.dating.livechat.picture.change.ChatPhotoSelectFragment;
import com.quatelin.dating.livechat.theme.change.ChatThemeSelectFragment;
import com.quatelin.dating.livechat.voice.VoicePlayer;
import com.quatelin.dating.livechat.voice.change.ChatVoiceRecordFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerEmotionListener;
import com.quatelin.livechat.LiveChatManagerMagicIconListener;
import com.quatelin.livechat.LiveChatManagerMessageListener;
import com.quatelin.livechat.LiveChatManagerOtherListener;
import com.quatelin.livechat.LiveChatManagerPhotoListener;
import com.quatelin.livechat.LiveChatManagerThemeListener;
import com.quatelin.livechat.LiveChatManagerVideoListener;
import com.quatelin.livechat.LiveChatManagerVoiceListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字聊天界面: the chat with one lady. Text, expressions, emotions, magic icons, photos and voice
 * go out through LiveChatManager2; its callbacks are filtered by the lady's id and handled on the
 * main thread.
 */
public class ChatActivity extends BaseFragmentActivity implements LiveChatManagerMessageListener,
        LiveChatManagerPhotoListener, LiveChatManagerVoiceListener, LiveChatManagerVideoListener,
        LiveChatManagerEmotionListener, LiveChatManagerMagicIconListener, LiveChatManagerThemeListener,
        LiveChatManagerOtherListener, MessageListView.onMessageListViewEventListener, EmotionMagicClickListener,
        ChatMessagePreCheckTask.OnCheckListener, ChatMoreDialog.OnMenuClickListener {

    /**
     * Intent extra keys, written by launch and read in initViews2.
     */
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TARGET_NAME = "targetName";
    public static final String EXTRA_TARGET_PHOTO_URL = "targetPhotoUrl";
    public static final String EXTRA_FROM_INVITE = "fromInvite";
    public static final String EXTRA_INIT_MESSAGE = "initMessage";

    /**
     * Upper bound on typed characters, checked both when sending and when inserting a free
     * expression.
     */
    private static final int SEND_LIMIT_LENGTH = 200;

    /**
     * Codes for onHandleMessage. Each is posted by a callback that may run off the main thread,
     * with its data in obj or arg1.
     */
    private static final int MSG_RECV_MESSAGE = 1;
    private static final int MSG_SEND_RESULT = 2;
    private static final int MSG_SEND_FAIL_LIST = 3;
    private static final int MSG_REFRESH = 4;
    private static final int MSG_NO_MONEY = 5;
    private static final int MSG_STATUS = 6;

    private LiveChatManager2 liveChatManager;
    private String targetId;
    private String targetName;
    private String targetPhotoUrl;
    /**
     * Set when the man's apply-theme callback succeeds for this lady; playScene does nothing while
     * it is null.
     */
    private String appliedThemeId;

    private MessageListView messageListView;
    private EditText messageEdit;
    private View sendButton;
    private TextView ladyNameView;
    private FrameLayout paneLayout;
    private ChatOfflineTipView offlineTipView;
    private ChatMoreDialog moreDialog;
    /**
     * Kept so that unregisterListeners can detach it from the manager.
     */
    private ChatMessagePreCheckTask preCheckTask;

    private ChatEmotionIconFragment emotionIconFragment;
    private ChatMagicIconFragment magicIconFragment;
    private ChatPhotoSelectFragment photoSelectFragment;
    private ChatVoiceRecordFragment voiceRecordFragment;
    private ChatThemeSelectFragment themeSelectFragment;

    /*************************** 启动 ***************************/

    public static void launchChat(Context context, String womanId, String womanName, String photoUrl) {
        // Same as launch with fromInvite false and no initial message.
        launch(context, womanId, womanName, photoUrl, false, null);
    }

    public static void start(Context context, String womanId, String womanName, String photoUrl) {
        launch(context, womanId, womanName, photoUrl, false, null);
    }

    public static void launchChatActivity(Context context, String womanId, String womanName, String photoUrl) {
        launch(context, womanId, womanName, photoUrl, false, null);
    }

    public static void launchChatActivity(Context context, String womanId, String womanName, String photoUrl,
                                          boolean fromInvite, String initMessage) {
        launch(context, womanId, womanName, photoUrl, fromInvite, initMessage);
    }

    public static void launch(Context context, String womanId, String womanName, String photoUrl) {
        launch(context, womanId, womanName, photoUrl, false, null);
    }

    /**
     * Opens only for a logged-in member; otherwise the login is asked for.
     *
     * @param fromInvite  opened from the lady's invitation (or a cam share), so the chat is read
     * @param initMessage text put into the input box, may be null
     */
    public static void launch(Context context, String womanId, String womanName, String photoUrl,
                              boolean fromInvite, String initMessage) {
        // An empty id or a failed login check opens nothing.
        if (TextUtils.isEmpty(womanId) || !LoginManager.getInstance().checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, womanId);
        intent.putExtra(EXTRA_TARGET_NAME, womanName);
        intent.putExtra(EXTRA_TARGET_PHOTO_URL, photoUrl);
        intent.putExtra(EXTRA_FROM_INVITE, fromInvite);
        intent.putExtra(EXTRA_INIT_MESSAGE, initMessage);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /*************************** 界面 ***************************/

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_livechat_chat);
        // The shared chat manager; all sends, message lists and listener registrations below go
        // through it.
        liveChatManager = LiveChatManager2.getInstance();

        Intent intent = getIntent();
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        targetName = intent.getStringExtra(EXTRA_TARGET_NAME);
        targetPhotoUrl = intent.getStringExtra(EXTRA_TARGET_PHOTO_URL);

        ladyNameView = findViewById(R.id.tvLadyName);
        messageListView = findViewById(R.id.msgList);
        messageListView.setOnMessageListViewEventListener(this);
        messageEdit = findViewById(R.id.etMessage);
        sendButton = findViewById(R.id.btnSend);
        paneLayout = findViewById(R.id.flPane);
        sendButton.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnVoice).setOnClickListener(this);
        findViewById(R.id.btnSelectPhoto).setOnClickListener(this);
        findViewById(R.id.btnExpression).setOnClickListener(this);
        findViewById(R.id.btnEmotion).setOnClickListener(this);
        findViewById(R.id.btnTheme).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        messageEdit.setOnClickListener(this);
        offlineTipView = findViewById(R.id.chatOfflineTip);
        // The tip view needs her id, name and photo; the name and photo are set further down once
        // they are resolved.
        offlineTipView.setLadyId(targetId);

        String initMessage = intent.getStringExtra(EXTRA_INIT_MESSAGE);
        // Prefills the box without sending; the user still has to tap send.
        if (!TextUtils.isEmpty(initMessage)) {
            messageEdit.setText(initMessage);
        }

        // With no name in the intent, the detail cached by LadyDetailManager this login supplies
        // the name and, if it is missing, the photo. Without a cached detail, the id itself is
        // shown as the name.
        if (TextUtils.isEmpty(targetName)) {
            LadyDetail detail = LadyDetailManager.getInstance().getLadyDetail(targetId);
            targetName = detail != null ? detail.firstname : targetId;
            if (TextUtils.isEmpty(targetPhotoUrl) && detail != null) {
                targetPhotoUrl = detail.photoURL;
            }
        }
        ladyNameView.setText(targetName);
        offlineTipView.setLadyName(targetName);
        offlineTipView.setLadyUrl(targetPhotoUrl);

        // The listeners are registered before the first refresh and the history request, so none
        // of their callbacks can be missed.
        registerListeners();
        if (ContactsManager.getInstance() != null) {
            // Her messages arrive read while this screen shows them.
            ContactsManager.getInstance().currentContactId = targetId;
        }
        // Shows what the manager already holds for this lady, before the history arrives.
        refreshMessages();
        // The talk may have started elsewhere; its history is asked for so the list is complete.
        liveChatManager.getHistoryMessage(targetId);
        // Her status: offline shows the mail tip
        preCheckTask = new ChatMessagePreCheckTask(targetId, liveChatManager);
        preCheckTask.setOnCheckListener(this);
        preCheckTask.startCheck();
    }

    private void registerListeners() {
        // Every LiveChatManager2 interface this class implements is registered here. Each must be
        // unregistered in onDestroy, or the manager keeps a reference to this finished activity.
        liveChatManager.registerMessageListener(this);
        liveChatManager.registerPhotoListener(this);
        liveChatManager.registerVoiceListener(this);
        liveChatManager.registerVideoListener(this);
        liveChatManager.registerEmotionListener(this);
        liveChatManager.registerMagicIconListener(this);
        liveChatManager.registerThemeListener(this);
        liveChatManager.registerOtherListener(this);
    }

    private void unregisterListeners() {
        liveChatManager.unregisterMessageListener(this);
        liveChatManager.unregisterPhotoListener(this);
        liveChatManager.unregisterVoiceListener(this);
        liveChatManager.unregisterVideoListener(this);
        liveChatManager.unregisterEmotionListener(this);
        liveChatManager.unregisterMagicIconListener(this);
        liveChatManager.unregisterThemeListener(this);
        liveChatManager.unregisterOtherListener(this);
        liveChatManager.removeOtherListener(preCheckTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        // A voice message still playing is stopped when the screen goes away.
        VoicePlayer.getInstance(this).stop();
        messageListView.release();
        // The current contact is cleared only if it still names this lady, because another chat
        // screen may have set its own id in the meantime.
        if (ContactsManager.getInstance() != null && targetId != null
                && targetId.equals(ContactsManager.getInstance().currentContactId)) {
            ContactsManager.getInstance().currentContactId = "";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivMore) {
            // The menu dialog is built once and reused; its end-chat entry is refreshed each time
            // it opens.
            if (moreDialog == null) {
                moreDialog = new ChatMoreDialog(this);
                moreDialog.setOnMenuClickListener(this);
            }
            // The end-chat text is passed only while a session with her is running, and null
            // otherwise.
            moreDialog.updateEndChatItem(false, liveChatManager.getUserItem(targetId).isInSession() ? getString(R.string.livechat_end_chat) : null);
            moreDialog.showAt(v);
        } else if (id == R.id.btnSend) {
            sendTextMessage();
        } else if (id == R.id.etMessage) {
            // Tapping the input box hides any open panel.
            hidePane();
        } else if (id == R.id.btnVoice) {
            // Each panel fragment is created on first use and kept for reuse while the activity
            // lives.
            if (voiceRecordFragment == null) {
                voiceRecordFragment = new ChatVoiceRecordFragment();
            }
            showPane(voiceRecordFragment, ChatVoiceRecordFragment.class);
        } else if (id == R.id.btnSelectPhoto) {
            if (photoSelectFragment == null) {
                photoSelectFragment = new ChatPhotoSelectFragment();
            }
            showPane(photoSelectFragment, ChatPhotoSelectFragment.class);
        } else if (id == R.id.btnExpression) {
            if (magicIconFragment == null) {
                magicIconFragment = new ChatMagicIconFragment();
            }
            showPane(magicIconFragment, ChatMagicIconFragment.class);
        } else if (id == R.id.btnEmotion) {
            if (emotionIconFragment == null) {
                emotionIconFragment = new ChatEmotionIconFragment();
            }
            showPane(emotionIconFragment, ChatEmotionIconFragment.class);
        } else if (id == R.id.btnTheme) {
            // Her id and name are set only at creation, which is enough because one activity
            // serves one lady.
            if (themeSelectFragment == null) {
                themeSelectFragment = new ChatThemeSelectFragment();
                themeSelectFragment.setWomanId(targetId);
                themeSelectFragment.setEmptyMsg(targetName);
            }
            showPane(themeSelectFragment, ChatThemeSelectFragment.class);
        }
    }

    /**
     * The panel fragments live in flPane; each is added once and then shown alone.
     */
    private void showPane(Fragment fragment, Class<? extends Fragment> fragmentClass) {
        // The keyboard is hidden first, so it and the pane are never shown together.
        hideSoftInput(messageEdit, true);
        paneLayout.setVisibility(View.VISIBLE);
        // The lookup is by class, so a fragment of that class already in the manager is not added
        // again.
        if (FragmentUtils.findFragment(getSupportFragmentManager(), fragmentClass) == null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.flPane, true);
        }
        FragmentUtils.hideAllShowFragment(fragment);
        // Keeps the newest message visible above the opened pane.
        messageListView.scrollToBottom(true);
    }

    private void hidePane() {
        paneLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first; only a second back leaves the screen.
        if (paneLayout.getVisibility() == View.VISIBLE) {
            hidePane();
            return;
        }
        super.onBackPressed();
    }

    /*************************** 消息 ***************************/

    private void refreshMessages() {
        List<LCMessageItem> list = liveChatManager.getMessageList(targetId, "");
        if (list != null) {
            // The copy is taken while holding the list's own lock, so the view gets a snapshot and
            // later changes to the manager's list do not reach it directly.
            synchronized (list) {
                messageListView.replaceMessages(new ArrayList<LCMessageItem>(list));
            }
        }
        // Scrolls without animation (false), unlike addMessageToList, which animates.
        messageListView.scrollToBottom(false);
    }

    private void addMessageToList(LCMessageItem messageItem) {
        // A null item adds nothing and does not scroll.
        if (messageItem != null) {
            messageListView.addMessage(messageItem);
            messageListView.scrollToBottom(true);
        }
    }

    private void sendTextMessage() {
        String content = messageEdit.getText().toString();
        // If the box holds only whitespace or nothing, it shakes and vibrates instead of sending.
        if (content.trim().length() < 1) {
            shakeViewWithVibrate(messageEdit, true);
            return;
        }
        // Over the limit, the text is kept and a toast gives the limit; at 201 characters nothing
        // is sent.
        if (content.length() > SEND_LIMIT_LENGTH) {
            ToastUtil.showToast(this, getString(R.string.livechat_msg_too_long, SEND_LIMIT_LENGTH));
            return;
        }
        // Each line break becomes two spaces, so the message goes out on one line.
        content = content.replaceAll("\n", "  ");
        // The returned item is shown at once; its success or failure comes later through
        // OnSendMessage.
        addMessageToList(liveChatManager.sendTextMessage(targetId, content, LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT));
        // The box is cleared only after a send was attempted; the early returns above keep the
        // text for editing.
        messageEdit.setText("");
    }

    /**
     * Goes through the send button, as a tap on it would.
     */
    public void clickSend() {
        // Runs the same checks as a tap does, through onClick and sendTextMessage.
        sendButton.performClick();
    }

    /**
     * Inserts the free expression at the cursor as "[img:N]", drawn as its picture.
     */
    public void onFreeExpressionClick(int index) {
        // At least 8 free characters are needed: with 193 of 200 used, only 7 remain and the tap
        // is ignored.
        if (SEND_LIMIT_LENGTH - messageEdit.getText().length() < 8) {
            return;
        }
        int resId;
        try {
            // The same lookup as AvatarImageHelper: the R.drawable field named e plus the index,
            // or 0 when it is absent.
            resId = R.drawable.class.getDeclaredField("e" + index).getInt(null);
        } catch (Exception e) {
            resId = 0;
        }
        if (resId == 0) {
            return;
        }
        // The image is drawn as a square of the expre_drawable_size dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.expre_drawable_size);
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        drawable.setBounds(0, 0, size, size);
        // The placeholder text is what gets sent; the image span only draws it in the box.
        String text = "[img:" + index + "]";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span is inserted at the cursor; a selection start of -1 (no cursor) is clamped to
        // the start of the text.
        messageEdit.getEditableText().insert(Math.max(0, messageEdit.getSelectionStart()), spannable);
    }

    public void sendPhoto(String photoPath) {
        // An empty path sends nothing.
        if (!TextUtils.isEmpty(photoPath)) {
            addMessageToList(liveChatManager.sendPhoto(targetId, photoPath));
        }
    }

    /**
     * @param seconds recorded length; under one second nothing is sent
     */
    public void sendVoiceMessage(String voicePath, long seconds) {
        // The length is cast to int for the manager only after this check; 0 seconds sends
        // nothing.
        if (seconds < 1) {
            ToastUtil.showToast(this, R.string.livechat_record_voice_too_short);
            return;
        }
        // Always sent with the format "aac" and the length in whole seconds.
        addMessageToList(liveChatManager.sendVoice(targetId, voicePath, "aac", (int) seconds));
    }

    /**
     * A recording must not be mixed with a voice message playing.
     */
    public void onVoiceRecordStart() {
        VoicePlayer.getInstance(this).stop();
    }

    /**
     * Plays the lady's applied theme scene again for both sides.
     */
    public void playScene() {
        // Replays only after a theme has been applied during this screen's lifetime; before that
        // the tap does nothing.
        if (!TextUtils.isEmpty(appliedThemeId)) {
            liveChatManager.manApplyTheme(targetId, appliedThemeId);
        }
    }

    @Override
    public void onEmotionClick(OtherEmotionConfigEmotionItem emotion) {
        // Null clicks are ignored; the emotion is sent by its fileName field.
        if (emotion != null) {
            addMessageToList(liveChatManager.sendEmotion(targetId, emotion.fileName));
        }
    }

    @Override
    public void onMagicIconClick(MagicIconItem magicIcon) {
        if (magicIcon != null) {
            addMessageToList(liveChatManager.sendMagicIcon(targetId, magicIcon.id));
        }
    }

    private void resendMessage(LCMessageItem messageItem) {
        // The failed item is removed and a new one is sent from its content. The list is then
        // rebuilt from the manager instead of adding the returned item.
        liveChatManager.removeMessage(messageItem);
        // Only these five types can be resent; an item of any other type is removed and not sent
        // again.
        switch (messageItem.msgType) {
            case Text:
                liveChatManager.sendTextMessage(targetId, messageItem.getTextItem().message, LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
                break;
            case Emotion:
                liveChatManager.sendEmotion(targetId, messageItem.getEmotionItem().emotionId);
                break;
            case Photo:
                liveChatManager.sendPhoto(targetId, messageItem.getPhotoItem().srcFilePath);
                break;
            case Voice:
                liveChatManager.sendVoice(targetId, messageItem.getVoiceItem().filePath, "aac", messageItem.getVoiceItem().timeLength);
                break;
            case MagicIcon:
                liveChatManager.sendMagicIcon(targetId, messageItem.getMagicIconItem().getMagicIconId());
                break;
            default:
                break;
        }
        // A full reload is needed here because the resent item is never added to the list
        // directly.
        refreshMessages();
    }

    private void showCreditsPurchase(String tips) {
        // Every no-money path ends here, passing her id, photo URL and name along with the tip
        // text.
        ChatCreditsPurchaseDialog.showCreditsPurchase(this, targetId, targetPhotoUrl, targetName, tips);
    }

    /*********************** MessageListView ***********************/

    @Override
    public boolean onSendMsgCheck(LCMessageItem item) {
        // There is no check here; every message the list view asks about may be sent.
        return true;
    }

    @Override
    public void onCreditsPurchase(LCMessageItem messageItem) {
        // The message type picks the kind of paid feature, and that picks the wording of the
        // buy-credits tip.
        LiveChatMessageHelper.NoMoneyFunctionType functionType = LiveChatMessageHelper.toNoMoneyFunctionType(messageItem.msgType);
        showCreditsPurchase(LiveChatMessageHelper.getNoMoneyTip(this, functionType));
    }

    @Override
    public void onErrorButtonClick(final LCMessageItem messageItem) {
        // Only items sent by the man get the error dialog; received ones are ignored.
        if (messageItem == null || messageItem.sendType != LCMessageItem.SendType.Send) {
            return;
        }
        MaterialDialogAlert dialog = new MaterialDialogAlert(this);
        // A no-money failure adds a buy-credits button before retry; every other error just says
        // that sending failed.
        if (messageItem.sendErrorNo != null && messageItem.sendErrorNo.errType == LiveChatErrType.NoMoney) {
            dialog.setMessage(getString(R.string.send_error_not_enough_money));
            dialog.addButton(dialog.createButton(getString(R.string.common_buy_credits), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCreditsPurchase(messageItem);
                }
            }));
        } else {
            dialog.setMessage(getString(R.string.send_error_text_normal));
        }
        // Retry goes through resendMessage, which drops the failed item and sends its content
        // anew.
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(messageItem);
            }
        }));
        dialog.addButton(dialog.createButton(getString(R.string.common_btn_cancel), null));
        dialog.show();
    }

    /*********************** LiveChatManager 回调 (任意线程) ***********************/

    private boolean isTarget(String userId) {
        // A null targetId or user id never matches.
        return targetId != null && targetId.equals(userId);
    }

    private boolean isTarget(LCMessageItem item) {
        // Matches a message whether she sent it or received it, so the man's own sent items pass
        // too.
        return item != null && (isTarget(item.fromId) || isTarget(item.toId));
    }

    private void postRecv(LCMessageItem item) {
        // Unlike isTarget(item), only the sender is checked here, so an item from the man to her
        // is not added by this path.
        if (item != null && isTarget(item.fromId)) {
            Message msg = Message.obtain();
            msg.what = MSG_RECV_MESSAGE;
            msg.obj = item;
            sendHandlerMessage(msg);
        }
    }

    private void postSendResult(LiveChatErrType errType, String errMsg, LCMessageItem item) {
        if (isTarget(item)) {
            Message msg = Message.obtain();
            msg.what = MSG_SEND_RESULT;
            // The error type travels as its ordinal in the code field with the item as data, so
            // onHandleMessage compares ordinals.
            msg.obj = new ResultInfo(errType.ordinal(), errMsg, "", item);
            sendHandlerMessage(msg);
        }
    }

    private void postRefresh(String userId) {
        // Callbacks that only change stored state post MSG_REFRESH, which rebuilds the whole list
        // from the manager rather than patching one row.
        if (isTarget(userId)) {
            sendHandlerEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Every MSG_ code is handled here on the handler's thread; obj and arg1 are read with the
        // types the posting method put in.
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Received items are appended one at a time, with no full reload.
            case MSG_RECV_MESSAGE:
                addMessageToList((LCMessageItem) msg.obj);
                break;
            case MSG_SEND_RESULT: {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                messageListView.updateSendResult(resultInfo);
                // A send that failed for lack of money also opens the credits purchase, worded for
                // that item's type.
                if (resultInfo.code == LiveChatErrType.NoMoney.ordinal()) {
                    onCreditsPurchase((LCMessageItem) resultInfo.data);
                }
                break;
            }
            case MSG_SEND_FAIL_LIST: {
                // This is the list built in OnSendMessageListFail: only this lady's items, all
                // sharing the error ordinal in arg1.
                ArrayList<LCMessageItem> failList = (ArrayList<LCMessageItem>) msg.obj;
                for (LCMessageItem item : failList) {
                    messageListView.updateSendResult(new ResultInfo(msg.arg1, "", "", item));
                }
                // One purchase dialog covers the whole batch, worded after the first failed item's
                // type.
                if (msg.arg1 == LiveChatErrType.NoMoney.ordinal() && !failList.isEmpty()) {
                    onCreditsPurchase(failList.get(0));
                }
                break;
            }
            case MSG_REFRESH:
                refreshMessages();
                break;
            case MSG_NO_MONEY:
                showCreditsPurchase((String) msg.obj);
                break;
            case MSG_STATUS:
                // The tip shows only for the offline-or-hidden status; any other status hides it.
                offlineTipView.setTipVisible(msg.obj == LiveChatClient.UserStatusType.USTATUS_OFFLINE_OR_HIDDEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSendMessage(LiveChatErrType errType, String errMsg, LCMessageItem item) {
        postSendResult(errType, errMsg, item);
    }

    @Override
    public void OnRecvMessage(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnRecvWarning(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnRecvEditMsg(String fromId) {
        postRefresh(fromId);
    }

    @Override
    public void OnRecvSystemMsg(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnSendMessageListFail(LiveChatErrType errType, ArrayList<LCMessageItem> msgList) {
        // The list is filtered here, off the main thread, so the handler only gets this lady's
        // items; nothing is posted when none match.
        ArrayList<LCMessageItem> mine = new ArrayList<LCMessageItem>();
        if (msgList != null) {
            for (LCMessageItem item : msgList) {
                if (isTarget(item)) {
                    mine.add(item);
                }
            }
        }
        if (!mine.isEmpty()) {
            Message msg = Message.obtain();
            msg.what = MSG_SEND_FAIL_LIST;
            // The error type cannot share obj with the list, so its ordinal goes in arg1.
            msg.arg1 = errType.ordinal();
            msg.obj = mine;
            sendHandlerMessage(msg);
        }
    }

    @Override
    public void OnRecvNoMoneyError(LCUserItem userItem, String errMsg) {
        // A null user item or another lady's error is ignored; the message text becomes the dialog
        // tip.
        if (userItem != null && isTarget(userItem.userId)) {
            Message msg = Message.obtain();
            msg.what = MSG_NO_MONEY;
            msg.obj = errMsg;
            sendHandlerMessage(msg);
        }
    }

    @Override
    public void OnSendPhoto(LiveChatErrType errType, String errMsg, String femaleId, LCMessageItem item) {
        postSendResult(errType, errMsg, item);
    }

    @Override
    public void OnRecvPhoto(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnPhotoFee(boolean IsNormalRequest, String femaleId, String photoId, LCMessageItem item) {
        // Any photo fee result for her reloads the whole list, whether it succeeded or not.
        postRefresh(femaleId);
    }

    @Override
    public void OnGetPhoto(LiveChatErrType errType, String errMsg, String femaleId, LCMessageItem message) {
        // Only a successful photo download triggers a reload.
        if (errType == LiveChatErrType.Success) {
            postRefresh(femaleId);
        }
    }

    @Override
    public void OnSendVoice(LiveChatErrType errType, String errMsg, String voiceId, LCMessageItem item) {
        postSendResult(errType, errMsg, item);
    }

    @Override
    public void OnRecvVoice(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnGetVoice(LiveChatErrType errType, String errMsg, LCMessageItem item) {
        // The check is by item rather than by id, because this callback carries no user id.
        if (errType == LiveChatErrType.Success && isTarget(item)) {
            sendHandlerEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void OnGetVideoPhoto(LiveChatErrType errType, String errno, String errmsg, String userId, String inviteId,
                                String videoId, RequestJniLiveChat.VideoPhotoType type, String filePath, ArrayList<LCMessageItem> msgList) {
        postRefresh(userId);
    }

    @Override
    public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item) {
        // Refreshes for her item whatever the fee result was.
        if (isTarget(item)) {
            sendHandlerEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void OnStartGetVideo(String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {
        postRefresh(userId);
    }

    @Override
    public void OnGetVideo(LiveChatErrType errType, String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {
        postRefresh(userId);
    }

    @Override
    public void OnRecvVideo(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnGetEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem config) {
    }

    @Override
    public void OnGetEmotionImage(boolean isSuccess, LCEmotionItem emotionItem) {
        // Not filtered by lady: any successful emotion image download reloads the list.
        if (isSuccess) {
            sendHandlerEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void OnGetEmotionPlayImage(boolean isSuccess, LCEmotionItem emotionItem) {
        if (isSuccess) {
            sendHandlerEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void OnGetEmotion3gp(boolean isSuccess, LCEmotionItem emotionItem) {
    }

    @Override
    public void OnSendEmotion(LiveChatErrType errType, String errMsg, LCMessageItem item) {
        postSendResult(errType, errMsg, item);
    }

    @Override
    public void OnRecvEmotion(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config) {
    }

    @Override
    public void OnGetMagicIconSrcImage(boolean isSuccess, LCMagicIconItem item) {
        // Reloads on every source image result, success or not, for any lady.
        sendHandlerEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void OnGetMagicIconThumbImage(boolean isSuccess, LCMagicIconItem item) {
    }

    @Override
    public void OnSendMagicIcon(LiveChatErrType errType, String errMsg, LCMessageItem item) {
        postSendResult(errType, errMsg, item);
    }

    @Override
    public void OnRecvMagicIcon(LCMessageItem item) {
        postRecv(item);
    }

    @Override
    public void OnGetPaidTheme(LiveChatErrType errType, String womanId, String errMsg, LCPaidThemeInfo[] paidThemeList) {
    }

    @Override
    public void OnGetAllPaidTheme(boolean isSuccess, String errMsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {
    }

    @Override
    public void OnManFeeTheme(LiveChatErrType errType, String womanId, String themeId, String errMsg, LCPaidThemeInfo paidThemeInfo) {
    }

    @Override
    public void OnManApplyTheme(LiveChatErrType errType, String womanId, String themeId, String errMsg, LCPaidThemeInfo paidThemeInfo) {
        // Remembers the theme only when it was applied successfully for this lady, which enables
        // playScene.
        if (errType == LiveChatErrType.Success && isTarget(womanId)) {
            appliedThemeId = themeId;
        }
    }

    @Override
    public void OnPlayThemeMotion(LiveChatErrType errType, String errMsg, String womanId, String themeId) {
    }

    @Override
    public void OnRecvThemeMotion(String themeId, String manId, String womanId) {
    }

    @Override
    public void OnRecvThemeRecommend(String themeId, String manId, String womanId) {
    }

    @Override
    public void onThemeDownloadUpdate(String themeId, int progress) {
    }

    @Override
    public void onThemeDownloadFinish(boolean isSuccess, String themeId, String themePath) {
    }

    /*********************** 状态, 历史, 菜单 ***********************/

    private void postStatus(LiveChatClient.UserStatusType statusType) {
        // Status changes are posted like the other callbacks and applied to the tip in
        // onHandleMessage.
        Message msg = Message.obtain();
        msg.what = MSG_STATUS;
        msg.obj = statusType;
        sendHandlerMessage(msg);
    }

    @Override
    public void onCheckResult(boolean isChatting, LiveChatClient.UserStatusType statusType) {
        // The chatting flag is not used; only the status reaches the tip.
        postStatus(statusType);
    }

    @Override
    public void OnChangeOnlineStatus(LCUserItem userItem) {
        // Other users' status changes are ignored; hers updates the offline tip.
        if (isTarget(userItem.userId)) {
            postStatus(userItem.statusType);
        }
    }

    @Override
    public void OnGetHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem userItem) {
        // Her history replaces the list through a full refresh from the manager.
        if (isSuccess && userItem != null) {
            postRefresh(userItem.userId);
        }
    }

    @Override
    public void onAttachmentClick() {
        // The attachments dialog gets her id and the invite id of the current talk, taken from her
        // user item.
        AttachmentsDialog.show(getSupportFragmentManager(), targetId, liveChatManager.getUserItem(targetId).inviteId);
    }

    @Override
    public void onCloseClick() {
        // Ends the talk on the manager's side; the screen stays open.
        liveChatManager.endTalk(targetId);
    }

    @Override
    public void onContactsClick() {
        ContactsInviteListActivity.start(this);
    }

    @Override
    public void onOnlineLadiesClick() {
        // The online list is asked by broadcast to refresh before the home screen opens.
        BroadcastManager.sendBroadcast(this, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
        HomeActivity.launch(this);
    }

    @Override
    public void OnLogin(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isAutoLogin) {
    }

    @Override
    public void OnLogout(LiveChatClientListener.LiveChatErrType errType, String errMsg, boolean isAutoLogin) {
    }

    @Override
    public void OnGetTalkList(LiveChatClientListener.LiveChatErrType errType, String errMsg) {
    }

    @Override
    public void OnGetUsersHistoryMessage(boolean isSuccess, String errno, String errmsg, LCUserItem[] userItems) {
    }

    @Override
    public void OnSetStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg) {
    }

    @Override
    public void OnGetUserStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCUserItem[] userList) {
    }

    @Override
    public void OnGetUserInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, LiveChatTalkUserListItem item) {
    }

    @Override
    public void OnGetUsersInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String[] userIds, LiveChatTalkUserListItem[] itemList) {
    }

    @Override
    public void OnGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errMsg, String userId, LiveChatSessionInfoItem item) {
    }

    @Override
    public void OnGetLadyCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, String womanId, boolean isOpenCam) {
    }

    @Override
    public void OnGetUsersCamStatus(LiveChatClientListener.LiveChatErrType errType, String errMsg, LiveChatUserCamStatus[] userList) {
    }

    @Override
    public void OnGetQuickMessage(String userId, List<String> msgList) {
    }

    @Override
    public void OnUpdateStatus(LCUserItem userItem) {
    }

    @Override
    public void OnRecvKickOffline(LiveChatClientListener.KickOfflineType kickType) {
    }

    @Override
    public void OnRecvEMFNotice(String fromId, LiveChatClientListener.TalkEmfNoticeType noticeType) {
    }

    @Override
    public void OnRecvLadyCamStatus(String womanId, LiveChatClient.UserStatusProtocol status) {
    }

    @Override
    public void OnGetChatInvite(ChatInviteItem item) {
    }
}
