/*
 * Adds a lady-info header to the mail viewer. The header is created as the top view, routes its
 * debounced clicks to onTopInfoClicked, and is filled from a letter detail. The subclass's
 * getMailDetailType decides whether she is shown as the recipient or the sender.
 */
package com.quatelin.livemodule.liveshow.mail.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

public abstract class MailViewerWithTopActivity extends BaseMailViewerActivity {
    /**
     * Both fields are set by subclasses or by createTopView. The EXTRA keys below name the intent
     * extras for the mail id and the anchor id.
     */
    protected String emfId;
    protected ViewMailTopLadyInfo topInfoView;

    public static final String EXTRA_EMF_ID = "emf_id";
    public static final String EXTRA_ANCHOR_ID = "anchor_id";

    @Override
    protected View createTopView(ViewGroup parent) {
        // The header is created while the base class builds its views, which happens before
        // initData. Data loaded in initData can therefore bind to it.
        topInfoView = new ViewMailTopLadyInfo(this);
        topInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ButtonUtils.isFastDoubleClick(v.getId())) {
                    onTopInfoClicked();
                }
            }
        });
        return topInfoView;
    }

    protected abstract void onTopInfoClicked();
    protected abstract MailDetailType getMailDetailType();

    public enum MailDetailType{
        SEND,//发件箱
        RECEIVE //收件箱
    }

    protected void bindLetterDetail(LetterDetailItem detailItem){
        // The header is updated only if it exists and the detail carries an opposite anchor;
        // otherwise the call does nothing.
        if(topInfoView != null && detailItem != null && detailItem.oppAnchor != null) {
            topInfoView.setAnchorOnlineStatus(detailItem.oppAnchor.onlineStatus);
            topInfoView.setAnchorPic(detailItem.oppAnchor.anchorAvatar);

            // SEND mails (outbox) label her "To"; RECEIVE mails (inbox) label her "From".
            topInfoView.setAnchorName(
                    getMailDetailType() == MailDetailType.SEND ? ViewMailTopLadyInfo.Type.To : ViewMailTopLadyInfo.Type.From, detailItem.oppAnchor.anchorNickName);

        }
    }

    protected void openAnchorProfile(String anchorId){
        // Null or empty ids are ignored, so no profile page opens for them.
        if(!TextUtils.isEmpty(anchorId)) {
            AnchorProfileActivity.start(
                    activity,
                    activity.getResources().getString(R.string.live_webview_anchor_profile_title),
                    anchorId,
                    false,
                    AnchorProfileActivity.TagType.Album);
        }
    }
}
