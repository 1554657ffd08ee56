/*
 * Full-screen pager that previews a mail's photos and videos. startPreview puts a preview bean
 * into the intent as an extra; onCreate reads it back, builds a pager adapter over the bean's item
 * list and jumps to the bean's chosen position, or finishes at once when the bean is missing. The
 * adapter makes a photo or video preview fragment per item, passes the mail id and the item as
 * arguments, and keeps each fragment through a weak reference keyed by position.
 */
package com.quatelin.livemodule.liveshow.mail.video;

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
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 描述：当前类的描述内容 （睡信大图预览界面Activity）
 */
public class MailPhotoAndVideoPreviewActivity extends BaseFragmentActivity{

    private static final String EXTRA_PREVIEW_DATA = "mail_preview_data";

    private ViewPager viewPager;
    /**
     * initData reads the bean back with getSerializableExtra and casts it, so it must travel as a
     * serializable extra under EXTRA_PREVIEW_DATA.
     */
    public static void startPreview(Context context, MailImageAndVideoPreviewBean dataBean){
        Intent intent = new Intent(context, MailPhotoAndVideoPreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_DATA, dataBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_photo_and_video_preview);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(){
        ImageView iv_back = findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        iv_back.setOnClickListener(this);
        // On KitKat and later the status bar height is added to the back button's existing top
        // margin; the cast requires the button's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) iv_back.getLayoutParams();
            backLayoutParams.topMargin += DisplayUtil.getStatusBarHeight(activity);
            iv_back.setLayoutParams(backLayoutParams);
        }
        viewPager = findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
    }

    private void initData(){
        Intent intent = getIntent();
        MailImageAndVideoPreviewBean dataBean = (MailImageAndVideoPreviewBean)intent.getSerializableExtra(EXTRA_PREVIEW_DATA);
        if (dataBean != null){
            int switchPos = dataBean.switchPos;
            String emfId = dataBean.emfId;
            ArrayList<MailImageAndVideoItemBean> list = dataBean.list;

            MailPreviewPagerAdapter adapter = new MailPreviewPagerAdapter(getSupportFragmentManager(), list, emfId);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(switchPos);
        }else{
            // With no bean there is nothing to page through, so the activity closes straight away.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.act_livechat_photo_and_video_preview_iv_back) {
            this.finish();
        }
    }

    private static class MailPreviewPagerAdapter extends FragmentStatePagerAdapter {

        private List<MailImageAndVideoItemBean> items;
        private String emfId;
        /**
         * Weak references leave the fragments owned by the fragment manager; once one is
         * collected, its entry yields null and getItem builds a fresh fragment.
         */
        private HashMap<Integer, WeakReference<MailResourceBasePreviewFragment>> fragmentCache;

        public MailPreviewPagerAdapter(FragmentManager fm, List<MailImageAndVideoItemBean> items, String emfId) {
            super(fm);
            this.items = items;
            this.emfId = emfId;
            fragmentCache = new HashMap<>();
        }

        public MailResourceBasePreviewFragment getCachedFragment(int position){
            if (fragmentCache.containsKey(position)){
                // Returns null both when the position was never cached and when its fragment has
                // been collected.
                return fragmentCache.get(position).get();
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a crash.
            return items!=null ? items.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            MailResourceBasePreviewFragment fragment = getCachedFragment(position);
            MailImageAndVideoItemBean bean = items.get(position);
            // A new fragment is built only when the cache has none; any resource type other than
            // PHOTO gets a video fragment.
            if (fragment == null){
                if (bean.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO){
                    fragment = new MailPhotoPreviewFragment();
                }else{
                    fragment = new MailVideoPreviewFragment();
                }
                Bundle bundle = new Bundle();
                // These argument keys are how each fragment receives the mail id and its own item.
                bundle.putString("emf_id", emfId);
                bundle.putSerializable("mail_res_data", bean);
                fragment.setArguments(bundle);

                //加入缓存
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }
}
