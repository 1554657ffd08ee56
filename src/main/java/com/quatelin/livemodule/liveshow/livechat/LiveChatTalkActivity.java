package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.LivechatRequestOperator;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

/**
 * Live chat page of an anchor: who she is and whether a free chat (coupon) is available. The
 * live module has no chat session of its own, so the page offers a letter and her profile.
 */
public class LiveChatTalkActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_ANCHOR_NAME = "anchorName";
    private static final String EXTRA_ANCHOR_PHOTO = "anchorPhotoUrl";

    private String anchorId;
    private String anchorName;
    private TextView couponText;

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

        loadCoupon();
    }

    private void loadCoupon() {
        LivechatRequestOperator.getInstance().CheckCoupon(anchorId, LCRequestJniLiveChat.ServiceType.LiveChat, new OnCheckCouponCallCallback() {
            @Override
            public void OnCheckCoupon(long requestId, final boolean isSuccess, String errno, String errmsg, final Coupon coupon) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean hasCoupon = isSuccess && coupon != null && coupon.status == Coupon.CouponStatus.Yes;
                        couponText.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_chat_send_mail) {
            MailReplyActivity.start(this, anchorId);
        } else if (id == R.id.btn_chat_view_profile) {
            AnchorProfileActivity.start3(this, anchorName, anchorId, false, AnchorProfileActivity.TagType.Album);
        }
    }
}
