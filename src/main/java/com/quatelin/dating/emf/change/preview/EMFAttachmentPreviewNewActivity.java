/*
 * Shows a mail's attachments in a ViewPager, one page each, with a close button and a counter of
 * the form n of total. createIntent puts the list and start index into the intent. initViews2
 * reads them back, falls back to an empty list and the WM direction, and opens the tapped page.
 * The pager adapter picks a page fragment by attachment type. updateShortVideo edits the same list
 * the adapter reads, so a video page built later gets the updated video.
 */
package com.quatelin.dating.emf.change.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.emf.EMFAttachmentVirtualGiftFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.IndexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a mail's attachments full screen, starting at the one tapped: pictures, private
 * photos, short videos and the virtual gift.
 */
public class EMFAttachmentPreviewNewActivity extends BaseFragmentActivity {

	private static final String EXTRA_ATTACHMENTS = "attachments";
	private static final String EXTRA_INDEX = "index";
	/** Who sent the private photos, a PrivatePhotoDirection name; set by the caller. */
	private static final String EXTRA_DIRECTION = "attachment_direction";

	private ArrayList<EMFAttachmentBean> attachments;
	private TextView indexText;

	public static Intent createIntent(Context context, List<EMFAttachmentBean> attachments, int index) {
		Intent intent = new Intent(context, EMFAttachmentPreviewNewActivity.class);
		// putParcelableArrayListExtra takes an ArrayList, so any List passed in is wrapped in one.
		intent.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, new ArrayList<>(attachments));
		intent.putExtra(EXTRA_INDEX, index);
		return intent;
	}

	@Override
	public void initViews2() {
		setContentView(R.layout.activity_emf_attachment_preview_new);
		attachments = getIntent().getParcelableArrayListExtra(EXTRA_ATTACHMENTS);
		if (attachments == null) {
			// A missing list becomes empty, so the pager and the counter still run, with no pages.
			attachments = new ArrayList<>();
		}
		int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
		// createIntent never sets this extra. The direction comes only from callers that add it
		// themselves; otherwise it is WM.
		String direction = getIntent().getStringExtra(EXTRA_DIRECTION);
		if (direction == null) {
			direction = EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.WM.name();
		}

		indexText = (TextView) findViewById(R.id.tv_index);
		findViewById(R.id.iv_close).setOnClickListener(this);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new AttachmentPagerAdapter(getSupportFragmentManager(), attachments, direction));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndex(position);
			}
		});
		// An index out of range leaves the pager on page 0. Passing false skips the scroll
		// animation.
		if (index >= 0 && index < attachments.size()) {
			viewPager.setCurrentItem(index, false);
		}
		// This sets the counter for the starting page even when no page change is reported, as
		// happens for index 0.
		updateIndex(viewPager.getCurrentItem());
	}

	/**
	 * A video paid for on one page stays paid when its page is created again.
	 */
	public void updateShortVideo(ShortVideoBean shortVideo) {
		// Entries are matched by videoId, and every matching short video entry is replaced.
		for (EMFAttachmentBean bean : attachments) {
			if (bean.type == EMFAttachmentBean.AttachType.SHORT_VIDEO && bean.shortVideo != null
					&& TextUtils.equals(bean.shortVideo.videoId, shortVideo.videoId)) {
				bean.shortVideo = shortVideo;
			}
		}
	}

	private void updateIndex(int position) {
		// The position is shown one-based: position 2 of 5 attachments is shown with 3 and 5.
		indexText.setText(getString(R.string.emf_attachment_preview_index, position + 1, attachments.size()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_close) {
			finish();
		}
	}

	/**
	 * FragmentStatePagerAdapter drops pages that scroll away and builds them again through
	 * getItem. That is why changes to the beans reach pages rebuilt later.
	 */
	private static class AttachmentPagerAdapter extends FragmentStatePagerAdapter {
		private final List<EMFAttachmentBean> attachments;
		private final String direction;

		AttachmentPagerAdapter(FragmentManager fm, List<EMFAttachmentBean> attachments, String direction) {
			super(fm);
			this.attachments = attachments;
			this.direction = direction;
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			EMFAttachmentBean bean = attachments.get(position);
			switch (bean.type) {
				case PRIVATE_PHOTO:
					// The direction is passed on as its enum name, and the fragment parses it
					// back.
					return EMFAttachmentPrivatePhotoNewFragment.newInstance(position, bean.privatePhoto, direction);
				case SHORT_VIDEO: {
					EMFAttachmentVideoNewFragment fragment = new EMFAttachmentVideoNewFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(IndexFragment.INDEX, position);
					bundle.putParcelable(EMFAttachmentVideoNewFragment.SHORT_VIDEO_ITEM_ARG, bean.shortVideo);
					fragment.setArguments(bundle);
					return fragment;
				}
				case VIRTUAL_GIFT: {
					EMFAttachmentVirtualGiftFragment fragment = new EMFAttachmentVirtualGiftFragment();
					fragment.setVgId(bean.vgId);
					return fragment;
				}
				default:
					// Any other type, including a plain picture, gets a PhotoFragment.
					return PhotoFragment.newInstance(bean);
			}
		}

		@Override
		public int getCount() {
			return attachments.size();
		}
	}

	/**
	 * A plain picture: the local file of a photo being written, else its url.
	 */
	public static class PhotoFragment extends Fragment {
		private static final String ARG_ATTACHMENT = "attachment";

		static PhotoFragment newInstance(EMFAttachmentBean bean) {
			PhotoFragment fragment = new PhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable(ARG_ATTACHMENT, bean);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_emf_attachment_photo, container, false);
			SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
			EMFAttachmentBean bean = getArguments().getParcelable(ARG_ATTACHMENT);
			int width = DisplayUtil.getScreenWidth(getContext());
			// The source is chosen in order: a content URI first, then a local path, then the
			// server url. The screen width is used for both the width and the height.
			if (bean.photoURI != null) {
				FrescoLoadUtil.loadFile(imageView, bean.photoURI, width, width, false, 0, 0, 0, 0, 0, 0);
			} else if (bean.photoLocalUrl != null) {
				FrescoLoadUtil.loadFile(imageView, bean.photoLocalUrl, width, width);
			} else {
				FrescoLoadUtil.loadUrl(imageView, bean.photoUrl, width);
			}
			return view;
		}
	}
}
