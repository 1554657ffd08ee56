/*
 * Renders love-call rows for a list, reusing recycled row views whose child views are cached in a
 * ViewHolder tag. Each bind fills the name, a date line and a tips label that depend on whether
 * the call is confirmed, then loads the photo. Tapping a row opens the detail activity for a
 * result. The call button is shown only for confirmed, active calls and carries its item as a tag,
 * so the shared onClick can build a LoveCallManager and show its dial dialog.
 */
package com.quatelin.dating.lovecall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.LoveCallBean;
import com.quatelin.framework.base.BaseListAdapter;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.request.item.LoveCall;
import com.quatelin.tool.ImageViewLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LoveCallListAdapter extends BaseListAdapter<LoveCallBean> implements View.OnClickListener {
	public Activity activity;
	/**
	 * Replaced on every call-button click, and built with a null lady detail, so only the clicked
	 * item's woman id reaches the manager.
	 */
	private LoveCallManager callManager;

	public LoveCallListAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint({"InflateParams"})
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_love_call_item, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout)convertView.findViewById(R.id.llContainer);
			holder.photo = (CircleImageView)convertView.findViewById(R.id.ivPhoto);
			holder.name = (TextView)convertView.findViewById(R.id.tvName);
			holder.desc = (TextView)convertView.findViewById(R.id.tvDesc);
			holder.callButton = (ImageView) convertView.findViewById(R.id.btnCall);
			holder.tips = convertView.findViewById(R.id.tvTips);
			// Starts empty so that the first bind of a new row has no earlier loader to stop.
			holder.imageLoader = null;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		final LoveCallBean item = getItem(position);
		holder.name.setText(item.firstname);

		// Hidden first because a recycled row may still show the button from a previous item.
		holder.callButton.setVisibility(View.GONE);
		if (item.isconfirm) {
			holder.tips.setVisibility(View.GONE);
			// Example: a confirmed call prints its begin time as "14:30 05 Mar", while an
			// unconfirmed one shows only "05 Mar".
			holder.desc.setText(activity.getResources().getString(
					R.string.lovecall_schedule_time,
					new SimpleDateFormat("HH:mm dd MMM", Locale.ENGLISH).format(item.longbegintime)));
			if (item.isCallActive()) {
				holder.callButton.setVisibility(View.VISIBLE);
				holder.callButton.setTag(item);
				holder.callButton.setOnClickListener(this);
			}
		} else {
			holder.tips.setVisibility(View.VISIBLE);
			holder.desc.setText(activity.getResources().getString(R.string.lovecall_request_time,
							new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(item.longbegintime)));
		}

		// Resetting to the placeholder and stopping the old loader keeps a recycled row from
		// showing, or later receiving, the previous item's photo.
		holder.photo.setImageResource(R.drawable.female_default_profile_photo_40dp);
		if(holder.imageLoader != null){
			holder.imageLoader.stop();
		}
		// A null or empty URL keeps the placeholder; otherwise a cache file path is derived from
		// the URL for the loader.
		if (item.image != null && !item.image.equals("")) {
			String fullFilename = FileCacheManager.getInstance().CacheImagePathFromUrl(item.image);
			holder.imageLoader = new ImageViewLoader(activity);
			holder.imageLoader.setDefaultImage(activity.getResources().getDrawable(R.drawable.female_default_profile_photo_40dp));
			holder.imageLoader.displayImage(holder.photo, item.image, fullFilename, null);
		}

		// A fresh listener is set on each bind so that it captures this position's item and never
		// a recycled one.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivityForResult(LoveCallDetailActivity.createIntent(activity, item), 0);
			}
		});
        return convertView;
    }

	private class ViewHolder {
		LinearLayout container;
		CircleImageView photo;
		TextView name;
		TextView desc;
		TextView tips;
    	ImageView callButton;
    	public ImageViewLoader imageLoader;
	}

	@Override
	public void onClick(View v) {
		// The tag is the LoveCallBean set in getView, read through its LoveCall type.
		LoveCall loveCall = (LoveCallBean) v.getTag();
		callManager = new LoveCallManager(activity, loveCall.womanid, null);
		callManager.showCallDialog(loveCall.centerid, loveCall.callid);
	}
}
