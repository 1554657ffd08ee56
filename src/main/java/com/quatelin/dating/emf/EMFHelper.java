package com.quatelin.dating.emf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.request.item.PaidModeType;

/**
 * Mail rules and wording shared by the mail screens: attachment limits, free photos and the
 * credit texts.
 */
public class EMFHelper {

	/** Photos a mail may carry. */
	private static final int MAX_PICTURE_COUNT = 5;
	/** Photos sent without extra credits; every photo is charged. */
	private static final int FREE_PHOTO_COUNT = 0;

	public static int getMaxPictureCount() {
		return MAX_PICTURE_COUNT;
	}

	public static int getFreePhotoCount() {
		return FREE_PHOTO_COUNT;
	}

	/**
	 * pTwo mails may also carry a virtual gift, which takes one more cell of the attachment grid.
	 */
	public static int getMaxAttachmentCount(PaidModeType paidMode) {
		if (paidMode == PaidModeType.pTwo) {
			return MAX_PICTURE_COUNT + 1;
		}
		return MAX_PICTURE_COUNT;
	}

	public static String getFreePhotoTip(Context context) {
		if (FREE_PHOTO_COUNT > 0) {
			return context.getString(R.string.emf_free_photo_tip, FREE_PHOTO_COUNT);
		}
		return context.getString(R.string.emf_paid_photo_tip);
	}

	public static String getPrivatePhotoTip(Context context) {
		return context.getString(R.string.emf_private_photo_tip);
	}

	public static String getPhotoCreditsTitle(Context context) {
		return getFreePhotoTip(context);
	}

	public static String getHelpText(Context context) {
		return getFreePhotoTip(context);
	}

	/**
	 * The hint under the editor: bonus points or credits, with the gift line when a gift is
	 * attached, ending with the learn-more wording.
	 */
	public static String getCreditDescription(Context context, boolean freeSendEnabled, PaidModeType paidMode, boolean hasVirtualGift) {
		StringBuilder des = new StringBuilder();
		if (freeSendEnabled) {
			des.append(context.getString(R.string.emf_edit_credit_des_BP));
		} else {
			des.append(context.getString(R.string.emf_edit_credit_des));
		}
		if (paidMode == PaidModeType.pTwo && hasVirtualGift) {
			des.append(" ").append(context.getString(R.string.emf_edit_credit_des_gift));
		}
		des.append(" ").append(context.getString(R.string.emf_edit_credit_learn_more));
		return des.toString();
	}

	public static void initQuickReplyText(Context context, TextView textView) {
		TextViewUtil.formatUnderLineText(textView, context.getString(R.string.emf_quick_reply));
	}

	/**
	 * Moves a header view below the status bar of a full-screen page.
	 */
	public static void applyStatusBarPadding(Context context, View view) {
		if (view == null) {
			return;
		}
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ActivityDisplayUtil.getStatusBarHeight(context),
				view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void loadImage(Context context, SimpleDraweeView imageView, String url) {
		FrescoLoadUtil.loadUrl(context, imageView, url, imageView.getWidth(), R.color.white, false);
	}
}
