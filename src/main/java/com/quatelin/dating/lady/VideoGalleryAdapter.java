/*
 * Adapter that shows video thumbnails with their time text in fixed-size rows. Each bind cancels
 * any load still running on the row, then starts an ImageViewLoader for the thumbnail URL with a
 * file-cache path and a random placeholder colour. It notes the ImageView bound at each position
 * in photoViews so recycleBitmaps can later free their bitmaps. items must be set, by the
 * two-argument constructor or setItems, before the count or views are asked for, since the
 * one-argument constructor leaves items and photoViews null.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.request.item.VSVideoDetailItem;
import com.quatelin.tool.ImageViewLoader;

import java.util.List;
import java.util.Random;

public class VideoGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<VSVideoDetailItem> items;
    /**
     * Pixel sizes read from dimens, applied as LinearLayout.LayoutParams to each newly inflated
     * row.
     */
    private int videoHeight, videoWidth;
    /**
     * One slot per item index, holding the ImageView last bound there; because rows are recycled,
     * one ImageView can sit in several slots.
     */
    private ImageView[] photoViews;
    /**
     * Colour resource ids, not colour values; getColor resolves them during binding.
     */
    private int[] placeholderColors = new int[]{
            R.color.brand_color_light11,
            R.color.brand_color_light12,
            R.color.brand_color_light13,
            R.color.brand_color_light14,
            R.color.brand_color_light15
    };

    private class VideoHolder {
        public ImageView photo;
        public TextView time;
        public ImageViewLoader loader;
    }

    /**
     * Leaves items and photoViews null, so getCount throws until setItems is called.
     */
    public VideoGalleryAdapter(Context context) {
        this.context = context;
        this.videoHeight = context.getResources().getDimensionPixelSize(R.dimen.video_height);
        this.videoWidth = context.getResources().getDimensionPixelSize(R.dimen.video_width);
    }

    public VideoGalleryAdapter(Context context, List<VSVideoDetailItem> items) {
        this.context = context;
        this.items = items;
        photoViews = new ImageView[items.size()];
        this.videoHeight = context.getResources().getDimensionPixelSize(R.dimen.video_height);
        this.videoWidth = context.getResources().getDimensionPixelSize(R.dimen.video_width);
    }

    public List<VSVideoDetailItem> getItems(){
        return items;
    }

    /**
     * For each remembered view, takes its drawable, unwraps layer 1 of a TransitionDrawable, and
     * recycles the bitmap of a BitmapDrawable. The isRecycled check means a bitmap reached through
     * several slots, or on a second call, is recycled once.
     */
    public void recycleBitmaps(){
        if(photoViews == null){
            return;
        }

        for(int i = 0; i < photoViews.length; i++){
            // positions that were never shown have no view
            if(photoViews[i] == null){
                continue;
            }
            Drawable drawable = photoViews[i].getDrawable();
            // Layer 1 is the second layer of the transition, so the bitmap taken is from that
            // layer rather than layer 0.
            if(drawable instanceof TransitionDrawable){
                drawable = ((TransitionDrawable) drawable).getDrawable(1);
            }

            if(drawable instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
        }
    }

    public void setItems(List<VSVideoDetailItem> items) {
        this.items = items;
        // The array is rebuilt at the new size; views in the old array are dropped without
        // recycleBitmaps running on them.
        photoViews = new ImageView[items.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // This fresh holder is used only for a newly inflated row; a reused row replaces it with
        // the holder from its tag.
        VideoHolder holder = new VideoHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_gallery, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(videoWidth, videoHeight));
            holder.photo = (ImageView) view.findViewById(R.id.item_photo);
            holder.time = (TextView) view.findViewById(R.id.item_video_time);
            // A new row has no loader yet, so the cancel below is skipped for it.
            holder.loader = null;
            view.setTag(holder);
        } else {
            holder = (VideoHolder) view.getTag();
        }
        VSVideoDetailItem item = items.get(position);
        photoViews[position] = holder.photo;
        // Cancels the load started when this recycled row last showed another item, so that image
        // does not arrive into it now.
        if(holder.loader != null){
            holder.loader.cancel();
        }
        // With a null or empty thumbURL no load starts and the photo keeps whatever drawable it
        // already had.
        if(item.thumbURL != null && !item.thumbURL.equals("")) {
            String cachePath = FileCacheManager.getInstance().CacheImagePathFromUrl(item.thumbURL);
            holder.loader = new ImageViewLoader(context);
            Random random = new Random();
            // nextInt(5 - 1) returns 0 to 3, so only the first four of the five placeholder
            // colours are ever chosen.
            holder.loader.setDefaultImageDrawable(new ColorDrawable(context.getResources().getColor(placeholderColors[random.nextInt(placeholderColors.length - 1)])));
            holder.loader.displayImage(holder.photo, item.thumbURL, cachePath, null);
        }
        holder.time.setText(item.time);
        return view;
    }
}
