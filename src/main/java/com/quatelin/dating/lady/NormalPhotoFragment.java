/*
 * Shows one photo in a pinch-zoom TouchImageView built in code. newInstance passes the URL in the
 * arguments bundle, onCreateView loads it, and reset lets the owning pager undo the zoom.
 */
package com.quatelin.dating.lady;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatelin.dating.R;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.view.TouchImageView;

/**
 * One photo of a preview pager, zoomable by pinching
 */
public class NormalPhotoFragment extends Fragment {

	private static final String ARG_PHOTO_URL = "photoUrl";

	private TouchImageView imageView;

	public static NormalPhotoFragment newInstance(String photoUrl) {
		NormalPhotoFragment fragment = new NormalPhotoFragment();
		Bundle args = new Bundle();
		// The URL is kept in the arguments rather than a field, so it is still there when the
		// system re-creates the fragment.
		args.putString(ARG_PHOTO_URL, photoUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		imageView = new TouchImageView(getContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Missing arguments give a null URL, which is handed to the loader as is.
		String url = getArguments() != null ? getArguments().getString(ARG_PHOTO_URL) : null;
		PicassoLoadUtil.loadUrl(imageView, url, R.drawable.female_default_profile_photo_40dp);
		return imageView;
	}

	/**
	 * Back to the unzoomed photo, when the page leaves the screen
	 */
	public void reset() {
		// The view is null before onCreateView, so a reset on a page not yet shown does nothing.
		if (imageView != null) {
			imageView.Reset();
		}
	}
}
