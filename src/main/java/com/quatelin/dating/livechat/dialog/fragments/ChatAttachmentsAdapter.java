/*
 * Binds a list of live chat messages as a grid of video and photo tiles, and listens to the live
 * chat manager for video first-frame results. A video row shows a cached first frame or requests
 * one; when the manager reports it through OnGetVideoPhoto, every row with the same video id is
 * refreshed and rebinds with the file now on disk. A photo row shows the full photo for charged
 * items or a blurred image for the rest, downloading files when needed and tracking running
 * downloaders in a list. Tapping a tile opens the preview activity at that position over the whole
 * list and then tells the listener. The adapter registers itself with the manager when it is
 * built, so its owner must unregister it.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.LivechatPrivatePhotoPreviewActivity;
import com.quatelin.dating.livechat.PrivatePhotoPriviewBean;
import com.quatelin.dating.livechat.dialog.onAttachmentEventListener;
import com.quatelin.dating.livechat.downloader.LivechatPrivatePhotoDownloader;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCPhotoItem;
import com.quatelin.livechat.LCVideoItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerVideoListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LiveChatManagerVideoListener {

    /**
     * Shared by reference with the owning fragment, which fills it and then calls
     * notifyDataSetChanged.
     */
    private List<LCMessageItem> messages;
    private LiveChatManager2 liveChatManager;
    private String targetId;
    private Context context;
    private onAttachmentEventListener listener;
    /**
     * Each downloader is added when it starts and removed in its fail or success callback.
     */
    private List<LivechatPrivatePhotoDownloader> downloaders;  // 进行中的下载器

    public ChatAttachmentsAdapter(Context context, String targetId, List<LCMessageItem> messages) {
        this.context = context;
        this.targetId = targetId;
        this.messages = messages;
        liveChatManager =  LiveChatManager2.getInstance();
        // Registration happens on construction; the owning fragment removes it in onDestroyView.
        liveChatManager.registerVideoListener(this);
        downloaders = new ArrayList<>();
    }

    public void setAttachmentEventListener(onAttachmentEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only Video messages get the video layout; every other message type is bound as a photo.
        if (messages.get(position).msgType == LCMessageItem.MessageType.Video) {
            return ItemViewType.Video.ordinal();
        }
        return ItemViewType.Photo.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemViewType.Video.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_livechat_attachments_list_video_item, null);
            return new VideoViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_livechat_attachments_list_photo_item, null);
            return new PhotoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // position is captured as final for the click and download callbacks, which later compare
        // it with the holder's current position.
        final LCMessageItem item = messages.get(position);
        if (holder instanceof VideoViewHolder) {
            // 视频
            LCVideoItem videoItem = item.getVideoItem();
            if (videoItem != null) {
                // 视频首帧显示
                String path = liveChatManager.getVideoPhotoPath(targetId, item.inviteId, videoItem.videoId,
                        RequestJniLiveChat.VideoPhotoType.Default);
                // An empty path means the first frame is not on disk yet; the answer to this
                // request comes back in OnGetVideoPhoto, which refreshes this row so the next bind
                // finds the path.
                if (TextUtils.isEmpty(path)) {
                    liveChatManager.requestVideoPhoto(targetId, videoItem.videoId, item.inviteId, RequestJniLiveChat.VideoPhotoType.Default);
                } else {
                    // All four corners are rounded with the 4 dp radius.
                    int radius = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
                    FrescoLoadUtil.loadFile(((VideoViewHolder) holder).thumbnail, path, 0, 0,
                            false, 0 , -1,
                            radius, radius, radius, radius);
                }

                ((VideoViewHolder) holder).playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gets the tapped position and the full message list, not just
                        // this one item.
                        context.startActivity(LivechatPrivatePhotoPreviewActivity.newIntent(context, new PrivatePhotoPriviewBean(position, messages)));
                        if (listener != null) {
                            listener.onAttachmentItemClicked(item);
                        }
                    }
                });

                // The lock stays visible until the first frame is available.
                if (TextUtils.isEmpty(path)) {
                    ((VideoViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                } else {
                    ((VideoViewHolder) holder).lockIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // 图片
            LCPhotoItem photo = item.getPhotoItem();
            // Charged photos are downloaded and shown sharp; all others show a blurred image.
            if (photo.charge) {
                // 付费
                LivechatPrivatePhotoDownloader downloader = new LivechatPrivatePhotoDownloader(context);
                // A new downloader starts on each bind of this row and is kept in downloaders
                // until its callback fires.
                downloader.startDownload(item, RequestJniLiveChat.PhotoSizeType.Large, new LivechatPrivatePhotoDownloader.OnDownloadCallback() {
                    @Override
                    public void onPrivatePhotoDownloadFail(LivechatPrivatePhotoDownloader downloader) {
                        downloaders.remove(downloader);
                    }

                    @Override
                    public void onPrivatePhotoDownloadSuccess(LivechatPrivatePhotoDownloader downloader, String photoPath) {
                        downloaders.remove(downloader);
                        // By the time the download finishes, the holder may have been recycled for
                        // another row, so the photo is shown only if the holder still sits at the
                        // bound position.
                        if (holder.getAdapterPosition() == position) {
                            ((PhotoViewHolder) holder).showPhoto(photoPath);
                        }
                    }
                });
                downloaders.add(downloader);
            } else {
                // A blurred file that is already on disk is shown directly, with no download.
                if (!TextUtils.isEmpty(photo.showFuzzyFilePath) && new File(photo.showFuzzyFilePath).exists()) {
                    ((PhotoViewHolder) holder).showBlurredPhoto(photo.showFuzzyFilePath);
                } else {
                    // 下载模糊图
                    LivechatPrivatePhotoDownloader downloader = new LivechatPrivatePhotoDownloader(context);
                    // The non-charged case also requests the large size; the blur is applied at
                    // display time by showBlurredPhoto.
                    downloader.startDownload(item, RequestJniLiveChat.PhotoSizeType.Large, new LivechatPrivatePhotoDownloader.OnDownloadCallback() {
                        @Override
                        public void onPrivatePhotoDownloadFail(LivechatPrivatePhotoDownloader downloader) {
                            downloaders.remove(downloader);
                        }

                        @Override
                        public void onPrivatePhotoDownloadSuccess(LivechatPrivatePhotoDownloader downloader, String photoPath) {
                            downloaders.remove(downloader);
                            // The same recycling check as above, so a late result does not land on
                            // another row.
                            if (holder.getAdapterPosition() == position) {
                                ((PhotoViewHolder) holder).showBlurredPhoto(photoPath);
                            }
                        }
                    });
                    downloaders.add(downloader);
                }
            }

            ((PhotoViewHolder) holder).photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(LivechatPrivatePhotoPreviewActivity.newIntent(context, new PrivatePhotoPriviewBean(position, messages)));
                    if (listener != null) {
                        listener.onAttachmentItemClicked(item);
                    }
                }
            });
        }

    }

    /**
     * Only the first-frame result is used; this adapter ignores the other video events.
     */
    @Override
    public void OnRecvVideo(LCMessageItem videoItem) {
    }

    @Override
    public void OnStartGetVideo(String videoId, String inviteId, String userId, String toId, ArrayList<LCMessageItem> videoMessageList) {
    }

    @Override
    public void OnGetVideo(LiveChatClientListener.LiveChatErrType errCode, String errMsg, String videoId, String inviteId, String userId,
                           ArrayList<LCMessageItem> videoMessageList) {
    }

    @Override
    public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem message) {
    }

    @Override
    public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType errCode, String errNo, String errMsg, String videoId, String photoId, String inviteId,
                                RequestJniLiveChat.VideoPhotoType photoType, String userId, final ArrayList<LCMessageItem> messageList) {
        final List<LCMessageItem> list = messageList;
        // The scan and notifyItemChanged are posted to the main looper so they run on the UI
        // thread, whatever thread delivers this callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 刷新列表中视频相同的条目
                for (LCMessageItem messageItem : list) {
                    // Every row whose video id matches a message in the result is refreshed; with
                    // two rows for the same video and one result message, both rows are rebound.
                    for (int j = 0; j < messages.size(); j ++) {
                        LCVideoItem videoItem = messages.get(j).getVideoItem();
                        // Rows without a video item, such as photos, are skipped.
                        if (videoItem != null && messageItem.getVideoItem().videoId.equals(videoItem.videoId)) {
                            notifyItemChanged(j);
                        }
                    }
                }
            }
        });
    }

    /**
     * The ordinals serve as the RecyclerView view type ints: Video is 0 and Photo is 1.
     */
    private enum ItemViewType {
        Video,
        Photo
    }

    // 视频
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail; // 首帧图
        public ImageView lockIcon; // 锁
        public ImageButton playButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_video_photo);
            lockIcon = itemView.findViewById(R.id.img_lock);
            playButton = itemView.findViewById(R.id.img_btn_play);
        }
    }

    // 图片
    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photoView; // 图片(模糊图或高清图)
        public TextView viewCountText;
        public ImageView lockIcon;  // 锁
        /**
         * Set once in the constructor to the 4 dp dimension in pixels and used for all four
         * corners.
         */
        private int cornerRadius = 0; // 圆角

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.img_photo);
            lockIcon = itemView.findViewById(R.id.img_lock);
            viewCountText = itemView.findViewById(R.id.txt_view);
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
        }

        /**
         * Builds a file URI for the path and a Fresco request that first scales the image down to
         * about 100 by 100, then blurs it with radius 20 over 3 iterations.
         */
        public void showBlurredPhoto(String filePath) {
            Uri uri = new Uri.Builder().scheme("file").path(filePath).build();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(100, 100))
                    .setPostprocessor(new BlurPostProcessor(20, context, 3))  // 设置模糊化
                    .build();
            // Passing the old controller lets Fresco reuse it when the holder is rebound.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()  // 新建Controller
                    .setOldController(photoView.getController())  // 设置旧Controller
                    .setImageRequest(request) //设置图片请求
                    .build();
            photoView.setController(controller);
            // The corners are first zeroed and then all four are set to cornerRadius; the lock and
            // the view count are shown with the blurred image.
            photoView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(0).setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
            lockIcon.setVisibility(View.VISIBLE);
            viewCountText.setVisibility(View.VISIBLE);
        }

        /**
         * Loads the sharp file with rounded corners and hides the lock and the view count, the
         * reverse of showBlurredPhoto.
         */
        public void showPhoto(String filePath) {
            FrescoLoadUtil.loadFile(photoView, filePath, 0, 0,
                    false, 0, -1,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            lockIcon.setVisibility(View.GONE);
            viewCountText.setVisibility(View.GONE);
        }

    }
}
