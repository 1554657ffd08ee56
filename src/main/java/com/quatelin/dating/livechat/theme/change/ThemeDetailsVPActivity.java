/*
 * Pages through theme details in a ViewPager, with one ThemeDetailFragment per item, opening at a
 * given position. Left and right buttons step one page at a time. Launch parameters travel as
 * intent extras written by start and startSingle. readIntent fills in defaults before initViews
 * and initData run, and this order in onCreate matters because initViews reads the list size.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.item.ThemeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeDetailsVPActivity extends BaseActionBarFragmentActivity{

    /**
     * Extra keys shared by start, which writes them, and readIntent, which reads them.
     */
    private static final String CUS_POS = "cusPos";
    private static final String WOMAN_ID = "womanId";
    private static final String THEME_IDS = "themeIds";

    private ViewPager viewPager;
    private View btnRight, btnLeft;

    private int currentPos;
    private String womanId;
    private ArrayList<ThemeItem> themeItems;

    private ThemePagerAdapter adapter;

    private void initViews(){
        getAppBar().setTitle("Scene details",-1);// 设置标题

        viewPager = findViewById(R.id.act_theme_detail_viewPager);
        btnLeft = findViewById(R.id.act_theme_detail_btn_left);
        btnRight = findViewById(R.id.act_theme_detail_btn_right);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        // With zero or one item there is nowhere to step, so both arrows are hidden.
        if (themeItems.size() < 2) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }
    }

    private void readIntent(Intent intent){
        currentPos = intent.getIntExtra(CUS_POS,0);
        womanId = intent.getStringExtra(WOMAN_ID);
        // The list travels as a Serializable extra, so each ThemeItem in it must be serializable.
        themeItems = (ArrayList<ThemeItem>) intent.getSerializableExtra(THEME_IDS);

        // A null or empty id becomes "", so each page receives a non-null woman id.
        if(TextUtils.isEmpty(womanId)){
            womanId = "";
        }
        if (themeItems == null) {
            themeItems = new ArrayList<>();
        }
    }

    /**
     * Wraps a single item in a list and opens it at position 0.
     */
    public static void startSingle(Context context,String womenId,ThemeItem themeItem){
        ArrayList<ThemeItem> themeItems = new ArrayList<>();
        themeItems.add(themeItem);
        start(context,womenId,themeItems,0);
    }


    public static void start(Context context,String womenId,ArrayList<ThemeItem> themeItems,int pos){
        Intent intent = new Intent(context,ThemeDetailsVPActivity.class);
        intent.putExtra(CUS_POS,pos);
        intent.putExtra(WOMAN_ID,womenId);
        intent.putExtra(THEME_IDS,themeItems);
        context.startActivity(intent);
    }

    private void initData(){
        adapter = new ThemePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPos);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.act_theme_detail_btn_left){
            // ViewPager clamps the requested item to the valid range, so stepping past the first
            // or last page leaves the page unchanged.
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }else if(id == R.id.act_theme_detail_btn_right){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_theme_details_vp);
        readIntent(getIntent());
        initViews();
        initData();
    }

    private class ThemePagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Weak references keyed by position. getItem reuses a page's fragment while it is still in
         * memory, and otherwise builds a new one and stores it.
         */
        private HashMap<Integer, WeakReference<Fragment>> pages = new HashMap<>();

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return themeItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = pages.containsKey(position)?pages.get(position).get():null;
            if (fragment == null) {
                ThemeItem themeItem = themeItems.get(position);
                ThemeDetailFragment detailFragment = new ThemeDetailFragment();
                detailFragment.setWomanId(womanId);
                detailFragment.setThemeItem(themeItem);
                fragment = detailFragment;
                pages.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }
}
