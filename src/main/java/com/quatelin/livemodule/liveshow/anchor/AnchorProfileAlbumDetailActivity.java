/*
 * Full-screen pager over album items, opened through start() with the list and a starting index
 * passed as intent extras. onCreate reads the extras, and a FragmentStatePagerAdapter builds one
 * page per item, choosing a text, locked or unlocked detail fragment. Fragments are kept in a map
 * keyed by item and held through soft references. This lets getItem return an earlier instance
 * while memory allows, and create a new one after the reference is cleared.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.liveshow.anchor.fragment.AlbumDetailLockFragment;
import com.quatelin.livemodule.liveshow.anchor.fragment.AlbumDetailTextFragment;
import com.quatelin.livemodule.liveshow.anchor.fragment.AlbumDetailUnLockFragment;
import com.quatelin.livemodule.liveshow.anchor.fragment.BaseAlbumDetailFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Anchor Profile Album 详情
 */
public class AnchorProfileAlbumDetailActivity extends BaseFragmentActivity {

    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them.
     */
    private static final String EXTRA_ALBUM_LIST = "ALBUM_LIST";
    private static final String EXTRA_ALBUM_CURR_INDEX = "ALBUM_CURR_INDEX";

    private ViewPagerFixed viewPager;
    private AlbumPagerAdapter pagerAdapter;

    private List<AnchorAlbumItem> albumList = null;
    private int currentIndex = 0;
    /**
     * Created in the AlbumPagerAdapter constructor, and lookups use the item object as the key.
     */
    private HashMap<AnchorAlbumItem, SoftReference<BaseAlbumDetailFragment>> fragmentCache;

    /**
     * 进入album detail页面
     * @param context
     * @param albumList album列表
     * @param currentIndex 当前index
     */
    public static void start(Context context, ArrayList<AnchorAlbumItem> albumList, int currentIndex){
        Intent intent = new Intent(context, AnchorProfileAlbumDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ALBUM_LIST, albumList);
        intent.putExtra(EXTRA_ALBUM_CURR_INDEX, currentIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_profile_album_detail);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bd = getIntent().getExtras();
        // If the extras are missing, albumList stays null and currentIndex stays 0; getCount then
        // returns 0 and the pager is empty.
        if(bd != null){
            if(bd.containsKey(EXTRA_ALBUM_LIST)){
                albumList = bd.getParcelableArrayList(EXTRA_ALBUM_LIST);
            }
            if(bd.containsKey(EXTRA_ALBUM_CURR_INDEX)){
                currentIndex = bd.getInt(EXTRA_ALBUM_CURR_INDEX);
            }
        }

        // The adapter must be built before getItem can run, because its constructor creates
        // fragmentCache.
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // Scrolls to the index passed to start.
        viewPager.setCurrentItem(currentIndex, true);
    }

    private class AlbumPagerAdapter extends FragmentStatePagerAdapter{

        public AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
            //初始化缓存
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return albumList != null? albumList.size() : 0;
        }

        private BaseAlbumDetailFragment createFragment(AnchorAlbumItem item){
            BaseAlbumDetailFragment fragment;
            //判断item类型
            if(item.fileDescBgResId != -1){
                //文本相册
                fragment = AlbumDetailTextFragment.newInstance(item);
            } else if(!item.isCanWatch){
                //锁定
                fragment = AlbumDetailLockFragment.newInstance(item);
            } else{
                //解锁
                fragment = AlbumDetailUnLockFragment.newInstance(item);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            AnchorAlbumItem item = albumList.get(position);

            // The garbage collector can clear a soft reference. In that case the check below
            // fails, a new fragment is built, and it replaces the cache entry.
            SoftReference<BaseAlbumDetailFragment> fragmentRef = fragmentCache.get(item);

            if(fragmentRef != null && fragmentRef.get() != null){
                //缓存fragment可用
                return fragmentRef.get();
            }

            BaseAlbumDetailFragment fragment = createFragment(item);

            //加入缓存
            fragmentCache.put(item, new SoftReference<>(fragment));
            return fragment;
        }
    }
}
