/*
 * Shows one received letter and lets the user reply to it. initData reads the intent extras,
 * builds the MailCreditGate and shows a placeholder state. onResume starts the gate, and when it
 * calls onAllowed the letter detail is requested. The request callback is posted to uiHandler as
 * MSG_LOAD_DETAIL, and handleUiMessage then renders the text, the premium video key block, the
 * free and private photos and one video. While rendering, the photos and the video are appended to
 * mailResourceList in display order, and every preview launch copies that list and indexes into
 * it.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyStatus;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSLetterAccessKeyInfoItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.adapter.MailDetailRecvAdapter;
import com.quatelin.livemodule.liveshow.mail.adapter.MailDetailSendAdapter;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.mail.reply.ViewQuickReply;
import com.quatelin.livemodule.liveshow.mail.util.MailCreditGate;
import com.quatelin.livemodule.liveshow.mail.util.MailLayoutUtil;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoItemBean;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoPreviewBean;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumSpaceTextView;
import com.quatelin.livemodule.liveshow.premiumvideo.view.PremiumVideoTimeTextView;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.ImageUtil;

import app.util.DateUtils;
import app.premium.video.PremiumVideoUtils;
import response.MailCallbackResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the RECEIVE body to MailViewerWithTopActivity: createBodyView builds the views, and
 * initData and the gate drive the loading. The finish override always returns RESULT_OK with the
 * gate's result intent.
 */
public class MailDetailRecvActivity extends MailViewerWithTopActivity {

    // Intent extra
    public static final String HAS_READ_EXTRA = "hasRead";

    // private Msg
    private static final int MSG_LOAD_DETAIL = 10;

    /**
     * Container for the premium video key block, shown only when the letter's access key info
     * carries a non-empty videoId.
     */
    private View premiumVideoLayout;
    private SimpleDraweeView premiumVideoImage;
    private PremiumVideoTimeTextView premiumTimeText;
    private TextView premiumTitleText;
    private PremiumSpaceTextView premiumCodeText;
    private ImageView premiumUsedIcon;
    private TextView premiumDateText;
    /**
     * Its visibility also serves as the expired flag: onClick reads it to decide whether the
     * access key is passed on when the premium video is opened.
     */
    private TextView premiumExpiredText;
    private ButtonRaised premiumButton;

    // data
    private LSLetterAccessKeyInfoItem accessKeyInfo;
    private TextView contentText;
    private TextView timeAndIdText;
    private ImageView defaultContentImage; // empty image for default state
    private TextView videoDescText;
    private ImageView videoPlayIcon;
    private View videoExpiredView;
    private View videoLockView;
    private SimpleDraweeView videoImage;
    /**
     * Previewable resources in display order: free photos, then private photos, then at most one
     * video. It is created in initData and cleared at the start of each showLetterDetail, and a
     * position in it is a position in the preview.
     */
    private List<MailImageAndVideoItemBean> mailResourceList;


    // views
    private View attachmentsLayout;
    private ViewQuickReply quickReplyView;
    private View gapView1;
    private View gapView2;
    // attachments
    private MailDetailRecvAttachmentTipTextView photoFreeTip;
    private MailDetailRecvAttachmentTipTextView photoPrivateTip;
    private MailDetailRecvAttachmentTipTextView videoPrivateTip;
    private RecyclerView photoFreeList;
    private RecyclerView photoPrivateList;

    private MailDetailSendAdapter photoFreeAdapter;
    private MailDetailRecvAdapter photoPrivateAdapter;

    /**
     * In premium mode this single image replaces the free photo grid and shows the first free
     * photo.
     */
    private SimpleDraweeView premiumImage; // for premium photo
    private View videoPrivateLayout;

    // 目标ID
    private String anchorId;
    /**
     * Set only by setVideoPrivateVisible, and read with the two photo flags by
     * updateAttachmentGap.
     */
    private boolean hasVideoPrivate;
    private boolean hasPhotoPrivate;
    private boolean hasPhotoFree;
    /**
     * Read from the intent in initData and passed only to the gate's constructor.
     */
    private boolean hasRead;

    /**
     * Created in initData. finish, onActivityResult and onResume all dereference it, so they rely
     * on initData having run first.
     */
    private MailCreditGate detailPresenter;
    /**
     * Set by showAccessKeyInfo and read by showPhotoList, so showLetterDetail calls
     * showAccessKeyInfo before it lists the photos.
     */
    private boolean isPremiumVideo;

    /**
     * The extras are read back in initData, and myId travels under the "anchor_id" key. The caller
     * receives RESULT_OK and the gate's intent under requestCode when this screen finishes.
     */
    public static void start(Activity activity, String mailId, String myId, boolean isRead, int requestCode) {
        Intent intent = new Intent(activity, MailDetailRecvActivity.class);
        intent.putExtra("emf_id", mailId);
        intent.putExtra("anchor_id", myId);
        intent.putExtra(MailDetailRecvActivity.HAS_READ_EXTRA, isRead);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected MailDetailType getMailDetailType() {
        return MailDetailType.RECEIVE;
    }

    /**
     * Finds and wires every view the later steps use, including quickReplyView, which initData and
     * setupReplyView dereference. The two grids get separate adapters, and taps on premium and
     * video views go through this activity's onClick.
     */
    @Override
    protected View createBodyView(ViewGroup parent) {
        // inflate layout
        View view = LayoutInflater.from(this).inflate(R.layout.activity_mail_detail_recv, parent, false);
        // get views
        gapView1 = view.findViewById(R.id.view_gap_1);
        gapView2 = view.findViewById(R.id.view_gap_2);
        defaultContentImage = view.findViewById(R.id.iv_mail_content_default);
        contentText = view.findViewById(R.id.tv_content);
        timeAndIdText = view.findViewById(R.id.tv_mail_time_and_id);

        attachmentsLayout = view.findViewById(R.id.ll_attachments);
        photoFreeTip = view.findViewById(R.id.tv_attachment_photo_free);
        photoPrivateTip = view.findViewById(R.id.tv_attachment_photo_private);
        videoPrivateTip = view.findViewById(R.id.tv_attachment_video_private);

        // init rv
        photoFreeList = view.findViewById(R.id.rv_photo_free);
        photoPrivateList = view.findViewById(R.id.rv_photo_private);
        MailLayoutUtil.setupGrid(activity, photoFreeList);
        MailLayoutUtil.setupGrid(activity, photoPrivateList);
        photoFreeAdapter = new MailDetailSendAdapter(activity);
        // Uses the same fast double click guard as onClick, keyed on the tapped view's id, then
        // opens the preview at the tapped photo's resourceId.
        photoFreeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                if(ButtonUtils.isFastDoubleClick(id)){
                    return;
                }
                LetterImgListItem itemBean = photoFreeAdapter.getItemBean(position);
                if (itemBean != null) {
                    openPreview(itemBean.resourceId);
                }

            }
        });
        photoFreeList.setAdapter(photoFreeAdapter);


        // Premium photo and premium video views. Clicks on the image, the title and the button are
        // handled together in onClick.
        premiumImage = (SimpleDraweeView) view.findViewById(R.id.iv_image_premium);
        premiumVideoLayout = view.findViewById(R.id.ll_premium_video);
        premiumVideoImage = (SimpleDraweeView) view.findViewById(R.id.iv_premium_image);
        premiumTimeText = (PremiumVideoTimeTextView) view.findViewById(R.id.tv_premium_time);
        premiumTitleText = (TextView) view.findViewById(R.id.tv_premium_title);
        premiumCodeText = (PremiumSpaceTextView) view.findViewById(R.id.tv_premium_code);
        premiumUsedIcon = (ImageView) view.findViewById(R.id.iv_premium_used);
        premiumDateText = (TextView) view.findViewById(R.id.tv_premium_date);
        premiumExpiredText = (TextView) view.findViewById(R.id.tv_premium_date_expired);
        premiumButton = (ButtonRaised) view.findViewById(R.id.btn_premium);

        premiumImage.setOnClickListener(this);
        premiumVideoImage.setOnClickListener(this);
        premiumTitleText.setOnClickListener(this);
        premiumButton.setOnClickListener(this);

        photoPrivateAdapter = new MailDetailRecvAdapter(activity);
        // Same flow as the free grid: a fast tap is ignored, otherwise the preview opens at the
        // tapped photo's position in mailResourceList.
        photoPrivateAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                if(ButtonUtils.isFastDoubleClick(id)){
                    return;
                }
                LetterImgListItem itemBean = photoPrivateAdapter.getItemBean(position);
                if (itemBean != null) {
                    openPreview(itemBean.resourceId);
                }
            }
        });
        photoPrivateList.setAdapter(photoPrivateAdapter);

        videoPrivateLayout = view.findViewById(R.id.ll_video_private);
        videoImage = view.findViewById(R.id.iv_video_image);
        videoPlayIcon = view.findViewById(R.id.iv_video_play);
        videoExpiredView = view.findViewById(R.id.iv_video_expired);
        videoLockView = view.findViewById(R.id.ll_video_lock);
        ButtonRaised videoLockButton = view.findViewById(R.id.btn_video_lock_play);
        videoDescText = view.findViewById(R.id.tv_video_desc);

        quickReplyView = view.findViewById(R.id.quick_reply);

        ImageUtil.showImageColorFilter(true, videoImage);

        // Fixes which section each tip describes. Their config data arrives later through the
        // gate's setConfigItem.
        photoFreeTip.setAttachmentType(MailDetailRecvAttachmentTipTextView.AttachmentType.PHOTO_FREE);
        photoPrivateTip.setAttachmentType(MailDetailRecvAttachmentTipTextView.AttachmentType.PHOTO_PRIVATE);
        videoPrivateTip.setAttachmentType(MailDetailRecvAttachmentTipTextView.AttachmentType.VIDEO_PRIVATE);

        videoImage.setOnClickListener(this);

        videoLockButton.setOnClickListener(this);

        return view;
    }

    /**
     * Wraps each photo as a PHOTO bean carrying its resourceId. Nothing is added when
     * ListUtils.isList rejects the list.
     */
    private void addPhotoItems(List<LetterImgListItem> resList) {
        if (ListUtils.isList(resList)) {
            for (LetterImgListItem res : resList) {
                MailImageAndVideoItemBean mailImageAndVideoItemBean = new MailImageAndVideoItemBean();
                mailImageAndVideoItemBean.image = res;
                mailImageAndVideoItemBean.resourceId = res.resourceId;
                mailImageAndVideoItemBean.mailResType = MailImageAndVideoItemBean.MailResType.PHOTO;
                mailResourceList.add(mailImageAndVideoItemBean);
            }
        }
    }

    /**
     * A null video adds nothing. Otherwise one VIDEO bean is appended after any photos that are
     * already in the list.
     */
    private void addVideoItem(LetterVideoListItem mailLetterVideo) {
        if (mailLetterVideo != null) {
            MailImageAndVideoItemBean mailImageAndVideoItemBean = new MailImageAndVideoItemBean();
            mailImageAndVideoItemBean.video = mailLetterVideo;
            mailImageAndVideoItemBean.resourceId = mailLetterVideo.resourceId;
            mailImageAndVideoItemBean.mailResType = MailImageAndVideoItemBean.MailResType.VIDEO;
            mailResourceList.add(mailImageAndVideoItemBean);
        }
    }

    /**
     * Placeholder state shown before the detail arrives: time 0 with emfId, the default content
     * image, and every attachment section hidden. The hide calls also reset the three has-flags.
     */
    private void setupReplyView() {
        MailLayoutUtil.setTimeAndIdText(timeAndIdText, 0, this.emfId);
        defaultContentImage.setVisibility(View.VISIBLE);
        gapView1.setVisibility(View.GONE);
        gapView2.setVisibility(View.GONE);
        attachmentsLayout.setVisibility(View.GONE);
        setPhotoFreeVisible(false, false);
        setPhotoPrivateVisible(false);
        setVideoPrivateVisible(false);
        // A successful send closes the screen. A draft result closes it unless the user cancelled,
        // and both paths go through the finish override that sets the result.
        quickReplyView.setup(ViewQuickReply.ReplyType.EMF, emfId, new ViewQuickReply.OnQuickReplyEventListener() {
            @Override
            public void onSendSuccess() {
                finish();
            }

            @Override
            public void onSaveDraftResult(ViewQuickReply.SaveResult result) {
                if (result != ViewQuickReply.SaveResult.Cancel) {
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean isReplyEnabled() {
        return true;
    }

    /**
     * Each path out of this screen comes here, including quick reply sends, saved drafts and
     * onPayDone, so the caller always receives RESULT_OK with whatever intent the gate builds.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, detailPresenter.buildResultIntent());
        super.finish();
    }

    @Override
    protected void onReplyClicked() {
        // Reply opens only once anchorId is known, either from the intent or from the loaded
        // letter's oppAnchor.
        if (!TextUtils.isEmpty(anchorId) && quickReplyView != null) {
            quickReplyView.openFullEditor();
        }
    }

    /**
     * The order matters here. The extras are read before initDetailPresenter because the gate is
     * built with anchorId, emfId and hasRead. mailResourceList is created before anything can add
     * to it or index it.
     */
    @Override
    protected void initData() {
        // emfId holds the "emf_id" extra. It is used as the letter id for loading, preview and
        // the presenter.
        emfId = getIntent().getStringExtra("emf_id");
        anchorId = getIntent().getStringExtra("anchor_id");
        hasRead = getIntent().getBooleanExtra(HAS_READ_EXTRA, false);

        // The recipient is bound with an empty nickname for now. showLetterDetail rebinds it with
        // the nickname when the letter has oppAnchor.
        if (!TextUtils.isEmpty(anchorId)) {
            quickReplyView.bindRecipient(anchorId, "");
        }
        mailResourceList = new ArrayList<>();
        initDetailPresenter();

        setupReplyView();
    }

    /**
     * Uses the current anchorId, which may already have been replaced by the loaded letter's
     * oppAnchor id.
     */
    @Override
    protected void onTopInfoClicked() {
        openAnchorProfile(anchorId);
    }

    /**
     * super runs first so the base class can handle its own views. The fast double click guard is
     * keyed on the view id and applies only to the branches below.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (ButtonUtils.isFastDoubleClick(id)) {
            return;
        }
        // The video, when present, is always the last element because showVideoList runs after
        // showPhotoList. For example, 2 free photos, 1 private photo and 1 video give size 4, and
        // index 3 is the VIDEO bean. The type check stops a photo from being opened as the video
        // when the letter has none.
        if (id == R.id.iv_video_image || id == R.id.btn_video_lock_play) {
            int size = mailResourceList.size();
            if (size > 0) {
                MailImageAndVideoItemBean mailImageAndVideoItemBean = mailResourceList.get(size - 1);
                if (mailImageAndVideoItemBean != null && mailImageAndVideoItemBean.mailResType == MailImageAndVideoItemBean.MailResType.VIDEO) {
                    openPreview(mailImageAndVideoItemBean.resourceId);
                }
            }
        } else if (id == R.id.iv_image_premium) {
            // premiumImage shows freelist.get(0), and free photos are added first, so element 0 of
            // mailResourceList is that same photo.
            if (mailResourceList.size() > 0) {
                MailImageAndVideoItemBean mailImageAndVideoItemBean = mailResourceList.get(0);
                if (mailImageAndVideoItemBean != null && mailImageAndVideoItemBean.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                    openPreview(mailImageAndVideoItemBean.resourceId);
                }
            }
        } else if (id == R.id.iv_premium_image || id == R.id.tv_premium_title || id == R.id.btn_premium) {
            // An empty key is passed when the expired label is showing or the key is already used,
            // so the detail screen is opened without a usable key. Otherwise the letter's
            // accessKey is passed. Nothing happens if no access key info has been loaded.
            if (accessKeyInfo != null) {
                String playAcessKey = accessKeyInfo.accessKey;
                if (premiumExpiredText.getVisibility() == View.VISIBLE) {
                    playAcessKey = "";
                } else if (accessKeyInfo.accessKeyStatus == LSAccessKeyStatus.used) {
                    playAcessKey = "";
                }
                PremiumVideoDetailActivity.launchWithFlags(activity, accessKeyInfo.videoId, anchorId, playAcessKey, true);
            }
        }
    }

    /**
     * A load is shown only when it succeeded and the item is non-null. In any other case the
     * result's errorMessage is shown as a toast and the previous content stays.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        MailCallbackResult result = (MailCallbackResult) msg.obj;
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                LetterDetailItem detailItem = (LetterDetailItem) result.data;
                if (result.success && detailItem != null) {
                    showLetterDetail(detailItem);
                } else {
                    ToastUtil.showToast(activity, result.errorMessage);
                }
                break;
        }
    }

    /**
     * The callback does not touch views. It wraps its four arguments in a MailCallbackResult and
     * posts them to uiHandler, so rendering happens in handleUiMessage.
     */
    private void loadLetterDetail() {
        LiveRequestOperator.getInstance().GetLetterDetail(emfId, new OnGetLetterDetailCallback() {
            @Override
            public void onGetLetterDetail(boolean success, int errCode, String errMsg, LetterDetailItem detailItem) {
                MailCallbackResult callbackResult = new MailCallbackResult(success, errCode, errMsg, detailItem);
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_DETAIL;
                msg.obj = callbackResult;
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The resource list is cleared first, so loading the letter again rebuilds it instead of
     * appending duplicates.
     */
    private void showLetterDetail(LetterDetailItem detailItem) {
        mailResourceList.clear();
        if (detailItem.oppAnchor != null) {
            // anchorId and the reply recipient are only updated when the letter carries
            // oppAnchor. Otherwise the intent value stays.
            anchorId = detailItem.oppAnchor.anchorId;
            bindLetterDetail(detailItem);
            quickReplyView.bindRecipient(anchorId, detailItem.oppAnchor.anchorNickName);
        }
        defaultContentImage.setVisibility(View.GONE);

        LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        // The greeting comes from the string resource filled with the logged-in nickname, or is
        // empty without a login. The letter content follows a "<br/>".
        String contentText = loginItem != null ? getResources().getString(R.string.admire_recv_title_default, loginItem.nickName) : "";
        contentText += "<br/>" + detailItem.letterContent;
        // Html.fromHtml ignores raw newlines, so each "\n" becomes "<br />". For example "Hi\nBye"
        // renders on two lines.
        this.contentText.setText(Html.fromHtml(contentText.replace("\n", "<br />")));
        MailLayoutUtil.setTimeAndIdText(timeAndIdText, detailItem.letterSendTime, detailItem.letterId);

        // Must run before showPhotoList, because it sets isPremiumVideo, which decides between
        // premiumImage and the free grid.
        showAccessKeyInfo(detailItem.accessKeyInfo);

        // Both gaps are hidden first. They are set again only by updateAttachmentGap, which runs
        // when at least one image or video exists.
        gapView1.setVisibility(View.GONE);
        gapView2.setVisibility(View.GONE);
        int imgCount = detailItem.emfImgList != null ? detailItem.emfImgList.length : 0;
        int videoCount = detailItem.emfVideoList != null ? detailItem.emfVideoList.length : 0;

        if (imgCount > 0 || videoCount > 0) {
            attachmentsLayout.setVisibility(View.VISIBLE);
            showPhotoList(detailItem.emfImgList);
            showVideoList(detailItem.emfVideoList);
            updateAttachmentGap();
        } else {
            attachmentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the photos by isFree and keeps the server order within each group. Each group's
     * section is shown or hidden on its own.
     */
    private void showPhotoList(LetterImgListItem[] listItems) {
        int length = listItems != null ? listItems.length : 0;
        if (length > 0) {
            List<LetterImgListItem> priviateList = new ArrayList<>();
            List<LetterImgListItem> freelist = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                LetterImgListItem listItem = listItems[i];
                if (listItem.isFree) {
                    freelist.add(listItem);
                } else {
                    priviateList.add(listItem);
                }
            }
            if (ListUtils.isList(freelist)) {
                setPhotoFreeVisible(true, isPremiumVideo);
                // In premium mode only the first free photo is loaded, center-cropped at screen
                // width into premiumImage. The grid adapter gets no data in that case.
                if (isPremiumVideo) {
                    int width = DisplayUtil.getScreenWidth(activity);
                    FrescoLoadUtil.loadUrlCenterCrop(activity, premiumImage, freelist.get(0).smallImg, width, R.color.color_383838, false);
                } else {
                    photoFreeAdapter.setData(freelist);
                }
            } else {
                setPhotoFreeVisible(false, false);
            }
            if (ListUtils.isList(priviateList)) {
                setPhotoPrivateVisible(true);
                photoPrivateAdapter.setData(priviateList);
            } else {
                setPhotoPrivateVisible(false);
            }

            // Free photos are added before private ones, which both the premium image tap and the
            // video-is-last rule in onClick depend on.
            addPhotoItems(freelist);
            addPhotoItems(priviateList);
        } else {
            setPhotoFreeVisible(false, false);
            setPhotoPrivateVisible(false);
        }
    }

    /**
     * Stores the info for onClick even when it has no videoId. Premium mode needs a non-null item
     * with a non-empty videoId, and without it the whole block is hidden.
     */
    private void showAccessKeyInfo(LSLetterAccessKeyInfoItem keyInfoItem) {
        accessKeyInfo = keyInfoItem;
        isPremiumVideo = keyInfoItem != null && !TextUtils.isEmpty(keyInfoItem.videoId);
        if (isPremiumVideo) {
            PremiumVideoUtils.loadCoverImage(activity, premiumVideoImage, keyInfoItem.coverUrlPng);
            premiumTimeText.setVideoTimeText(keyInfoItem.duration);
            premiumTitleText.setText(keyInfoItem.title);
            premiumCodeText.setSpaceText(keyInfoItem.accessKey);
            premiumUsedIcon.setVisibility(keyInfoItem.accessKeyStatus == LSAccessKeyStatus.used ? View.VISIBLE : View.GONE);
            // validTime is in seconds, so it is converted to milliseconds before being formatted
            // as the "valid until" date.
            String date = DateUtil.getYearDateString(DateUtils.secondsToMillis(keyInfoItem.validTime));
            String validUntil = getString(R.string.valid_until, date);
            premiumDateText.setText(validUntil);
            // The key counts as expired only when currentTime is strictly greater than validTime,
            // and an equal value still counts as valid. Both values come from the same item.
            if (keyInfoItem.currentTime > keyInfoItem.validTime) { // current is larger than valid time, the video expired
                premiumExpiredText.setVisibility(View.VISIBLE);
                //禁用Use Premium Key按钮
                premiumButton.setEnabled(false);
                premiumButton.setBgDrawableRes(R.drawable.bg_premium_video_btn_view_no_enable_shape);
                premiumButton.setButtonTitleColor(ContextCompat.getColor(activity, R.color.color_979798));
            }
        }
        premiumVideoLayout.setVisibility(isPremiumVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first video is shown and added for preview. Any further entries in the array are
     * not used.
     */
    private void showVideoList(LetterVideoListItem[] mailLetterVideos) {
        int length = mailLetterVideos != null ? mailLetterVideos.length : 0;
        if (length > 0) {
            setVideoPrivateVisible(true);
            LetterVideoListItem mailLetterVideo = mailLetterVideos[0];
            videoDescText.setText(mailLetterVideo.describe);
            int width2 = DisplayUtil.getScreenWidth(activity);
            FrescoLoadUtil.loadUrlCenterCrop(activity, videoImage, mailLetterVideo.coverSmallImg, width2, R.color.color_383838, false);
            // Chooses which overlay sits on the cover according to the video's payment state.
            updateVideoStatus(mailLetterVideo);
            addVideoItem(mailLetterVideo);
        } else {
            setVideoPrivateVisible(false);
        }
    }

    /**
     * Chooses gaps from the three section flags. All three shown gives both gaps. Exactly one
     * shown gives none. Private photos with video gives only gap 2. Free photos with either
     * private photos or video gives only gap 1.
     */
    private void updateAttachmentGap() {
        if (hasPhotoFree && hasPhotoPrivate && hasVideoPrivate) {
            gapView1.setVisibility(View.VISIBLE);
            gapView2.setVisibility(View.VISIBLE);
        } else if ((hasPhotoFree && !hasPhotoPrivate && !hasVideoPrivate)
                || (!hasPhotoFree && hasPhotoPrivate && !hasVideoPrivate)
                || (!hasPhotoFree && !hasPhotoPrivate && hasVideoPrivate)) {
            gapView1.setVisibility(View.GONE);
            gapView2.setVisibility(View.GONE);
        } else if (!hasPhotoFree && hasPhotoPrivate && hasVideoPrivate) {
            gapView1.setVisibility(View.GONE);
            gapView2.setVisibility(View.VISIBLE);
        } else {
            gapView1.setVisibility(View.VISIBLE);
            gapView2.setVisibility(View.GONE);
        }
    }

    /**
     * Records the flag for updateAttachmentGap. In premium mode the tip shows its free photo text,
     * the grid is hidden and premiumImage is shown. When hidden, all three views are gone.
     */
    private void setPhotoFreeVisible(boolean visible, boolean isPremium) {
        hasPhotoFree = visible;
        if (visible) {
            photoFreeTip.setVisibility(View.VISIBLE);
            if (isPremium) {
                photoFreeTip.showFreePhotoTip();
                photoFreeList.setVisibility(View.GONE);
                premiumImage.setVisibility(View.VISIBLE);
            } else {
                photoFreeList.setVisibility(View.VISIBLE);
                premiumImage.setVisibility(View.GONE);
            }
        } else {
            photoFreeTip.setVisibility(View.GONE);
            photoFreeList.setVisibility(View.GONE);
            premiumImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the tip and the grid together and records the flag that updateAttachmentGap
     * reads.
     */
    private void setPhotoPrivateVisible(boolean visible) {
        hasPhotoPrivate = visible;
        photoPrivateTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        photoPrivateList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the video tip and the video block together and records the flag that
     * updateAttachmentGap reads.
     */
    private void setVideoPrivateVisible(boolean visible) {
        hasVideoPrivate = visible;
        videoPrivateTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        videoPrivateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Three states are possible. A free or Paid video shows the play icon. An unpaid video with
     * status OverTime shows the expired view. Any other unpaid status shows the lock with its play
     * button.
     */
    private void updateVideoStatus(LetterVideoListItem mailLetterVideo) {
        if (mailLetterVideo == null) {
            return;
        }
        if (!mailLetterVideo.isFree && mailLetterVideo.status != RequestJniLoiLetter.PayFeeStatus.Paid) {
            if (mailLetterVideo.status == RequestJniLoiLetter.PayFeeStatus.OverTime) {
                videoExpiredView.setVisibility(View.VISIBLE);
                videoPlayIcon.setVisibility(View.GONE);
                videoLockView.setVisibility(View.GONE);
            } else {//Not pay
                videoLockView.setVisibility(View.VISIBLE);
                videoPlayIcon.setVisibility(View.GONE);
                videoExpiredView.setVisibility(View.GONE);
            }
        } else {
            videoPlayIcon.setVisibility(View.VISIBLE);
            videoExpiredView.setVisibility(View.GONE);
            videoLockView.setVisibility(View.GONE);
        }
    }


    /**
     * Hands the preview a new ArrayList holding the current beans, so a later clear of
     * mailResourceList does not empty the list passed on. switchPos comes from findPreviewIndex.
     */
    private void openPreview(String resourceId) {
        int position = findPreviewIndex(resourceId);
        MailImageAndVideoPreviewBean mailImageAndVideoPreviewBean = new MailImageAndVideoPreviewBean();
        mailImageAndVideoPreviewBean.switchPos = position;
        mailImageAndVideoPreviewBean.emfId = emfId;
        ArrayList<MailImageAndVideoItemBean> list = new ArrayList<>();
        list.addAll(mailResourceList);
        mailImageAndVideoPreviewBean.list = list;
        MailPhotoAndVideoPreviewActivity.startPreview(activity, mailImageAndVideoPreviewBean);
    }

    /**
     * A null or empty id is treated as "". The first bean whose resourceId equals it wins, and if
     * none matches the result is 0. For example, with ids [a, b, c], "b" gives 1 and "x" gives 0.
     */
    private int findPreviewIndex(String resId) {
        if (TextUtils.isEmpty(resId)) {
            resId = "";
        }
        int count = mailResourceList.size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            MailImageAndVideoItemBean mailImageAndVideoItemBean = mailResourceList.get(i);
            if (resId.equals(mailImageAndVideoItemBean.resourceId)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * The anonymous subclass calls super in each override before adding its own step, so the
     * gate's own handling runs first.
     */
    private void initDetailPresenter() {
        // The presenter receives anchorId as read from the intent. A later value set in
        // showLetterDetail is not passed to it.
        detailPresenter = new MailCreditGate(this, anchorId, emfId, hasRead) {
            @Override
            public void onAllowed() {
                super.onAllowed();
                // Loading the letter waits for the gate to allow it, so nothing is fetched before
                // this callback runs.
                loadLetterDetail();
            }


            @Override
            public void onPayDone() {
                super.onPayDone();
                // After payment the screen closes, and the finish override returns the gate's
                // result intent.
                finish();
            }

            @Override
            public void onBalanceChecked(LSLeftCreditItem lsLeftCreditItem, double levelPrice, double upgradeUnitPrice) {
                super.onBalanceChecked(lsLeftCreditItem, levelPrice, upgradeUnitPrice);
                // Passes the balance, the post stamp and both prices to the quick reply view.
                quickReplyView.selectPaymentMethod(lsLeftCreditItem.balance, lsLeftCreditItem.postStamp,
                        levelPrice, upgradeUnitPrice);
            }

            @Override
            public void setConfigItem(ConfigItem config) {
                super.setConfigItem(config);
                // The same config is given to all three attachment tips.
                photoFreeTip.setData(config);
                photoPrivateTip.setData(config);
                videoPrivateTip.setData(config);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("info", "--------onActivityResult----------");
        // Forwards every activity result to the gate without checking requestCode here.
        detailPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("info", "--------onResume----------");
        // The gate is started on every resume. Its onAllowed callback is what triggers
        // loadLetterDetail.
        detailPresenter.start();
    }
}
