/*
 * Shows the videos and images attached to one letter as full-screen pages the user can swipe
 * through, opening on the attachment whose URL matches a tag. launch packs the letter detail and
 * the tag into an Intent. onCreate builds the views, and initData reads both extras back, attaches
 * the adapter and selects the start page. The adapter puts all videos first and then all images,
 * so a position below the video count is a video and any later position is offset into the image
 * array. findPositionByTag walks the same order, so the index it returns is an adapter position.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoiDetailItem;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdmireAttachmentPreviewActivity extends BaseFragmentActivity {
    /**
     * The extra keys are shared by launch and initData, so both sides must use the same constants.
     */
    private static final String KEY_LOI_DETAIL_ITEM = "loiDetailItem";
    private static final String KEY_CUR_SELECT_TAG = "curSelectTag";
    private ViewPager viewPager;

    /**
     * Builds a page fragment on demand from the letter's video and image arrays and remembers each
     * one it creates, keyed by pager position.
     */
    private static class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        private LoiDetailItem item;
        /**
         * Weak references let a page's fragment be collected once the pager lets go of it, so the
         * cache only returns instances that are still reachable.
         */
        private HashMap<Integer, WeakReference<BaseFragment>> fragments;

        public PreviewPagerAdapter(@NonNull FragmentManager fragmentManager, LoiDetailItem item) {
            super(fragmentManager);
            this.item = item;
            this.fragments = new HashMap<>();
        }

        /**
         * Returns null when the position was never built or its fragment has already been
         * collected, and getItem then builds a new one.
         */
        public BaseFragment getCachedFragment(int position) {
            BaseFragment cached = null;
            if (fragments.containsKey(position)) {
                cached = fragments.get(position).get();
            }
            return cached;
        }

        /**
         * Page count is videos plus images, with a null array counting as zero and a null item
         * giving an empty pager; for example 2 videos and 3 images give 5 pages.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (item != null) {
                if (item.loiVideoList != null) {
                    count += item.loiVideoList.length;
                }
                if (item.loiImgList != null) {
                    count += item.loiImgList.length;
                }
            }
            return count;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = getCachedFragment(position);
            if (null == fragment) {
                // Video pages take positions 0 to videoCount-1, and each video page also receives
                // the letter's reply state, its id and the sender's anchor id.
                if (item.loiVideoList != null && position < item.loiVideoList.length) {
                    // normal video
                    fragment = NormalVideoPreviewFragment.newInstance(item.loiVideoList[position], !item.hasReplied, item.loiId, item.oppAnchor.anchorId);
                } else {
                    // normal image
                    int cutoff = (null == item.loiVideoList)?0:item.loiVideoList.length;
                    // Subtracts the video count to index the image array; with 2 videos, position
                    // 3 maps to image index 1.
                    fragment = NormalPhotoPreviewFragment.newInstance(item.loiImgList[position - cutoff]);
                }
                // save cache
                fragments.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back button only closes the screen; any other click goes through the base handler.
        if (view.getId() == R.id.act_livechat_photo_and_video_preview_iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_photo_and_video_preview);
        // initViews must run before initData, because initData uses viewPager.
        initViews();
        initData();
    }

    private void initViews() {
        ImageView ivBack = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        ivBack.setOnClickListener(this);
        // From API 19 on, the status bar height is added to the back button's top margin so the
        // button sits below the bar; the cast requires the button's parent to be a FrameLayout.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
            layoutParams.topMargin += DisplayUtil.getStatusBarHeight(this.activity);
            ivBack.setLayoutParams(layoutParams);
        }

        viewPager = (ViewPager) findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
    }

    public static void launch(Context context, LoiDetailItem item, String curSelectTag) {
        Intent intent = new Intent(context, AdmireAttachmentPreviewActivity.class);
        // The detail is read back with getSerializable, so it travels as a Serializable extra.
        intent.putExtra(KEY_LOI_DETAIL_ITEM, item);
        intent.putExtra(KEY_CUR_SELECT_TAG, curSelectTag);
        context.startActivity(intent);
    }

    /**
     * Returns the adapter position of the first attachment whose URL equals tag, searching video
     * URLs and then original image URLs.
     */
    private int findPositionByTag(String tag, LoiDetailItem item) {
        // loop video list
        int index = 0;
        boolean found = false;
        if (!TextUtils.isEmpty(tag) && item != null) {
            // search in video list
            if (item.loiVideoList != null) {
                // index advances together with i and is not advanced on break, so after a full
                // pass over the videos it equals the video count; a match on image 1 behind 2
                // videos gives 3.
                for (int i=0; i<item.loiVideoList.length; i++, index++) {
                    if (item.loiVideoList[i].videoUrl.equals(tag)) {
                        found = true;
                        break;
                    }
                }
            }
            // search in photo list
            if (!found) {
                if (item.loiImgList != null) {
                    for (int i=0; i<item.loiImgList.length; i++, index++) {
                        if (item.loiImgList[i].originImg.equals(tag)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }

        // if not found, use default position instead
        if (!found) {
            // An empty tag, a null item or no match all open the first page.
            index = 0;
        }

        return index;
    }

    private void initData() {
        // parse intent params
        LoiDetailItem item = null;
        // An empty tag makes findPositionByTag return 0.
        String curSelectTag = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(KEY_LOI_DETAIL_ITEM)) {
                item = (LoiDetailItem) bundle.getSerializable(KEY_LOI_DETAIL_ITEM);
            }

            if (bundle.containsKey(KEY_CUR_SELECT_TAG)) {
                curSelectTag = bundle.getString(KEY_CUR_SELECT_TAG);
            }
        }

        // setup view pager & adapter
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager(),item);
        viewPager.setAdapter(adapter);
        // The current item is set only after the adapter is attached, because the pager has no
        // pages before that.
        viewPager.setCurrentItem(findPositionByTag(curSelectTag, item));
    }
}
