/*
 * Shows one short video attached to a message as a page inside a pager. It loads the large preview
 * photo, shows either a lock or the description depending on whether the fee is paid, and
 * downloads and then plays the video. The bean arrives in the fragment arguments in onCreate, and
 * onCreateView wires the views and the EMFVideoManager before the first image load and view
 * refresh. Manager callbacks never touch views directly: each wraps its result in a
 * RequestBaseResponse, posts it with sendUiMessage, and handleUiMessage then updates the bean and
 * views and may start playback. The shortVideo field is the state every step reads.
 */
package com.quatelin.dating.emf.change.preview;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.EMFVideoManager;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.livechat.VideoPlay2Activity;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.IndexFragment;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

public class EMFAttachmentVideoNewFragment extends IndexFragment implements View.OnClickListener{

    /**
     * Bundle key under which callers put the ShortVideoBean parcelable; it is read once in
     * onCreate.
     */
    public static final String SHORT_VIDEO_ITEM_ARG = "shortVideoItem";

    /**
     * Message.what codes posted from the manager callbacks and switched on in handleUiMessage;
     * every message carries a RequestBaseResponse in obj.
     */
    private static final int MSG_DOWNLOAD_RESULT = 0;
    private static final int MSG_FEE_PAID = 1;
    private static final int MSG_FILE_LOADED = 2;

    private ShortVideoBean shortVideo;

    private SimpleDraweeView imageView;
    private MaterialProgressBar progressBar;
    private ImageButton downloadPlayButton;

    private TextView descriptionText;
    private TextView tipsText;
    private View lockView;

    private EMFVideoManager videoManager;

    /**
     * Mirrors setUserVisibleHint so that a finished download opens the player only when this page
     * is the one on screen.
     */
    private boolean userVisible = false;

    /**
     * Returns null when the host is any other activity, so callers check before tracking.
     */
    private AnalyticsFragmentActivity getAnalyticsActivity(){
        if(getActivity() instanceof AnalyticsFragmentActivity){
            return (AnalyticsFragmentActivity)getActivity();
        }
        return null;
    }

    /**
     * If the big photo is already on disk it is shown scaled to a square of the screen width, for
     * example 1080x1080 on a 1080-pixel-wide screen. Otherwise, and only when request is true, it
     * is downloaded and the callback posts MSG_FILE_LOADED. The handler calls back here with
     * false, so a photo that is still missing after a download does not trigger another request.
     */
    private void loadVideoImage(boolean request){
        String photoPath = videoManager.getVideoPhotoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid, RequestJniLiveChat.VideoPhotoType.Big);
        File file = new File(photoPath);
        if(file.exists() && file.isFile()){
            int width = DisplayUtil.getScreenWidth(mContext);
            int height = width;
            FrescoLoadUtil.loadFile(imageView, photoPath, width, height);
        }else if(request){
            videoManager.downloadVideoPhoto(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid, RequestJniLiveChat.VideoPhotoType.Big, new OnRequestFileCallback() {
                @Override
                public void OnRequestFile(long l, boolean b, String s, String s1, String s2) {
                    Message message = Message.obtain();
                    RequestBaseResponse response = new RequestBaseResponse(b, s, s1, s2);
                    message.what = MSG_FILE_LOADED;
                    message.obj = response;
                    sendUiMessage(message);
                }
            });
        }
    }

    /**
     * Checks only that a regular file exists at the manager's path for this video.
     */
    private boolean isVideoDownloaded(){
        String fileName = videoManager.getVideoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid);
        File file = new File(fileName);
        if(file.exists() && file.isFile()){
            return true;
        }else{
            return false;
        }
    }

    private void playVideo(String videoFileName, String photoFileName){
        VideoPlay2Activity.launch(mContext, photoFileName, videoFileName, shortVideo.videoDesc, 0, 0, true);
    }

    /**
     * Three states: while downloading only the spinner and description show; when idle and paid,
     * the button and description show; when idle and unpaid, the button, tips and lock overlay
     * show. If no bean was passed in the arguments, the views are left untouched.
     */
    private void updateViews(){
        if(null != shortVideo){
            descriptionText.setText(shortVideo.videoDesc);
            if(videoManager.isVideoDownloading(shortVideo.videoId)){
                progressBar.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                lockView.setVisibility(View.GONE);
                downloadPlayButton.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.GONE);
                downloadPlayButton.setVisibility(View.VISIBLE);
                if(shortVideo.videoFee){
                    tipsText.setVisibility(View.GONE);
                    lockView.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                }else{
                    tipsText.setVisibility(View.VISIBLE);
                    lockView.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // All three message codes are posted with a RequestBaseResponse, so the cast holds in
        // every case.
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        switch (msg.what){
            case MSG_FEE_PAID:
                // Marks the video as paid locally and pushes the updated bean to the host activity
                // so its copy matches, then refreshes so the lock disappears.
                if(response.isSuccess){
                    shortVideo.videoFee = true;
                    ((EMFAttachmentPreviewNewActivity) mContext).updateShortVideo(shortVideo);
                    updateViews();
                }
                break;
            case MSG_DOWNLOAD_RESULT:
                if(!response.isSuccess){
                    // These two error codes open the add-credit dialog and the timeout code opens
                    // a retry dialog. Any other failure shows a toast with the server message, or
                    // a default text when that message is empty.
                    if("MBCE71802".equals(response.errno) || "MBCE10003".equals(response.errno)){
                        MaterialDialogAlert materialDialogAlert = new MaterialDialogAlert(mContext);
                        materialDialogAlert.setMessage(mContext.getString(R.string.livechat_no_money_buy_video));
                        materialDialogAlert.addButton(materialDialogAlert.createButton(mContext.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QnModule.getInstance().buyCredit(mContext, BuyCreditHelper.getOrderTypeCode(BuyCreditHelper.OrderType.AddCredit), "", "");
                            }
                        }));
                        materialDialogAlert.addButton(materialDialogAlert.createButton(mContext.getString(R.string.common_btn_cancel), null));
                        materialDialogAlert.show();
                    }else if("LOCAL_ERROR_CODE_TIMEOUT".equals(response.errno)){
                        MaterialDialogAlert materialDialogAlert = new MaterialDialogAlert(mContext);
                        materialDialogAlert.setMessage(mContext.getString(R.string.livechat_download_video_fail));
                        // Retry goes through performClick, so onClickDownload checks the cache and
                        // fee flag again before downloading.
                        materialDialogAlert.addButton(materialDialogAlert.createButton(mContext.getString(R.string.common_btn_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重试下载
                                downloadPlayButton.performClick();
                            }
                        }));
                        materialDialogAlert.addButton(materialDialogAlert.createButton(mContext.getString(R.string.common_btn_cancel), null));
                        materialDialogAlert.show();
                    }else{
                        String errorStr = TextUtils.isEmpty(response.errmsg) ? mContext.getString(R.string.emf_short_video_download_fail) : response.errmsg;
                        ToastUtil.showToast(mContext, errorStr);
                    }
                }

                // Runs on both success and failure. It rebuilds the views from the manager's
                // downloading state and the fee flag, which replaces the spinner shown in
                // onClickDownload once the manager no longer reports this video as downloading.
                updateViews();

                if(response.isSuccess){
                    // The video is not played when this page is not visible, even though the
                    // download succeeded.
                    if(userVisible) {
                        String videoFileName = videoManager.getVideoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid);
                        String photoPath = videoManager.getVideoPhotoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid, RequestJniLiveChat.VideoPhotoType.Big);
                        playVideo(videoFileName, photoPath);
                    }
                }
                break;
            case MSG_FILE_LOADED:
                if(response.isSuccess){
                    loadVideoImage(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the download/play button is routed here.
        if(v.getId() == R.id.ivBtnDownloadPlay){
            onClickDownload(v);
        }
    }

    public void onClickDownload(View view){
        boolean playlocal = false;
        // Both conditions are needed: a cached file alone is not enough while the fee flag is
        // false, so an unpaid video goes through downloadVideo instead.
        if(isVideoDownloaded() && shortVideo.videoFee){
            playlocal = true;
        }

        if(playlocal) {
            // 本地有缓存并已支付费用，则直接本地播放
            String videoFileName = videoManager.getVideoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid);
            String photoPath = videoManager.getVideoPhotoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid, RequestJniLiveChat.VideoPhotoType.Big);
            playVideo(videoFileName, photoPath);
        } else {
            // 本地没有缓存或未支付费用，则重新下载
            progressBar.setVisibility(View.VISIBLE);
            downloadPlayButton.setVisibility(View.GONE);

            videoManager.downloadVideo(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid, new EMFVideoManager.OnEmfVideoDownloadCallback() {
                @Override
                public void onEMfFeeCallback(boolean isPaid) {
                    Message message = Message.obtain();
                    RequestBaseResponse response = new RequestBaseResponse(true, "", "", "");
                    message.what = MSG_FEE_PAID;
                    message.obj = response;
                    sendUiMessage(message);
                }

                @Override
                public void onEmfVideoDownload(boolean isSuccess, String errno, String errmsg, String videoFileName) {
                    Message message = Message.obtain();
                    RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, videoFileName);
                    message.what = MSG_DOWNLOAD_RESULT;
                    message.obj = response;
                    sendUiMessage(message);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the argument shortVideo stays null, and updateViews then leaves the views
        // unchanged.
        if(null != bundle && bundle.containsKey(SHORT_VIDEO_ITEM_ARG)){
            shortVideo = (ShortVideoBean)bundle.getParcelable(SHORT_VIDEO_ITEM_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emf_attachment_short_video_new, container, false);

        imageView = (SimpleDraweeView)view.findViewById(R.id.imageView);
        // The manager must be assigned before the calls to loadVideoImage and updateViews below,
        // because both use it.
        videoManager = EMFVideoManager.getInstance(mContext);

        lockView = view.findViewById(R.id.ll_video_detail_lock);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBar);
        downloadPlayButton = (ImageButton)view.findViewById(R.id.ivBtnDownloadPlay);
        downloadPlayButton.setOnClickListener(this);
        descriptionText = (TextView)view.findViewById(R.id.textViewDescription);
        tipsText = (TextView)view.findViewById(R.id.textViewTips);

        // If a download started earlier is still running in the manager, updateViews shows the
        // spinner instead of the button.
        loadVideoImage(true);
        updateViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentSelected(int index) {
        // Only the fragment whose index matches the selected one reports to analytics, and only
        // when the host is an AnalyticsFragmentActivity.
        if(this.getIndex() == index){
            if (null != getAnalyticsActivity()) {
                getAnalyticsActivity().trackFragment(this, index);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Keeps userVisible in step with the hint the pager sets as pages change.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    /**
     * The pager scroll and selection callbacks do nothing here; page selection is tracked in
     * onFragmentSelected instead.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
