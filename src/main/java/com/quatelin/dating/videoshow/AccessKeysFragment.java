/*
 * Shows an inner two-tab pager of video show requests, with the Access list first and the Pending
 * list second. A starting tab index travels in the fragment arguments: newInstanceAt stores it,
 * handlerBundleData reads it and initView selects it. The adapter keeps soft references to the
 * page fragments it builds. It gives each instantiated page a listener that writes live counts
 * into the tab titles.
 */
package com.quatelin.dating.videoshow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowRequestAdapter;
import com.quatelin.framework.base.BaseTabBarInnerFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AccessKeysFragment extends BaseTabBarInnerFragment {

    private static final String EXTRA_INDEX = "index";

    private int index = 0;

    public static AccessKeysFragment newInstance() {
        // Same as newInstanceAt(0), so it opens on the Access tab.
        return newInstanceAt(0);
    }

    public static AccessKeysFragment newInstanceAt(int index) {
        AccessKeysFragment fragment = new AccessKeysFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FragmentPagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        return new AccessKeysPagerAdapter(fragmentManager);
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_INDEX)) {
                // A missing key leaves the field at its default of 0.
                this.index = bundle.getInt(EXTRA_INDEX, 0);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Uses the index read from the arguments; with no argument the pager stays on tab 0.
        viewPager.setCurrentItem(index);
    }

    /* *********************************** Access Keys Page Adapter **************************************** */

    private class AccessKeysPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles come from getResources when the adapter is constructed, so the adapter can
         * only be built while this fragment is attached to a context.
         */
        private String[] titles = new String[]{
                getResources().getString(R.string.video_show_access_tag),
                getResources().getString(R.string.video_show_pending_tag),
        };

        /**
         * Soft references let the garbage collector reclaim a cached page under memory pressure;
         * getItem then builds a fresh one.
         */
        private HashMap<Integer, SoftReference<BaseVideoShowRequestsFragment>> fragmentRefs = null;

        public AccessKeysPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<Integer, SoftReference<BaseVideoShowRequestsFragment>>();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            SoftReference<BaseVideoShowRequestsFragment> base = fragmentRefs.get(position);
            if (base != null && base.get() != null) {
                return base.get();
            } else {
                BaseVideoShowRequestsFragment fragment = null;
                // Position 0 builds the Access page; every other position, in practice 1 since
                // getCount is 2, builds the Pending page.
                switch (position) {
                    case 0:
                        fragment = new AccessKeyGrantedFragment();
                        break;

                    default:
                        fragment = new PendingFragment();
                        break;
                }
                // The new page replaces any cleared reference at the same position.
                fragmentRefs.put(position, new SoftReference<BaseVideoShowRequestsFragment>(fragment));
                return fragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseVideoShowRequestsFragment fragment = (BaseVideoShowRequestsFragment) super.instantiateItem(container, position);
            // Each page, new or restored, gets its own listener. Titles are chosen by request type,
            // not by position. For example, an Access count of 3 sets tab 0 to its title plus "(3)".
            fragment.setDataEventListener(new BaseVideoShowRequestsFragment.onDataEventListener() {
                @Override
                public void onDataCountUpdate(VideoShowRequestAdapter.RequestType type, int count) {
                    if (type == VideoShowRequestAdapter.RequestType.Access){
                        setTabTitle(0, titles[0] + "(" + count + ")");
                    }else if(type == VideoShowRequestAdapter.RequestType.Pending){
                        setTabTitle(1, titles[1] + "(" + count + ")");
                    }
                }
            });
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the bare title; counts appear only through setTabTitle in the listener.
            return titles[position];
        }
    }

}
