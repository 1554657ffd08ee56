/*
 * Full-screen pager that shows a list of photo attachments, opened through start with the list and
 * a 0-based starting index. onCreate reads those extras first, then builds the views and sets the
 * pager to the start index, then fills the "current / total" labels. Page changes update the
 * current label, each page is built from the attachment's local path, and the back button finishes
 * the activity.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra keys shared by start, which writes them, and readIntentExtras, which reads them.
     */
    private static final String selectPositionKey = "KEY_SELECT_POSITION", photosKey="KEY_PHOTOS";

    private int selectedIndex;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private List<AddPhotoSelector.PhotoAttachment> photos = new ArrayList<>();
    private TextView  positionText, totalText;
    private FrameLayout topLayout;

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        topLayout = findViewById(R.id.fl_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸式支持
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            // Adds the status bar height to the top bar's existing margin, so the bar is drawn
            // below the status bar.
            params.topMargin = params.topMargin + DisplayUtil.getStatusBarHeight(activity);
            topLayout.setLayoutParams(params);
        }


        positionText = findViewById(R.id.tv_position);
        totalText = findViewById(R.id.tv_sum);

        viewPager = findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // selectedIndex has to be read before this call, which is why readIntentExtras runs before
        // initViews in onCreate.
        viewPager.setCurrentItem(selectedIndex);

    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, photos stays the empty list and selectedIndex stays 0, so the pager
        // shows no pages.
        if(extras != null) {
            if (extras.containsKey(selectPositionKey)) {
                selectedIndex = extras.getInt(selectPositionKey);
            } else {
                selectedIndex = 0;
            }

            if(extras.containsKey(photosKey)) {
                // The attachments come through Parcelable, so each one carries viewType, path and
                // uploadedUrl.
                photos = extras.getParcelableArrayList(photosKey);
            }
        }

    }

    public static void start(Context context, ArrayList<AddPhotoSelector.PhotoAttachment> photoAttachments, int selectedPos) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(selectPositionKey, selectedPos);
        intent.putExtra(photosKey, photoAttachments);
        context.startActivity(intent);
    }

    private void initData() {
        // The index is 0-based, so the label adds one: starting at index 1 of 3 photos shows 2 and
        // 3.
        positionText.setText(String.valueOf(selectedIndex + 1));
        totalText.setText(String.valueOf(photos.size()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_photo_preview);
        //读取Extra
        readIntentExtras();
        //加载界面View
        initViews();
        initData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same 0-based to 1-based shift as initData, done on each page change.
        positionText.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Null-guarded so an absent list shows no pages.
            return photos != null ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ZoomableDraweeView imageView = new ZoomableDraweeView(activity);
            imageView.setLayoutParams(layoutParams);

            String path = photos.get(position).path;
            // Paths that CompatAboveQPhotoUtil recognises as Android Q system image paths are
            // decoded to a bitmap through it; other paths go through Fresco, scaled with
            // FIT_CENTER.
            if (CompatAboveQPhotoUtil.getInstance().isAndroidQSysImagePath(path)) {
                imageView.setImageBitmap(CompatAboveQPhotoUtil.getInstance().getPhoto(path));
            } else {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .build();
                imageView.setHierarchy(hierarchy);
                FrescoLoadUtil.loadFile(imageView, path);
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
