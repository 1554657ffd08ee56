/*
 * Pages a fixed array of emotions across a view pager, ten per page, each page shown by an
 * EmotionsItemFragment. The constructor computes the page count and the panel height once, before
 * any page exists. getItem then slices the array for the requested page and hands the new fragment
 * that height and the click callback. Fragments are cached per position through weak references,
 * so a page is rebuilt only after its fragment has been collected.
 */
package com.quatelin.dating.livechat.normalexp;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.framework.util.ActivityDisplayUtil;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmotionVpAdapter extends FragmentPagerAdapter {
    private OtherEmotionConfigEmotionItem[] emotions;
    /**
     * Values are weak so the cache never keeps a page fragment alive.
     */
    private HashMap<Integer, WeakReference<Fragment>> fragmentCache;
    private Context context;
    private int panelHeight = 0;
    /**
     * Stays 1 when the array is empty, so the pager still shows one empty page.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    private EmotionsItemFragment.OnItemClickCallback itemClickCallback;
    private List<OtherEmotionConfigEmotionItem> items;

    @SuppressLint("UseSparseArrays")
    public EmotionVpAdapter(FragmentManager fm,  Context context, OtherEmotionConfigEmotionItem[] emotions) {
        super(fm);
        this.context = context;
        this.emotions = emotions;
        // Runs before the cache is built; pageSize must already hold its value here.
        this.pageCount = computePageCount();
        fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        updatePanelHeight();
    }

    private int computePageCount(){
        int emotionSize = this.emotions.length;
        if(emotionSize > 0){
            // Rounds up: 23 emotions with pageSize 10 gives ceil(2.3) = 3 pages.
            pageCount = (int) Math.ceil((float)emotionSize/(float)pageSize);
        }
        return pageCount;
    }

    private void updatePanelHeight(){
        int gridItemWidth = ActivityDisplayUtil.getDisplayMetrics(context).widthPixels / 8;
        // Keyboard height minus one eighth of the screen width and minus 21dp; on a 1080 px wide
        // screen the eighth is 135 px.
        panelHeight = KeyBoardManager.getKeyboardHeight(context) - gridItemWidth - DensityUtil.dp2px( context, 21.0F);
    }

    public List<OtherEmotionConfigEmotionItem> getPageItems(OtherEmotionConfigEmotionItem[] emotions, int index){
        List<OtherEmotionConfigEmotionItem> itemList = new ArrayList<>();
        // Page 2 of 23 items spans indices 20 to 30, clipped below to 23, giving three items; an
        // index past the end yields an empty list.
        int startIndex = (index * pageSize);
        int endIndex = (index + 1) * pageSize ;
        if(emotions.length <= endIndex){
            endIndex = emotions.length;
        }
        for(int i = startIndex; i< endIndex; i++){
            itemList.add(emotions[i]);
        }
        return itemList;
    }

    /**
     * Only affects fragments created after this call; cached fragments keep the callback they were
     * built with.
     */
    public void setItemClickCallback(EmotionsItemFragment.OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if(fragmentCache.containsKey(position)){
            fragment = fragmentCache.get(position).get();
        }
        // Missing or collected entries are rebuilt from the array and cached again.
        if( null == fragment ){
            items = getPageItems(emotions, position);
            EmotionsItemFragment itemFragment = new EmotionsItemFragment(panelHeight, items);
            fragment = itemFragment;
            if(null != itemClickCallback){
                itemFragment.setItemClickCallback(itemClickCallback);
            }
            fragmentCache.put(position, new WeakReference<Fragment>(fragment));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
