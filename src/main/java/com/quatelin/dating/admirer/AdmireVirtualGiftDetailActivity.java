/*
 * Shows one admirer mail passed as an EMFBean in the intent. initViews2 fills in the sender name
 * from the bean, shows a progress dialog and requests the full mail from the inbox by the bean's
 * id. The callback wraps the result in a RequestBaseResponse and posts it as MSG_LOADED.
 * onHandleMessage then closes the dialog and shows either an error toast or the mail body and gift
 * image. The reply button opens EMFEditActivity as an admirer reply to the same lady and mail.
 */
package com.quatelin.dating.admirer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.OnEMFInboxMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFInboxMsgItem;

/**
 * An admirer mail with its virtual gift; the lady's mail is loaded from the inbox and can be
 * answered as an admirer reply.
 */
public class AdmireVirtualGiftDetailActivity extends BaseFragmentActivity {

	private static final String EXTRA_EMF_BEAN = "emfBean";
	private static final int MSG_LOADED = 1;

	private EMFBean emfBean;
	private TextView nameText;
	private TextView contentText;
	private SimpleDraweeView giftImage;

	public static Intent createIntent(Context context, EMFBean emfBean) {
		Intent intent = new Intent(context, AdmireVirtualGiftDetailActivity.class);
		intent.putExtra(EXTRA_EMF_BEAN, emfBean);
		return intent;
	}

	@Override
	public void initViews2() {
		setContentView(R.layout.activity_admire_virtual_gift_detail);
		emfBean = getIntent().getParcelableExtra(EXTRA_EMF_BEAN);
		nameText = (TextView) findViewById(R.id.tv_name);
		contentText = (TextView) findViewById(R.id.tv_content);
		giftImage = (SimpleDraweeView) findViewById(R.id.iv_gift);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_reply).setOnClickListener(this);
		// Without the bean there is no mail id to load, so the activity closes before any request
		// is sent.
		if (emfBean == null) {
			finish();
			return;
		}
		nameText.setText(emfBean.firstname);
		showProgressDialog(getString(R.string.common_loading_tips));
		RequestOperator.getInstance().InboxMsg(emfBean.id, new OnEMFInboxMsgCallback() {
			@Override
			public void OnEMFInboxMsg(boolean isSuccess, String errno, String errmsg, int price, String currency, EMFInboxMsgItem item) {
				// The result is passed on as a handler message, so the views are updated from
				// onHandleMessage rather than inside the callback.
				Message msg = Message.obtain();
				msg.what = MSG_LOADED;
				msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
				sendHandlerMessage(msg);
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		if (msg.what != MSG_LOADED) {
			return;
		}
		dismissProgressDialogs();
		RequestBaseResponse response = (RequestBaseResponse) msg.obj;
		EMFInboxMsgItem item = (EMFInboxMsgItem) response.body;
		// A failed request and a success without an item both end here: the server's errmsg is
		// shown if there is one, otherwise a generic error text.
		if (!response.isSuccess || item == null) {
			ToastUtil.showToast(this, TextUtils.isEmpty(response.errmsg) ? getString(R.string.emf_all_other_error) : response.errmsg);
			return;
		}
		nameText.setText(item.firstName);
		contentText.setText(item.body);
		// An empty vgId means the mail has no gift, so the image is hidden; otherwise the gift
		// image url is looked up by that id and loaded at screen width.
		if (TextUtils.isEmpty(item.vgId)) {
			giftImage.setVisibility(View.GONE);
		} else {
			giftImage.setVisibility(View.VISIBLE);
			FrescoLoadUtil.loadUrl(giftImage, VirtualGiftManager.getInstance().getGiftImageUrl(item.vgId), DisplayUtil.getScreenWidth(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.btn_reply) {
			// The reply goes to the lady in the bean, tagged ADMIRE and carrying the original
			// mail's id; it relies on emfBean being set, which initViews2 ensures by finishing
			// when it is missing.
			EMFEditActivity.start(this, emfBean.womanid, RequestJniEMF.ReplyType.ADMIRE, emfBean.mtab, "", emfBean.id);
		}
	}
}
