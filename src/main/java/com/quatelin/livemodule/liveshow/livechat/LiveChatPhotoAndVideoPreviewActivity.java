/*
 * Shows live-chat photo and video messages as full-screen swipeable pages. A caller passes a
 * serializable bean of user and message id pairs through launchPreview. onCreate resolves each
 * pair into a message item through the chat manager, then builds the pager. The pager's adapter
 * makes a photo or video fragment for each page, and the back icon closes the screen.
 * loadIntentData must run before initViews, because the adapter is built with the list and start
 * position that it fills.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LiveChatManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveChatPhotoAndVideoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

    private static final String EXTRA_DATA_LIST = "livechat_data_list";
    /**
     * Handed to the adapter by reference, so the adapter sees the items added in loadIntentData
     * only because that runs before the adapter is built.
     */
    private List<LCMessageItem> messageList = new ArrayList<>();
    private String anchorId;
    private ViewPager viewPager;
    private PreviewPagerAdapter previewAdapter;
    /**
     * Start page from the bean. It stays 0 when the extras lack the key or the bean is null.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livechat_photo_and_video_preview);
        loadIntentData();
        initViews();
        initData();
    }

    private void initViews(){
        ImageView ivBack = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        ivBack.setOnClickListener(this);
        // On KitKat and later the status bar height is added to the back icon's top margin, which
        // moves the icon down below that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin + DisplayUtil.getStatusBarHeight(activity);
            ivBack.setLayoutParams(layoutParams);
        }

        viewPager = (ViewPager) findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
        viewPager.addOnPageChangeListener(this);
        previewAdapter = new PreviewPagerAdapter(getSupportFragmentManager(),messageList,anchorId);
        viewPager.setAdapter(previewAdapter);
        // Must follow setAdapter. ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(currentPosition);
    }

    private void loadIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey(EXTRA_DATA_LIST)){
            PrivatePhotoPriviewBean privatePhotoPriviewBean = (PrivatePhotoPriviewBean) bundle.getSerializable(EXTRA_DATA_LIST);
            if (privatePhotoPriviewBean != null) {
                if (ListUtils.isList(privatePhotoPriviewBean.msgList)) {
                    for (PrivatePhotoPriviewBean.IdBean msg : privatePhotoPriviewBean.msgList) {
                        // Ids with no matching message are skipped, so the list can be shorter
                        // than the bean's. For example, three ids with the middle one missing give
                        // two pages.
                        LCMessageItem msgObj = LiveChatManager.getInstance().GetMessageWithMsgId(msg.userId, msg.msgId);
                        if (null != msgObj) {
                            messageList.add(msgObj);
                        }
                    }
                }
                // The position is copied as given and is not adjusted for skipped ids.
                currentPosition = privatePhotoPriviewBean.currPosition;
                anchorId = privatePhotoPriviewBean.anchorId;
            }
        }else{
            currentPosition = 0;
        }
    }

    private void initData(){
    }

    public static void launchPreview(Context context, PrivatePhotoPriviewBean privatePhotoPriviewBean){
        Intent intent = new Intent(context,LiveChatPhotoAndVideoPreviewActivity.class);
        intent.putExtra(EXTRA_DATA_LIST,privatePhotoPriviewBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. Only the back icon's id then finishes the activity.
        super.onClick(v);
        if (v.getId() == R.id.act_livechat_photo_and_video_preview_iv_back) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        private List<LCMessageItem> messageList;
        private String anchorId;
        /**
         * Weak references keyed by page position let an existing fragment be reused while it is
         * still reachable, without the cache keeping it alive.
         */
        private HashMap<Integer,WeakReference<LiveChatBasePreviewFragment>> fragmentCache;

        public PreviewPagerAdapter(FragmentManager fm, List<LCMessageItem> messageList, String anchorId) {
            super(fm);
            this.messageList = messageList;
            this.anchorId = anchorId;
            fragmentCache = new HashMap<>();
        }

        /**
         * Returns null both for a position never created and for one whose fragment has been
         * collected.
         */
        public LiveChatBasePreviewFragment getCachedFragment(int position){
            if(fragmentCache.containsKey(position)){
                return fragmentCache.get(position).get();
            }
            return null;
        }

        @Override
        public int getCount() {
            if(messageList != null){
                return messageList.size();
            }
            return 0;
        }

        /**
         * Reuses a cached fragment or makes a new one. In both cases it sets the anchor id and
         * message again, so the fragment shows the item now at that position.
         */
        @Override
        public Fragment getItem(int position) {
            LiveChatBasePreviewFragment fragment = getCachedFragment(position);
            LCMessageItem previewMessage = messageList.get(position);
            if(fragment == null){
                // Only the Photo type gets a photo fragment. Every other message type falls
                // through to the video fragment.
                if(previewMessage.msgType == LCMessageItem.MessageType.Photo){
                    fragment = new LiveChatPhotoPreviewFragment();
                }else{
                    fragment = new LiveChatVideoPreviewFragment();
                }
                fragmentCache.put(position,new WeakReference<>(fragment));
            }
            fragment.setAnchorId(anchorId);
            fragment.setMessageItem(previewMessage);

            return fragment;
        }
    }

}
