/*
 * Renders live-chat messages as list rows, giving each MessageType constant its own view type so a
 * recycled row only ever returns to the builder that created it. getView picks a create*View
 * method by type; each one inflates or reuses a row through a holder stored in the view tag, then
 * labels the sender with userName or "You: ". Sent messages get their status drawn by
 * updateStatus, and missing media is requested from the LiveChatManager2 singleton while the row
 * is bound. setMessages and addMessage refresh the list through notifyDataSetChanged. Emotion rows
 * are kept so stopEmotions can halt their animations, and error-button taps go to the listener set
 * with setOnErrorButtonClickListener.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.AvatarImageHelper;
import com.quatelin.dating.livechat.LivechatPrivatePhotoPreviewActivity;
import com.quatelin.dating.livechat.PrivatePhotoPriviewBean;
import com.quatelin.dating.livechat.VideoPlay2Activity;
import com.quatelin.dating.livechat.video.LivechatVideoItem;
import com.quatelin.dating.livechat.voice.VoicePlayer;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCMessageItem.MessageType;
import com.quatelin.livechat.LCMessageItem.SendType;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniLiveChat.VideoPhotoType;
import com.quatelin.view.EmotionPlayer;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CamShareLivechatAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read and write shared preferences, start activities and reach the
     * voice player.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list; setMessages copies the given items into it, so later changes to the
     * caller's list show only after the next setMessages or addMessage.
     */
    private List<LCMessageItem> messages;
    /**
     * Sender label for received messages; each builder writes it as the prefix "userName: ".
     */
    private String userName;
    /**
     * Built with a 28dp square size converted to pixels; in this class only its formatText is
     * used, on text messages.
     */
    private AvatarImageHelper avatarHelper;
    private OnErrorButtonClickListener errorButtonClickListener;
    /**
     * Gets one entry each time createEmotionView inflates a new row, so stopEmotions can reach
     * players in rows that are off screen or recycled.
     */
    private ArrayList<View> emotionViews;

    /**
     * Called with the message whose error button was tapped; the button is wired only inside
     * updateStatus, which runs only for messages that are not SendType.Recv.
     */
    public interface OnErrorButtonClickListener  {
        public void onErrorButtonClick(LCMessageItem messageItem);
    }

    public CamShareLivechatAdapter(Context context, String userName){
        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<LCMessageItem>();
        this.userName = userName;
        // Both avatar dimensions are the same 28dp value, converted to pixels for the current
        // screen density.
        avatarHelper = new AvatarImageHelper(context, DensityUtil.dp2px(context, 28.0F), DensityUtil.dp2px(context, 28.0F));
        emotionViews = new ArrayList<View>();
    }

    /**
     * Clears before adding, so the result holds exactly the given messages in their order, then
     * redraws every visible row.
     */
    public void setMessages(List<LCMessageItem> messages){
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when messages are inserted ahead
        // of a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, which keeps every value between 0 and
        // getViewTypeCount() - 1 as the list widget requires.
        return messages.get(position).msgType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // One type per MessageType constant, including the Warning, Notify, System, Unknow and
        // Custom types that render as empty views.
        return MessageType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Turns the ordinal from getItemViewType back into the enum so the switch can choose a
        // builder.
        MessageType type = MessageType.values()[getItemViewType(position)];
        switch (type){
            case Text:
                convertView = createTextView(position, convertView);
                break;
            case Emotion:
                convertView = createEmotionView(position, convertView);
                break;
            case Voice:
                convertView = createVoiceView(position, convertView);
                break;
            case Photo:
                convertView = createPhotoView(position, convertView);
                break;
            case Video:
                convertView = createVideoView(position, convertView);
                break;
            case MagicIcon:
                convertView = createMagicIconView(position, convertView);
                break;
            case Warning:
            case Notify:
            case System:
            case Unknow:
            case Custom:
                //公共提示内容在此不显示
                if (convertView == null) {
                    // These types still need a non-null row; a blank View is created once, and
                    // because recycling is per type, a reused convertView here is already such a
                    // blank View.
                    convertView = new View(context);
                }
                break;
        }
        return convertView;
    }

    /**
     * Builds a text row; received messages hide both status widgets, sent ones take their status
     * from updateStatus.
     */
    private View createTextView(int position, View convertView) {
        //1.初始化控件
        TextViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camshare_livechat_text, null);
            holder = new TextViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        LCMessageItem message = messages.get(position);
        if(message.sendType == SendType.Recv){
            // The text goes through avatarHelper.formatText with the sender prefix; for userName
            // "host" and message "hi" the input is "host: hi".
            holder.tvMessage.setText(avatarHelper.formatText(userName+": "+message.getTextItem().message));
            holder.btnError.setVisibility(View.GONE);
            holder.pbDownload.setVisibility(View.GONE);
        }else{
            holder.tvMessage.setText(avatarHelper.formatText("You: "+message.getTextItem().message));
            // Sent messages show progress, error or nothing depending on statusType.
            updateStatus(message, holder.pbDownload, holder.btnError);
        }
        return convertView;
    }

    /**
     * Builds an emotion row, playing animated frames when the manager already has them, otherwise
     * showing the static image and asking for the frames.
     */
    private View createEmotionView(int position, View convertView) {
        //1.初始化控件
        EmotionViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camshare_livechat_emotion, null);
            holder = new EmotionViewHolder(convertView);
            convertView.setTag(holder);
            // Added only when a row is inflated, so a recycled row is never added twice.
            emotionViews.add(convertView);
        } else {
            holder = (EmotionViewHolder) convertView.getTag();
        }

        //2.获取消息对象
        LCMessageItem message = messages.get(position);

        //3.显示主播表情
        if(holder.emotionPlayer != null){
            // A recycled row may still be animating the emotion it showed before, so its player is
            // stopped before it is rebound.
            holder.emotionPlayer.stop();
        }
        boolean needDownload = true;
        // The emotion is looked up by id in the manager, not read from the message, so it reflects
        // whatever the manager has cached.
        LCEmotionItem emotionItem = LiveChatManager2.getInstance().getEmotion(message.getEmotionItem().emotionId);
        // All four widgets are hidden first because a recycled row keeps the visibility left by
        // its previous message.
        holder.emotionPlayer.setVisibility(View.GONE);
        holder.ivEmotionDef.setVisibility(View.GONE);
        holder.btnError.setVisibility(View.GONE);
        holder.pbDownload.setVisibility(View.GONE);
        if(emotionItem != null){
            // Animation wins whenever any frames are loaded; needDownload turns false only on this
            // branch.
            if(emotionItem.playBigImages.size() > 0){
                //播放动态表情
                holder.emotionPlayer.setVisibility(View.VISIBLE);
                holder.emotionPlayer.setImageList(emotionItem.playBigImages);
                holder.emotionPlayer.play();
                needDownload = false;
            }else{
                //显示固定表情
                holder.ivEmotionDef.setVisibility(View.VISIBLE);
                // The static image is decoded only when its path is set and the file exists on
                // disk.
                if(!TextUtils.isEmpty(emotionItem.imagePath) && new File(emotionItem.imagePath).exists()){
                    Bitmap emotionBitmap = BitmapFactory.decodeFile(emotionItem.imagePath);
                    holder.ivEmotionDef.setImageBitmap(emotionBitmap);
                }
            }
        }

        //4.增加下载表情
        if(needDownload){
            // Runs when the manager has no item or no animation frames, including when a static
            // image is shown, so it repeats on each bind until frames arrive.
            LiveChatManager2.getInstance().requestEmotionPlayImage(message.getEmotionItem().emotionId);
        }

        //5.显示发送者信息及状态
        if(message.sendType == SendType.Recv){
            //显示主播名
            holder.tvMessage.setText(userName+": ");
            // Received rows show the progress bar exactly when frames were requested in this bind.
            if(needDownload){
                holder.pbDownload.setVisibility(View.VISIBLE);
            }else{
                holder.pbDownload.setVisibility(View.GONE);
            }
        }else{
            //显示you并显示消息状态
            holder.tvMessage.setText("You: ");
            updateStatus(message, holder.pbDownload, holder.btnError);
        }
        return convertView;
    }

    /**
     * Builds a voice row showing duration and unread state; a tap plays the clip and marks it
     * read.
     */
    private View createVoiceView(int position, View convertView) {
        //1.初始化控件
        VoiceViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camshare_livechat_voice, null);
            holder = new VoiceViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (VoiceViewHolder) convertView.getTag();
        }

        //2.获取消息对象
        final LCMessageItem message = messages.get(position);

        //3.隐藏状态控件
        holder.btnError.setVisibility(View.GONE);
        holder.pbDownload.setVisibility(View.GONE);

        //4.获取语音路径
        boolean needDownload = false;
        String voiceFile = message.getVoiceItem().filePath;
        //判断本地文件是否存在，不存在需要执行下载
        if(TextUtils.isEmpty(voiceFile) || !new File(voiceFile).exists() ){
            needDownload = true;
        }
        //5.增加下载语音文件
        if(needDownload){
            LiveChatManager2.getInstance().downloadVoice(message);
        }
        //6.显示语音时长
        holder.chatSoundTime.setText(message.getVoiceItem().timeLength+"''");
        // The listener reads filePath at tap time rather than bind time, so a download that
        // finishes after binding is still played.
        holder.chatSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放语音消息
                boolean isPlaySuccess = VoicePlayer.getInstance(context).play(v, message.msgId,
                        message.getVoiceItem().filePath,
                        message.sendType == SendType.Send);
                // The message is marked read only when the player reports that playback started;
                // the last play argument is true only for sent messages.
                if(isPlaySuccess){
                    message.getVoiceItem().setRead(context, true);
                }
            }
        });

        //7.显示发送者信息及状态
        if(message.sendType == SendType.Recv){
            //显示主播名
            holder.tvMessage.setText(userName+": ");
            if(needDownload){
                holder.pbDownload.setVisibility(View.VISIBLE);
            }else{
                holder.pbDownload.setVisibility(View.GONE);
            }
            //未读时显示未读标识
            boolean isRead = message.getVoiceItem().isRead(context);
            // Unread received clips show the indicator; sent clips always hide it.
            holder.imgIsRead.setVisibility(isRead?View.GONE:View.VISIBLE);
        }else{
            //显示you并显示消息状态
            holder.tvMessage.setText("You: ");
            updateStatus(message, holder.pbDownload, holder.btnError);
            holder.imgIsRead.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds a photo row whose image opens a full-screen preview of every photo in the
     * conversation.
     */
    private View createPhotoView(int position, View convertView) {
        //1.初始化控件
        PhotoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camshare_livechat_photo, null);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        final LCMessageItem message = messages.get(position);

        //2.设置图片点击事件
        holder.ivPrivatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开大图浏览
                if(messages != null){
                    // Collects all Photo messages in list order and counts the photos before the
                    // tapped one; with messages Text, A, B (tapped), C the list is A, B, C and
                    // index is 1.
                    List<LCMessageItem> listPhotoMessages = new ArrayList<>();
                    int index = 0;
                    boolean matchIndex = false; //是否找到匹配的图片位置
                    for(LCMessageItem item : messages){
                        if(item.msgType == MessageType.Photo){
                            listPhotoMessages.add(item);
                            // Matching is by msgId; once found, matchIndex stays true so later
                            // photos are listed but no longer counted. If nothing matches, index
                            // equals the number of photos.
                            if(item.msgId == message.msgId){
                                matchIndex = true;
                            }

                            if(!matchIndex){
                                index++;
                            }
                        }
                    }
                    // The preview starts at the computed index within the collected photo list.
                    Intent intent = LivechatPrivatePhotoPreviewActivity.createIntent(
                            context,
                            new PrivatePhotoPriviewBean(index, listPhotoMessages));
                    context.startActivity(intent);
                }
            }
        });
        // A recycled row's earlier loader is cleared before a new loader is created for this
        // message.
        if(holder.photoLoader != null){
            holder.photoLoader.clear();
        }
        //3.显示消息内容
        //判断消息是发送的消息还是接收的消息
        if(message.sendType == SendType.Recv){
            //接收到消息
            //隐藏状态图标
            holder.btnError.setVisibility(View.GONE);
            //显示主播名
            holder.tvMessage.setText(userName+": ");
            holder.photoLoader = new ChatPhotoLoader(context);
            // Received photos let the loader drive the progress bar.
            holder.photoLoader.show(message, holder.ivPrivatePhoto, holder.pbDownload);
        }else{
            //发送出去的消息
            //显示You,并显示消息发送状态
            holder.tvMessage.setText("You: ");

            //根据消息状态显示状态
            updateStatus(message, holder.pbDownload, holder.btnError);
            holder.photoLoader = new ChatPhotoLoader(context);
            // Sent photos pass no progress bar, because for them pbDownload belongs to
            // updateStatus.
            holder.photoLoader.show(message, holder.ivPrivatePhoto, null);
        }

        return convertView;
    }

    /**
     * Builds a video row: thumbnail, play state and click handling, with status widgets only for
     * sent messages.
     */
    private View createVideoView(int position, View convertView) {
        //1.初始化控件
        VideoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camshare_livechat_video, null);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        final LCMessageItem message = messages.get(position);
        // Reset for recycling; received messages keep both hidden since nothing below shows them.
        holder.btnError.setVisibility(View.GONE);
        holder.pbDownload.setVisibility(View.GONE);

        //2.显示视频缩略图
        String thumbPath = LiveChatManager2.getInstance().getVideoPhotoPath(
                message.getUserItem().userId,
                message.inviteId,
                message.getVideoItem().videoId,
                VideoPhotoType.Default);
        // A non-empty thumbnail path is shown; an empty one triggers downloadVideoPhoto instead.
        if (!TextUtils.isEmpty(thumbPath)) {
            holder.videoItem.setVideoThumb(thumbPath);

        } else {
            //缩略图不存在，需要下载
            LiveChatManager2.getInstance().downloadVideoPhoto(message, VideoPhotoType.Default);
        }

        //3.根据本地视频文件及请求状态显示播放状态
        String videoPath = LiveChatManager2.getInstance().getVideoPath(
                message.getUserItem().userId, message.inviteId,
                message.getVideoItem().videoId);
        // Play state priority: a local video file makes it playable, an active request shows
        // loading, anything else shows the default state.
        if (!TextUtils.isEmpty(videoPath)) {
            holder.videoItem.showPlayable();
        } else {
            if (LiveChatManager2.getInstance().isVideoRequesting(message.getVideoItem().videoId)) {
                holder.videoItem.showLoading();
            } else {
                holder.videoItem.showDefault();
            }
        }
        holder.videoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to onVideoClick, which relies on the clicked view being the
                // LivechatVideoItem to update its state.
                onVideoClick(message, v);
            }
        });


        //4.显示消息状态及发送者信息
        if (message.sendType == SendType.Recv) {
            //接收到消息
            //显示主播名
            holder.tvMessage.setText(userName + ": ");

        } else {
            //发送出去的消息
            //显示You,并显示消息发送状态
            holder.tvMessage.setText("You: ");

            //根据消息状态显示状态
            updateStatus(message, holder.pbDownload, holder.btnError);
        }
        return convertView;
    }


    /**
     * Builds a magic-icon row using the photo layout, whose ivPrivatePhoto shows the icon
     * thumbnail.
     */
    private View createMagicIconView(int position, View convertView) {
        //1.初始化控件
        MagicIconViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camshare_livechat_photo, null);
            holder = new MagicIconViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MagicIconViewHolder) convertView.getTag();
        }
        LCMessageItem message = messages.get(position);

        //2.显示魔法表情或者下载魔法表情
        boolean needDownload = true;
        // The thumbnail is shown only when the item exists, its path is set and the file is on
        // disk; any other case leaves needDownload true.
        if (message.getMagicIconItem() != null
                && !TextUtils.isEmpty(message.getMagicIconItem().getThumbPath())
                && new File(message.getMagicIconItem().getThumbPath()).exists()) {
            //直接显示缩略图
            Bitmap bitmap = BitmapFactory.decodeFile(message.getMagicIconItem().getThumbPath());

            holder.ivPrivatePhoto.setImageBitmap(bitmap);
            needDownload = false;
        }

        if (needDownload) {
            // Requests the thumbnail by magic icon id; this repeats on each bind until the file
            // exists.
            LiveChatManager2.getInstance().downloadMagicIconThumb(message.getMagicIconItem().getMagicIconId());
        }

        //3.判断消息是发送的消息还是接收的消息
        if (message.sendType == SendType.Recv) {
            //接收到消息
            //隐藏状态图标
            holder.btnError.setVisibility(View.GONE);

            //显示主播名
            holder.tvMessage.setText(userName + ": ");
            // Received rows show the progress bar exactly when a thumbnail request was made in
            // this bind.
            if (needDownload) {
                //需要显示下载消息
                holder.pbDownload.setVisibility(View.VISIBLE);
            } else {
                //不显示下载消息
                holder.pbDownload.setVisibility(View.GONE);
            }
        } else {
            //发送出去的消息
            //显示You,并显示消息发送状态
            holder.tvMessage.setText("You: ");

            //根据消息状态显示状态
            updateStatus(message, holder.pbDownload, holder.btnError);
        }
        return convertView;
    }

    /**
     * Handles a video tap: uncharged videos are requested after an optional charge notice, charged
     * ones are downloaded or played from the local file.
     */
    private void onVideoClick(final LCMessageItem message, View view){
        //下载视频缩略图
        String videoPath = LiveChatManager2.getInstance().getVideoPhotoPath(message.getUserItem().userId, message.inviteId, message.getVideoItem().videoId, VideoPhotoType.Default);
        if (TextUtils.isEmpty(videoPath)) {
            LiveChatManager2.getInstance().downloadVideoPhoto(message, VideoPhotoType.Default);
        }
        if(view instanceof LivechatVideoItem){
            final LivechatVideoItem videoView = (LivechatVideoItem)view;
            //未收费时请求视频，已收费时判断本地文件是否存在
            boolean isVideoCoin = message.getVideoItem().charget;
            if(!isVideoCoin){
                //未收费
                //判断是否显示收费提示
                SharedPreferences sp = context.getSharedPreferences("video_charge_tips", Context.MODE_PRIVATE);
                // The notice is skipped once the user has saved a true value under this key.
                boolean noTips = sp.getBoolean("video_charge_no_tips", false);
                if(!noTips){
                    final MaterialDialogAlert dialog = new MaterialDialogAlert(context);
                    dialog.setMessage(context.getString(R.string.livechat_video_charge_tips));
                    // The "don't ask again" box starts unchecked; only an OK button is added here,
                    // and it both stores the choice and requests the video.
                    dialog.setCheckBox(context.getResources().getString(R.string.livechat_donot_ask_again), false);
                    dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean noTips = dialog.getCheckBox().getChecked();
                            //保存到本地
                            SharedPreferences sp = context.getSharedPreferences("video_charge_tips", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("video_charge_no_tips", noTips);
                            // commit writes the preference synchronously on this thread before the
                            // request is sent.
                            editor.commit();

                            // Loading is shown before requestVideo so the row gives feedback at
                            // once.
                            videoView.showLoading();
                            //请求视频
                            LiveChatManager2.getInstance().requestVideo(message);
                        }
                    }));
                    dialog.show();

                }else{
                    videoView.showLoading();
                    //请求视频
                    LiveChatManager2.getInstance().requestVideo(message);
                }

            }else{
                String path = LiveChatManager2.getInstance().getVideoPath(
                        message.getUserItem().userId, message.inviteId,
                        message.getVideoItem().videoId);
                // A charged video with no local file is downloaded; otherwise the player starts
                // with the thumbnail path, video path, description and the fixed arguments 1, 1,
                // false.
                if(TextUtils.isEmpty(path)){
                    videoView.showLoading();
                    LiveChatManager2.getInstance().downloadVideo(message);

                }else{
                    VideoPlay2Activity.launch(context, videoPath, path, message.getVideoItem().videoDesc, 1, 1, false);
                }
            }
        }
    }

    /**
     * Maps statusType to visibility: Processing shows the progress bar, Fail shows the error
     * button, Finish hides both, and other statuses leave the recycled row's visibility as it was.
     */
    private void updateStatus(final LCMessageItem messageItem, MaterialProgressBar pbProcessing, ImageButton btnError) {
        if (messageItem != null) {
            switch (messageItem.statusType) {
                case Processing: {
                    btnError.setVisibility(View.GONE);
                    pbProcessing.setVisibility(View.VISIBLE);
                }
                break;
                case Finish: {
                    btnError.setVisibility(View.GONE);
                    pbProcessing.setVisibility(View.GONE);
                }
                break;
                case Fail: {
                    btnError.setVisibility(View.VISIBLE);
                    pbProcessing.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
            }

            // The listener is replaced on each bind so it always reports the message now in this
            // row, not the one the recycled view showed before.
            btnError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after rows are bound still
                    // takes effect, and with none set a tap does nothing.
                    if (errorButtonClickListener != null) {
                        errorButtonClickListener.onErrorButtonClick(messageItem);
                    }
                }
            });
        }
    }

    /**
     * Appends to the end of the list and redraws; no check for duplicates is made.
     */
    public void addMessage(LCMessageItem messageItem){
        messages.add(messageItem);
        notifyDataSetChanged();
    }

    /**
     * Widgets of a text row, found once at inflation and kept in the view tag.
     */
    private class TextViewHolder {
        public TextView tvMessage;
        public MaterialProgressBar pbDownload;
        public ImageButton btnError;

        public TextViewHolder(View convertView) {
            tvMessage =  (TextView) convertView.findViewById(R.id.tvMessage);
            btnError = (ImageButton) convertView.findViewById(R.id.btnError);
            pbDownload = (MaterialProgressBar) convertView.findViewById(R.id.pbDownload);
        }
    }

    /**
     * Widgets of an emotion row; stopEmotions reads this holder from each tagged view it keeps.
     */
    private class EmotionViewHolder {
        public TextView tvMessage;
        public EmotionPlayer emotionPlayer;
        public ImageView ivEmotionDef;
        public ImageButton btnError;
        public MaterialProgressBar pbDownload;

        public EmotionViewHolder(View convertView) {
            tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            emotionPlayer = (EmotionPlayer) convertView.findViewById(R.id.emotionPlayer);
            ivEmotionDef = (ImageView) convertView.findViewById(R.id.ivEmotionDef);
            btnError = (ImageButton) convertView.findViewById(R.id.btnError);
            pbDownload = (MaterialProgressBar) convertView.findViewById(R.id.pbDownload);
        }
    }

    /**
     * Widgets of a voice row; chatSound is the tap target for playback.
     */
    private class VoiceViewHolder {
        public LinearLayout chatSound;
        public TextView tvMessage;
        public TextView chatSoundTime;
        public ImageButton btnError;
        public MaterialProgressBar pbDownload;
        public ImageView imgIsRead;

        public VoiceViewHolder(View convertView) {
            chatSound = (LinearLayout) convertView.findViewById(R.id.chat_sound);
            tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            chatSoundTime = (TextView) convertView.findViewById(R.id.chat_sound_time);
            btnError = (ImageButton) convertView.findViewById(R.id.btnError);
            pbDownload = (MaterialProgressBar) convertView.findViewById(R.id.pbDownload);
            imgIsRead = (ImageView) convertView.findViewById(R.id.img_isread);
        }
    }

    /**
     * Widgets of a photo row; photoLoader is kept per row so createPhotoView can clear it when the
     * row is reused.
     */
    private class PhotoViewHolder {
        public TextView tvMessage;
        public ImageView ivPrivatePhoto;
        public ImageButton btnError;
        public MaterialProgressBar pbDownload;
        public ChatPhotoLoader photoLoader;

        public PhotoViewHolder(View convertView) {
            tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            ivPrivatePhoto = (ImageView) convertView.findViewById(R.id.ivPrivatePhoto);
            btnError = (ImageButton) convertView.findViewById(R.id.btnError);
            pbDownload = (MaterialProgressBar) convertView.findViewById(R.id.pbDownload);
            photoLoader = null;
        }
    }

    /**
     * Widgets of a video row; videoItem shows thumbnail and play state.
     */
    private class VideoViewHolder {
        public TextView tvMessage;
        public LivechatVideoItem videoItem;
        public ImageButton btnError;
        public MaterialProgressBar pbDownload;

        public VideoViewHolder(View convertView) {
            tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            videoItem = (LivechatVideoItem) convertView.findViewById(R.id.videoItem);
            btnError = (ImageButton) convertView.findViewById(R.id.btnError);
            pbDownload = (MaterialProgressBar) convertView.findViewById(R.id.pbDownload);
        }
    }

    /**
     * Same widget ids as the photo row, since magic icons inflate the photo layout.
     */
    private class MagicIconViewHolder {
        public TextView tvMessage;
        public ImageView ivPrivatePhoto;
        public ImageButton btnError;
        public MaterialProgressBar pbDownload;

        public MagicIconViewHolder(View convertView) {
            tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            ivPrivatePhoto = (ImageView) convertView.findViewById(R.id.ivPrivatePhoto);
            btnError = (ImageButton) convertView.findViewById(R.id.btnError);
            pbDownload = (MaterialProgressBar) convertView.findViewById(R.id.pbDownload);
        }
    }


    /**
     * Stops every emotion player created by createEmotionView, whether its row is on screen or
     * not.
     */
    public void stopEmotions(){
        for(View view : emotionViews){
            // Only views whose tag is an EmotionViewHolder are touched, and a missing player is
            // skipped.
            if(view.getTag() != null && view.getTag() instanceof EmotionViewHolder){
                EmotionViewHolder holder = (EmotionViewHolder)view.getTag();
                if(holder.emotionPlayer != null){
                    holder.emotionPlayer.stop();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes later error taps do nothing.
     */
    public void setOnErrorButtonClickListener(OnErrorButtonClickListener listener){
        errorButtonClickListener = listener;
    }

}
