/*
 * Hosts a two-tab screen: the first tab holds an inner access-keys pager and the second holds the
 * unlocked videos list. An index passed through the launch intent is read in initData and handed
 * to the first tab's fragment, which uses it to pick its own inner page. This outer pager itself
 * always opens on tab 0. Each time the screen resumes, it asks for counts and marks tab 0 with a
 * dot when the returned videoReplyUr is above zero.
 */
package com.quatelin.dating.videoshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseTabbarTitleCenterFragmentActivity;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.OtherGetCountItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class AccessAndUnlockActivity extends BaseTabbarTitleCenterFragmentActivity {

    /**
     * Intent key shared by startAct and initData; both must use the same key for the index to
     * arrive.
     */
    private static final String EXTRA_INDEX = "index";

    private AccessAndUnlockPagerAdapter pagerAdapter;
    /**
     * Stays 0 when the intent carries no index; it is read once, when page 0 is first built.
     */
    private int startIndex = 0;

    private void loadUnlockCounts() {
        // No subscribeOn is set, so GetCount is called on the thread that subscribes; observeOn
        // moves the result to the main thread before the tab dot is touched.
        Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
            @Override
            public void subscribe(ObservableEmitter<OtherGetCountItem> emitter) throws Exception {
                // Only the fifteenth of the sixteen flags is passed as true.
                RequestOperator.getInstance().GetCount(
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        true,
                        false,
                        new OnOtherGetCountCallback() {
                            @Override
                            public void OnOtherGetCount(boolean isSuccess, String errno,
                                                        String errmsg, OtherGetCountItem item) {
                                // A null item emits nothing, so a call that returns no item leaves
                                // the dot unchanged.
                                if (item != null) {
                                    emitter.onNext(item);
                                }
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<OtherGetCountItem>() {
            @Override
            public void accept(OtherGetCountItem item) throws Exception {
                if (item.videoReplyUr > 0) {
                    showTabDot(0);
                }
            }
        });
    }

    public static void startAct(Context context, int index) {
        Intent intent = new Intent(context, AccessAndUnlockActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        pagerAdapter = new AccessAndUnlockPagerAdapter(this);
        return pagerAdapter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        float p = 10;
        setTabSpaceEqual(true);
        // The indicator gets a margin of 10 on the left and right while its current top and bottom
        // margins are kept.
        tabLayout.setIndicatorMargin(p, tabLayout.getIndicatorMarginTop(), p, tabLayout.getIndicatorMarginBottom());
        // The outer pager starts on tab 0 regardless of the extra; the extra steers the inner
        // pager instead.
        getViewPager().setCurrentItem(0);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_INDEX)) {
                startIndex = bundle.getInt(EXTRA_INDEX);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnlockCounts();
    }

    private class AccessAndUnlockPagerAdapter extends FragmentPagerAdapter {
        /**
         * Built pages are cached by position, so repeated getItem calls return the same instance.
         */
        private Fragment[] fragments;
        private String[] titles = new String[]{
                "Access Keys",
                "Unlocked Videos",
        };

        public AccessAndUnlockPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            fragments = new Fragment[titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        public Fragment getFragment(int position) {
            return fragments[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments[position];
            if (fragment != null) {
                return fragment;
            }
            BaseFragment tempFragment = null;
            switch (position) {
                case 0:
                    // startIndex is captured here, so a change to it after page 0 exists does not
                    // reach that page.
                    tempFragment = AccessKeysFragment.newInstanceAt(startIndex);
                    break;
                case 1:
                    tempFragment = UnlockedVideosFragment.newInstance();
                    break;
            }
            return fragments[position] = tempFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
