package com.quatelin.dating.emf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.manager.VirtualGiftManager;

/**
 * Shows one virtual gift of a mail. In normal mode it offers to add the gift, in delete mode to
 * remove it; with neither it only shows the gift.
 */
public class EMFAttachmentVirtualGiftFragment extends BaseFragment {

	protected View rootView;
	protected View closeButton;
	protected TextView confirmButton;
	protected TextView cancelButton;
	protected SimpleDraweeView giftImage;

	protected String giftId;
	protected boolean normalMode = false;
	protected boolean delVideoMode = false;
	protected boolean fullScreen = false;

	private static final String ARG_VG_ID = "vgId";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (giftId == null && getArguments() != null) {
			giftId = getArguments().getString(ARG_VG_ID);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_emf_attachment_virtual_gift;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutResId(), container, false);
		initViews(inflater);
		return rootView;
	}

	protected void initViews(LayoutInflater inflate) {
		closeButton = rootView.findViewById(R.id.iv_close);
		giftImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_gift);
		confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
		cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onConfirmClick(view);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCancelClick(view);
			}
		});
		closeButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
		updateViews();
	}

	public void setVgId(String vgId) {
		this.giftId = vgId;
		if (!isStateSaved()) {
			// Kept in the arguments too, so a fragment the system recreates still knows its gift.
			Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
			bundle.putString(ARG_VG_ID, vgId);
			setArguments(bundle);
		}
		updateViews();
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
		updateViews();
	}

	public void setDelVideoMode(boolean delVideoMode) {
		this.delVideoMode = delVideoMode;
		updateViews();
	}

	/**
	 * Setters may run before the view exists; the view takes their values when it is created.
	 */
	private void updateViews() {
		if (rootView == null) {
			return;
		}
		confirmButton.setVisibility(normalMode ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(delVideoMode ? View.VISIBLE : View.GONE);
		if (giftId != null) {
			int size = DisplayUtil.getScreenWidth(getContext());
			FrescoLoadUtil.loadUrl(getContext(), giftImage, VirtualGiftManager.getInstance().getGiftImageUrl(giftId), size,
					R.drawable.attachment_gift_unloaded_110_150dp, false);
		}
	}

	/** Adds the gift; the host screen decides what that means. */
	protected void onConfirmClick(View view) {
	}

	/** Removes the gift; the host screen decides what that means. */
	protected void onCancelClick(View view) {
	}
}
