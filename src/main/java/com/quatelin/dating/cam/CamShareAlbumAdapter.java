/*
 * Shows album pictures in an adapter view, one item layout per row. The constructor and setData
 * copy the caller's list into a private list, getView inflates or reuses a row, and the shared
 * AlbumPictureCache loads each bitmap. Each ImageView carries its image path as its tag. The
 * shared callback sets a loaded bitmap only when the path it gets still equals that tag, so a
 * reused row does not get a picture meant for an earlier bind.
 */
package com.quatelin.dating.cam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.camera.AlbumPictureCache;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.picture.PictureLayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class CamShareAlbumAdapter extends BaseAdapter{
	final String logTag = getClass().getSimpleName();

	Activity activity;

	private RelativeLayout.LayoutParams layoutParams;

	//存储图片缓存
	AlbumPictureCache pictureCache;
	/**
	 * Holds a copy of the caller's list, so later changes to that list are not seen until setData
	 * runs again.
	 */
	private List<ImageBean> imageBeans;

	public CamShareAlbumAdapter(Activity activity, List<ImageBean> dataList){
		this.activity = activity;
		pictureCache = new AlbumPictureCache();
		imageBeans = new ArrayList<>();
		if(ListUtils.isList(dataList)){
			imageBeans.addAll(dataList);
		}
		// Computed once and shared by every row's image and touch region, so both get the same
		// size.
		layoutParams = PictureLayoutUtil.createLayoutParams(PictureLayoutUtil.getItemSize(activity, 2));
	}

	@Override
	public ImageBean getItem(int position) {
		return imageBeans.get(position);
	}

	public void setData(List<ImageBean> dataList){
		imageBeans.clear();
		if(ListUtils.isList(dataList)){
			imageBeans.addAll(dataList);
		}
		// Without this the view keeps the old count and rows after the list is replaced.
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		if(null != imageBeans){
			return imageBeans.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_album_item_cam_share,null);
			holder.image = (ImageView)convertView.findViewById(R.id.ivAlbum);
			holder.touchRegion = convertView.findViewById(R.id.touch_region);
			// Layout params are applied only when a row is first inflated, because a reused row
			// keeps them.
			holder.image.setLayoutParams(layoutParams);
			holder.touchRegion.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBean imageBean = imageBeans.get(position);
		// The tag must be set before displayBmp, because the callback compares against it. A later
		// bind of this reused view replaces the tag, and a load that finishes late for the old
		// path is then dropped.
		holder.image.setTag(imageBean.imagePath);
		pictureCache.displayBmp(holder.image, imageBean.thumbnailPath, imageBean.imagePath, imageCallback);
		return convertView;
	}

	class ViewHolder{
		private ImageView image;
		private View touchRegion;
	}

	AlbumPictureCache.ImageCallback imageCallback = new AlbumPictureCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
							  Object... params) {
			if(imageView !=null && null != bitmap){
				String path = (String) params[0];
				// params[0] is compared with the tag set in getView. A null path or a mismatch
				// only logs.
				if(path != null && path.equals((String)imageView.getTag())){
					imageView.setImageBitmap(bitmap);
				}else{
					Log.e(logTag, "callback, bmp not match");
				}
			}else{
				Log.e(logTag, "callback, bmp null");
			}
		}

		public Bitmap onBitmapHandlerIntercept(String pathTag, Bitmap bmpOld) {
			return null;
		}
	};
}
