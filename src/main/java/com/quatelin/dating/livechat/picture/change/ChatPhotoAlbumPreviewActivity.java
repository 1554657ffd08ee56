/*
 * Full-screen pager over the shared album list, opened at a given index, that returns the path of
 * the visible picture. PreviewPagerAdapter builds page fragments lazily and remembers them through
 * weak references. This lets the activity reach the current page's fragment to report selection
 * and pause. Sending puts the path under EXTRA_LOCAL_FILE_PATH with RESULT_OK, while the cancel
 * button or a change reported by SystemPhotoChangeManager finishes without setting a result. The
 * photo listener is registered in onCreate and removed in onDestroy.
 */
package com.quatelin.dating.livechat.picture.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeListener;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册预览
 */
public class ChatPhotoAlbumPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        SystemPhotoChangeListener {

    private PreviewPagerAdapter adapter;

    private ViewPagerFixed viewPager;
    private ImageButton cancelButton;
    private ChatPhotoSelectBottomView bottomView;
    /**
     * Stays true until some page's fragment has been told it is selected. Until then,
     * onPageScrolled keeps retrying on each callback, which covers the page shown at start.
     */
    private boolean isFirstSelect = true;
    /**
     * Start index taken from the intent; it is 0 when the extra is absent.
     */
    private int position;

    public static final String EXTRA_LOCAL_FILE_PATH = "localFilePath";
    /**
     * Private key, so only startAct can supply the start index.
     */
    private static final String EXTRA_LOCAL_FILE_PATH_POSITION = "localFilePathPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_photo_album_preview);
        setSessionActive(true);
        int color = ContextCompat.getColor(this, R.color.live_chat_album_image_big);
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        initViews();
        registerPhotoListener();
        initData();
    }

    @Override
    public void initViews2() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPhotoListener();
    }

    private void initData() {

    }


    private void initViews(){
        if(getIntent() != null){
            position = getIntent().getIntExtra(EXTRA_LOCAL_FILE_PATH_POSITION, 0);
        }

        cancelButton = findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);

        bottomView = findViewById(R.id.layout_chat_photo_bottom_opera_view);
        bottomView.setViewType(ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT_PREVIEW);
        bottomView.setOnOperaClickListener(new ChatPhotoSelectBottomView.OnOperaClickListener() {
            @Override
            public void onAlbum() {

            }

            @Override
            public void onView() {

            }

            @Override
            public void onSend() {
                // The page index maps into the adapter's copied list. getBean gives null past the
                // end, and then an empty path is returned, which ChatPhotoAlbumActivity ignores
                // through its TextUtils.isEmpty check.
                int pageIndex = viewPager.getCurrentItem();
                ImageBean imageBean = adapter.getBean(pageIndex);
                String path = "";
                if(null != imageBean){
                    path = imageBean.imagePath;
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LOCAL_FILE_PATH, path);
                setResult(Activity.RESULT_OK, intent);
                AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11107");
                finish();
            }
        });

        // The adapter copies the list here, so later changes to the holder's list do not reach the
        // pager.
        adapter = new PreviewPagerAdapter(this, AlbumDataHolderManager.getInstance().getDataList());
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // An out-of-range start index leaves the pager on its first page. For example, position 7
        // with 5 pictures stays on picture 0.
        if(position < adapter.getCount()){
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null != viewPager){
            // Only the visible page's fragment is paused. If its fragment is not cached or has
            // been collected, nothing is called.
            int selectIndex = viewPager.getCurrentItem();
            if(selectIndex >= 0){
                BaseFragment fragment = getBaseFragment(selectIndex);
                if(null != fragment){
                    fragment.onFragmentPause(selectIndex);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if(isFirstSelect){
            // A false result keeps the flag set so the next scroll callback tries again.
            isFirstSelect = !selectFragment(arg0);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        if(selectFragment(arg0)){
            isFirstSelect = false;
        }
    }

    /**
     * Returns true only when a cached fragment was found and told it is selected.
     */
    private boolean selectFragment(int index){
        boolean result = false;
        BaseFragment fragment = getBaseFragment(index);
        if(null != fragment){
            result = true;
            fragment.onFragmentSelected(index);
        }
        return result;
    }

    /**
     * Reads the cache only and never creates a fragment. It returns null for pages not yet built,
     * for collected fragments and for fragments that are not a BaseFragment.
     */
    private BaseFragment getBaseFragment(int index){
        BaseFragment fragmentResult = null;
        if(null != adapter
                && adapter.getCount() > 0
                && adapter.getFragment(index) != null)
        {
            Fragment fragment = adapter.getFragment(index);
            if(null != fragment && fragment instanceof  BaseFragment){
                fragmentResult = (BaseFragment)fragment;
            }
        }
        return fragmentResult;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.buttonCancel){
            finish();
        }
    }

    public static void startAct(Context context, int position, int requestCode){
        Intent intent = new Intent(context, ChatPhotoAlbumPreviewActivity.class);
        intent.putExtra(EXTRA_LOCAL_FILE_PATH_POSITION, position);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    private class PreviewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by page index. When a fragment is collected its key stays but the reference yields
         * null, and getItem then rebuilds it.
         */
        private HashMap<Integer, WeakReference<Fragment>> fragmentCache;

        private List<ImageBean> pictures = new ArrayList<>();

        public PreviewPagerAdapter(FragmentActivity fa, List<ImageBean> pictures) {
            super(fa.getSupportFragmentManager());
            this.pictures.addAll(pictures);

            //缓存相关
            fragmentCache = new HashMap<>();
        }

        public ImageBean getBean(int index){
            // Returns null when the index is at or past the end of the copied list.
            return index < pictures.size()? pictures.get(index) : null;
        }

        @Override
        public int getCount() {
            return pictures != null ? pictures.size() : 0;
        }

        public Fragment getFragment(int position){
            Fragment fragment = null;
            if (fragmentCache.containsKey(position)) {
                fragment = fragmentCache.get(position).get();
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Reuses a live cached fragment. Otherwise it builds one from the path and Uri at that
            // index and caches it so getBaseFragment can find it later.
            if (fragmentCache.containsKey(position)) {
                fragment = fragmentCache.get(position).get();
            }
            if (fragment == null) {
                fragment = ChatPhotoAlbumPreviewFragment.newInstance(pictures.get(position).imagePath, pictures.get(position).imageUri);
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }

    }

    private void registerPhotoListener(){
        SystemPhotoChangeManager.getInstance(activity).registerListener(this);
    }

    private void unregisterPhotoListener(){
        SystemPhotoChangeManager.getInstance(activity).unregisterListener(this);
    }
    /**
     * Any reported change closes the preview without a result. The list passed in is not used.
     */
    @Override
    public void onSystemPhotoChange(List<ImageBean> imageBeans) {
        finish();
    }


}
