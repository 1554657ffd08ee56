/*
 * Shows one letter: the sender header, a salutation with the letter text, a list of attachments
 * and a quick-reply box. launch passes the mail id, the sender fields and the send time. onCreate
 * wires the views and then binds the header and the reply box from those extras. onResume fetches
 * the account balance and the full letter detail. Both results come back on the UI thread, and the
 * detail is stored in loiDetail and rebound over the header that came from the extras. Each
 * attachment row carries a video flag and a URL, and a click uses them to find the matching item
 * in loiDetail and open the video or photo preview.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.UnderlinedTextView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.framework.widget.RecycleViewDivider;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetLoiDetailCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.LoiDetailItem;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;
import com.quatelin.livemodule.liveshow.adapter.AdmireAttachmentsAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.reply.ViewQuickReply;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.state.StateHolder;

public class AdmireDetailActivity extends BaseActionBarFragmentActivity {
    /**
     * These extra keys are written in launch and read in initData.
     */
    private static final String KEY_EMF_ID = "emf_id";
    private static final String KEY_ANCHOR_ID = "anchor_id";
    private static final String KEY_ANCHOR_NAME = "anchor_name";
    private static final String KEY_ANCHOR_PHOTO_URL = "anchor_photourl";
    private static final String KEY_EMF_SEND_TIME = "emf_sendtime";
    private SimpleDraweeView avatarView;
    private ImageView onlineIcon2;
    private TextView anchorNameView;
    private TextView directionView;
    private TextView dateView;
    private ImageView defaultContentImage;
    private UnderlinedTextView contentView;
    private LinearLayout replyLayout;
    private TextView mailIdView;
    private ViewQuickReply quickReply;
    private RecyclerView attachmentsView;

    /**
     * Comes only from the Intent and is the id that every onResume fetch requests.
     */
    private String mailId;

    /**
     * Stays null until the first successful detail fetch, and until then both lookup helpers
     * return null.
     */
    private LoiDetailItem loiDetail;

    private AdmireAttachmentsAdapter attachmentsAdapter;

    /**
     * Fetches the letter and switches to the UI thread before touching views or loiDetail. A
     * failure shows errMsg as a toast and keeps whatever was bound before.
     */
    private void loadLoiDetail(String mailId) {
        LiveRequestOperator.getInstance().GetLoiDetail(mailId, new OnGetLoiDetailCallback() {
            @Override
            public void onGetLoiDetail(boolean isSuccess, int errCode, String errMsg, LoiDetailItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            loiDetail = item;
                            bindLoiDetail(item);
                        } else {
                            ToastUtil.showToast(activity, errMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gathers the balance and the per-mail prices and passes them to quickReply, which chooses how
     * the reply will be paid for.
     */
    private void loadAccountBalance() {
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // init price
                        ConfigItem config = LoginManager.getInstance().getConfigItem();
                        // These fallback prices apply whenever the login config has no mail send
                        // tariff.
                        double creditPrice = 0.8;
                        double stampPrice = 1.0f;
                        if (config != null && config.mailTariff != null && config.mailTariff.mailSendBase != null) {
                            creditPrice = config.mailTariff.mailSendBase.creditPrice;
                            stampPrice = config.mailTariff.mailSendBase.stampPrice;
                        }

                        // init credit and stamp
                        double credit = 0f;
                        double stamp = 0f;
                        // A null balance item leaves both credit and stamps at zero.
                        if (null != item) {
                            credit = item.balance;
                            stamp = item.postStamp;
                        }

                        // select payment methods
                        if (null != quickReply) {
                            quickReply.selectPaymentMethod(credit, stamp, creditPrice, stampPrice);
                        }
                    }
                });
            }
        });
    }

    /**
     * Linear search that returns the first image whose original URL equals origin; it returns null
     * for an empty origin, a detail not yet loaded or no match.
     */
    private LoiImgListItem findImageByOrigin(String origin) {
        LoiImgListItem item = null;
        if (!TextUtils.isEmpty(origin) && null != loiDetail && loiDetail.loiImgList != null) {
            for (int i = 0; i < loiDetail.loiImgList.length; i++) {
                if (loiDetail.loiImgList[i].originImg.equals(origin)) {
                    item = loiDetail.loiImgList[i];
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Matches videos by cover URL, which is the text stored in the attachment rows; if two videos
     * share a cover, the first one wins.
     */
    private LoiVideoListItem findVideoByCover(String cover) {
        LoiVideoListItem item = null;
        if (!TextUtils.isEmpty(cover) && null != loiDetail && loiDetail.loiVideoList != null) {
            for (int i = 0; i < loiDetail.loiVideoList.length; i++) {
                if (loiDetail.loiVideoList[i].cover.equals(cover)) {
                    item = loiDetail.loiVideoList[i];
                    break;
                }
            }
        }
        return item;
    }

    // bind sender data
    private void bindAnchorInfo(String anchorId, String anchorName, String anchorPhotoUrl, boolean isOnline, int sendTime) {
        // An empty anchor id leaves the whole header untouched, including the avatar tag.
        if (!TextUtils.isEmpty(anchorId)) {
            anchorNameView.setText(anchorName);
            directionView.setText(Html.fromHtml(getResources().getString(R.string.admire_detail_direction)));
            onlineIcon2.setVisibility(isOnline?View.VISIBLE:View.GONE);
            // The English locale keeps month abbreviations the same whatever the device language
            // is.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            // sendTime is in seconds; it is cast to long before multiplying by 1000 because
            // 1,000,000,000 × 1000 would overflow an int.
            dateView.setText(sdf.format(new Date(((long)sendTime)*1000)));

            // load photo
            if (!TextUtils.isEmpty(anchorPhotoUrl)) {
                // The avatar is requested at 64dp converted to pixels, with a placeholder drawable
                // shown meanwhile.
                int imageSize = DisplayUtil.dip2px(activity, 64);
                FrescoLoadUtil.loadUrl(activity, avatarView, anchorPhotoUrl, imageSize, R.drawable.ic_default_photo_woman_rect, true);
            }

            // onClick reads this tag to open the profile, so the avatar does nothing until an
            // anchor id has been bound.
            avatarView.setTag(anchorId);
        }
    }

    // bind mail detail
    private void bindLoiDetail(LoiDetailItem item) {
        // A null item leaves the screen as the extras bound it.
        if (item != null) {
            // bind opposite anchor info
            if (item.oppAnchor != null) {
                // Server data replaces the header fields taken from the extras, and the online
                // status comes only from the server.
                bindAnchorInfo(item.oppAnchor.anchorId, item.oppAnchor.anchorNickName, item.oppAnchor.anchorAvatar, item.oppAnchor.onlineStatus, item.loiSendTime);
                quickReply.bindRecipient(item.oppAnchor.anchorId, item.oppAnchor.anchorNickName);
            }

            // image content
            defaultContentImage.setVisibility(View.GONE);
            LoginManager loginManager = LoginManager.getInstance();
            LoginItem loginInfo = loginManager.getLoginItem();
            // Stays empty when no login info exists, so the text then starts with a bare line
            // break.
            String salutation = "";
            if (null != loginInfo) {
                salutation = getResources().getString(R.string.admire_recv_title_default, loginInfo.nickName);
            }
            // text content
            String defaultTitle = salutation + "<br/>";
            String content = defaultTitle + item.letterContent;
            // Newlines become <br /> because Html.fromHtml treats raw newlines as plain
            // whitespace.
            contentView.setText(Html.fromHtml(content.replace("\n", "<br />")));

            // attachments
            List<StateHolder> itemList = new ArrayList<>();
            // Video rows are flagged true and image rows false; the click handler relies on the
            // flag and the URL, not on the row position.
            if (item.loiVideoList != null && item.loiVideoList.length > 0) {
                for (int i = 0; i < item.loiVideoList.length; i++) {
                    itemList.add(new StateHolder(true, item.loiVideoList[i].cover));
                }
            }
            if (item.loiImgList != null && item.loiImgList.length > 0) {
                for (int i = 0; i < item.loiImgList.length; i++) {
                    itemList.add(new StateHolder(false, item.loiImgList[i].originImg));
                }
            }
            if (null != attachmentsAdapter) {
                // The row list is rebuilt from scratch on each bind, so every successful fetch
                // replaces it.
                attachmentsAdapter.setData(itemList);
            }
        }
    }

    public static void launch(Context context, String anchorId, String anchorName, String anchorPhotoUrl, String mailId, int sendTime) {
        Intent intent = new Intent(context, AdmireDetailActivity.class);
        intent.putExtra(KEY_EMF_ID, mailId);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_PHOTO_URL, anchorPhotoUrl);
        intent.putExtra(KEY_EMF_SEND_TIME, sendTime);
        context.startActivity(intent);
    }

    /**
     * Fields missing from the extras stay as empty strings or 0; with no mail id, neither the
     * header nor the reply box is set up.
     */
    private void initData() {
        String anchorId = "";
        String anchorName = "";
        String anchorPhotoUrl = "";
        int sendTime = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(KEY_EMF_ID)) {
                mailId= bundle.getString(KEY_EMF_ID);
            }

            if (bundle.containsKey(KEY_ANCHOR_ID)) {
                anchorId= bundle.getString(KEY_ANCHOR_ID);
            }

            if (bundle.containsKey(KEY_ANCHOR_NAME)) {
                anchorName= bundle.getString(KEY_ANCHOR_NAME);
            }

            if (bundle.containsKey(KEY_ANCHOR_PHOTO_URL)) {
                anchorPhotoUrl= bundle.getString(KEY_ANCHOR_PHOTO_URL);
            }

            if (bundle.containsKey(KEY_EMF_SEND_TIME)) {
                sendTime = bundle.getInt(KEY_EMF_SEND_TIME);
            }
        }

        if (!TextUtils.isEmpty(mailId)) {
            // init sender data
            bindAnchorInfo(anchorId, anchorName, anchorPhotoUrl, false, sendTime);
            // The screen closes after a successful send, or after any draft save result other than
            // Cancel.
            quickReply.setup(ViewQuickReply.ReplyType.Loi, mailId, new ViewQuickReply.OnQuickReplyEventListener() {
                @Override
                public void onSaveDraftResult(ViewQuickReply.SaveResult result) {
                    if (result != ViewQuickReply.SaveResult.Cancel) {
                        finish();
                    }
                }

                @Override
                public void onSendSuccess() {
                    finish();
                }
            });
            quickReply.bindRecipient(anchorId, anchorName);
            // Shows the mail id through a formatted string resource.
            mailIdView.setText(getResources().getString(R.string.admire_detail_mail_id, mailId));
        }
    }

    /**
     * Must run before initData, which binds data into the views found here.
     */
    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.img_lady_photo);
        onlineIcon2 = (ImageView) findViewById(R.id.img_online);
        anchorNameView = (TextView) findViewById(R.id.tvAnchorName);
        directionView = (TextView) findViewById(R.id.tvDirection);
        dateView = (TextView) findViewById(R.id.tvDate);

        defaultContentImage = (ImageView) findViewById(R.id.iv_mail_content_default);
        contentView = (UnderlinedTextView) findViewById(R.id.tv_content);

        replyLayout = (LinearLayout) findViewById(R.id.llReply);
        mailIdView = (TextView) findViewById(R.id.tvMailId);
        quickReply = (ViewQuickReply) findViewById(R.id.quick_reply);

        attachmentsView = (RecyclerView) findViewById(R.id.rvAttachments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        attachmentsView.setLayoutManager(layoutManager);
        attachmentsView.setHasFixedSize(true);
        attachmentsView.setNestedScrollingEnabled(false);
        // The divider is 12dp and fully transparent, so it only adds spacing between attachment
        // rows.
        attachmentsView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, DisplayUtil.dip2px(activity,12),
                getResources().getColor(R.color.transparent_full)));

        // attachments list
        attachmentsAdapter = new AdmireAttachmentsAdapter(activity);
        attachmentsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's flag and URL select the target: flag true means a video, whose cover
                // is then looked up.
                StateHolder holder = attachmentsAdapter.getList().get(position);
                if (holder.flag) {
                    // Open Normal video preview
                    LoiVideoListItem item = findVideoByCover(holder.text);
                    // Passes the reply state, the letter id and the sender's anchor id, or an
                    // empty string when the letter has no sender.
                    AdmireVideoPreviewActivity.start(
                            activity, item,
                            !loiDetail.hasReplied,
                            loiDetail.loiId,
                            loiDetail.oppAnchor != null ? loiDetail.oppAnchor.anchorId : "");
                } else {
                    // Open Normal photo preview
                    LoiImgListItem item = findImageByOrigin(holder.text);
                    // Looks up the image by its original URL and opens it alone in a photo
                    // preview.
                    AdmirePhotoPreviewActivty.start(activity, item);
                }
            }
        });
        attachmentsView.setAdapter(attachmentsAdapter);

        // Both listeners route to onClick, which dispatches on the view id.
        avatarView.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_lady_photo) {
            // Acts only once bindAnchorInfo has stored a string anchor id in the tag.
            if (view.getTag() instanceof String) {
                String anchorId = (String) view.getTag();
                if (!TextUtils.isEmpty(anchorId)) {
                    AnchorProfileActivity.start(activity,
                            activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                            anchorId,
                            false,
                            AnchorProfileActivity.TagType.Album);
                }
            }
        } else if (id == R.id.llReply) {
            // Rapid repeated taps on the reply area are ignored, so the full editor opens only
            // once.
            if (!ButtonUtils.isFastDoubleClick(id)) {
                if (null != quickReply) {
                    quickReply.openFullEditor();
                }
            }
        } else {
            // Any other id, such as the action bar's own controls, goes to the base class.
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        inflateContent(R.layout.activity_admire_detail);
        setTitleTextWithColor(getString(R.string.mail_detail_title), R.color.theme_default_black);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, with no order between them, so the balance and the
        // letter are refreshed after returning from a preview or the editor.
        super.onResume();
        loadAccountBalance();
        loadLoiDetail(mailId);
    }
}
