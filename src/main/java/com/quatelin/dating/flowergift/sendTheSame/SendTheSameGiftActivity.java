/*
 * Screen that takes a list of delivery gift items from its launching Intent and shows them in a
 * list whose rows can be deleted. Above the list, three paged tabs (contacts, favorites, search by
 * ID) let the user pick a lady. Each tab fragment reports its pick through a shared listener,
 * which stores the lady's id, name and avatar and re-evaluates the checkout button. That button is
 * enabled only when a lady is picked and at least one gift remains. Checkout first adds every
 * listed gift to the cart in one batch request, then opens the checkout screen or shows the
 * returned error.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.dividerDecoration4Recyclerview.DividerItemColorDecoration;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.mycart.MyCartListActivity;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnAddBatchCartGiftCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AddCartGiftItem;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SendTheSameGiftActivity extends BaseActionBarFragmentActivity implements SoftKeyboardSizeWatchLayout.OnResizeListener  {
    /**
     * getCount returns this value and getItem handles positions 0 to 2 below, so adding a tab
     * means changing both.
     */
    private final int TAB_COUNT = 3;
    private final int TAB_CONTACTS = 0;
    private final int TAB_FAVORITES = 1;
    private final int TAB_SEARCH_ID = 2;
    /**
     * Intent extra key written by start() and read back by initData().
     */
    private static String paramDeliveryItemKey = "PARAM_DELIVERY_ITEM";
    private NoScrollViewPager schLadyViewPager;
    /**
     * Keyed by pager position and filled by both instantiateItem and getItem. Soft references let
     * the collector reclaim entries, so every lookup also checks get() for null. The map is
     * created in the LadyTabPagerAdapter constructor and is null until then.
     */
    private HashMap<Integer, SoftReference<STSSaveLadyIdFragment>> fragmentCache;

    private TextView tabContacts;
    private TextView tabFavorites;
    private TextView tabSearchId;

    private Button checkOutButton;
    private TextView errorText;
    /**
     * Reports keyboard show and hide to OnSoftPop and OnSoftClose, and the checkout click asks it
     * whether the keyboard is currently up.
     */
    private SoftKeyboardSizeWatchLayout softKeyboardLayout;// 软键盘监听布局

    private NestedScrollView scrollView;
    private LinearLayout emptyLayout;
    private FrameLayout giftsContainer;
    private RecyclerView giftsRecyclerView;
    private SameGiftsItemAdapter giftAdapter;
    private LinearLayout continueShoppingLayout;

    private int selectedTab = 0;
    /**
     * Passed to every newly built tab fragment, and by refreshSelectedLady to cached ones. It
     * starts empty.
     */
    private String selectedLadyId = "";

    /**
     * Assigned only by the lady-select listener. While it is empty the checkout button stays
     * disabled. It is the lady id sent with the batch cart request.
     */
    private String ladyId="";
    private String ladyName="";
    private String ladyAvatar="";

    /**
     * Set by the search fragment's focus callback. OnSoftPop scrolls the page only while this is
     * true.
     */
    private boolean searchFocused = false;// STSSearchLadyFragment focus

    private LadyTabPagerAdapter pagerAdapter;

    /**
     * Filled from the Intent extra in initData and handed to the adapter there.
     */
    private ArrayList<DeliveryFlowerGiftItem> giftItems;

    /** 判断搜索tab标题能否完整显示 */
    private boolean isTabTitleFitting() {
        // Compares the measured pixel width of the current title with the view width minus the
        // padding on both sides. Example: a 200px view with 16px padding leaves 168px, so a title
        // measuring 170px does not fit. getWidth is only meaningful after layout, which is why
        // this runs from a global layout listener.
        TextView tabView = tabSearchId;
        int viewWidth = tabView.getWidth();
        float textWidth = tabView.getPaint().measureText(tabView.getText().toString());
        int  horizontalPadding = getResources()
            .getDimensionPixelSize(R.dimen.fgitfs_send_the_same_lady_tab_LR_padding);
        int showWidth = viewWidth - horizontalPadding * 2;
        Log.i("Jagger", "countTabSearchTitle textWidth:" + textWidth + ",showWidth:" + showWidth);
        // Equal widths count as fitting.
        return !(showWidth < textWidth);
    }

    /** 跳转到结算页面 */
    private void checkOut() {
        // Hides any earlier error so that a new failure message replaces it.
        clearError();
        // Copies each adapter row, in adapter order, into a (giftId, sum) pair for the batch
        // request.
        AddCartGiftItem[] giftArray = new AddCartGiftItem[giftAdapter.getItemCount()];
        for (int i = 0; i < giftAdapter.getItemCount(); i++) {
            giftArray[i] = new AddCartGiftItem(
                giftAdapter.getItemBean(i).giftId,
                giftAdapter.getItemBean(i).sum);
        }
        // 将giftList先加入购物车
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            final AddCartGiftItem[] cartGifts = giftArray;
            @Override public void subscribe(ObservableEmitter<HttpRespObject> emitter) {
                // Sends the request for the lady picked at the time of the click. The callback
                // wraps its four results in one HttpRespObject and emits it with onNext; nothing
                // here emits onComplete or onError.
                RequestOperator.getInstance().AddBatchCartGift(ladyId, cartGifts, new OnAddBatchCartGiftCallback() {
                    @Override
                    public void onAddBatchCartGift(boolean isSuccess, String errno, String errmsg, int failIndex) {
                        HttpRespObject respObject = new HttpRespObject(isSuccess, errno, errmsg, failIndex);
                        emitter.onNext(respObject);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            // Runs on the main thread because of observeOn, so it can update errorText and start
            // activities.
            @Override public void accept(HttpRespObject respObject) throws Exception {
                if (respObject.isSuccess) {
                    // Hands the picked lady's id, name and avatar to the checkout screen. This
                    // activity is not finished here.
                    CheckOutActivity.start(activity, ladyId, ladyName, ladyAvatar);
                } else {
                    // Error code 99001 shows the message followed by a clickable link to the cart.
                    // Any other failure shows the plain server message.
                    if ("99001".equals(respObject.errno)) {
                        showErrorWithCartLink(respObject.errMsg);
                    } else {
                        errorText.setText(respObject.errMsg);
                    }
                    // Both failure branches make the error visible; clearError hides it again.
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called before every checkout, when a lady is picked, and when the search ID is cleared, so
     * stale errors do not stay on screen.
     */
    private void clearError() {
        errorText.setVisibility(View.GONE);
        errorText.setText("");
    }

    /**
     * Every tab fragment gets its own instance of this listener. A pick overwrites all three lady
     * fields together, then clears the error and recomputes the button state.
     */
    private STSSaveLadyIdFragment.OnEventListener createLadySelectListener() {
        return new STSSaveLadyIdFragment.OnEventListener() {
            @Override public void onLadySelected(String ladyId, String ladyName, String ladyAvatar) {
                SendTheSameGiftActivity.this.ladyId = ladyId;
                SendTheSameGiftActivity.this.ladyName = ladyName;
                SendTheSameGiftActivity.this.ladyAvatar = ladyAvatar;
                clearError();
                updateCheckOutButton();
            }
        };
    }

    /**
     * Clearing the search ID removes the current error. The focus flag decides whether OnSoftPop
     * scrolls the page.
     */
    private STSSearchLadyFragment.OnSearchEventListener createSearchListener() {
        return new STSSearchLadyFragment.OnSearchEventListener() {
            @Override
            public void onCleanId() {
                clearError();
            }

            @Override
            public void onEditTxtFocus(boolean focus) {
                searchFocused = focus;
            }
        };
    }

    /**
     * Given to the contacts and favorites tabs: tapping their empty state jumps to the search tab.
     */
    private STSSelectLadyBaseFragment.OnSelectEventListener createSelectListener() {
        return new STSSelectLadyBaseFragment.OnSelectEventListener() {
            @Override
            public void onEmptyClicked() {
                showSearchTab();
            }
        };
    }

    /**
     * Must run after inflateContent and before initData, which fills the giftAdapter created here.
     * The final updateCheckOutButton call reads giftAdapter and checkOutButton, both assigned
     * earlier in this method.
     */
    private void initViews() {
        setWhiteAppBarStyle();
        setTitleText(this.getString(R.string.send_the_same_title));

        softKeyboardLayout = findViewById(R.id.sl_root);
        // Makes this activity receive OnSoftPop and OnSoftClose. onDestroy removes the
        // registration.
        softKeyboardLayout.addOnResizeListener(this);

        scrollView = findViewById(R.id.nsv);
        emptyLayout = findViewById(R.id.ll_empty);
        giftsContainer = findViewById(R.id.fl_gifts);
        giftsRecyclerView = findViewById(R.id.rcv_gifts);
        giftAdapter = new SameGiftsItemAdapter(activity);
        giftAdapter.setOnEventListener(new SameGiftsItemAdapter.OnEventListener() {
            @Override
            public void onDel(DeliveryFlowerGiftItem itemBean) {
                // The row is removed only after the user confirms the dialog.
                showConfirmDialog(getString(R.string.send_the_same_del_gift), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Finds the row by matching giftId rather than the object, so the first
                        // row with that id is removed. If no row matches, index stays -1 and
                        // nothing is removed.
                        int index = -1;
                        for(int idx = 0; idx < giftAdapter.getList().size();idx++) {
                            if(giftAdapter.getList().get(idx).giftId.equals(itemBean.giftId)) {
                                index = idx;
                                break;
                            }
                        }
                        if(index > -1) {
                            giftAdapter.removeItem(index);
                        }

                        // Only when the last gift is gone does the list switch to the empty view
                        // and the button get disabled. While rows remain, the button state cannot
                        // change from a deletion.
                        if(!ListUtils.isList(giftAdapter.getList())) {
                            hideGiftList();
                            updateCheckOutButton();
                        }
                    }
                });
            }
        });
        giftsRecyclerView.setAdapter(giftAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        giftsRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list scrolls together with the enclosing NestedScrollView
        // instead of on its own.
        giftsRecyclerView.setNestedScrollingEnabled(false);
        DividerItemColorDecoration decoration = new DividerItemColorDecoration(
            getResources().getDimensionPixelSize(R.dimen.dimen_size_1dp),
            getResources().getColor(R.color.color_cccccc), false);
        giftsRecyclerView.addItemDecoration(decoration);

        continueShoppingLayout = findViewById(R.id.ll_ContinueShopping);
        // Returns to the store list and closes this screen.
        continueShoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlowersStoreListActivity.start(activity);
                finish();
            }
        });

        tabContacts = findViewById(R.id.tv_contacts);
        tabContacts.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each tab tap pairs setCurrentItem with updateTabStyles, so the highlighted tab
                // always matches the page shown.
                schLadyViewPager.setCurrentItem(TAB_CONTACTS);
                updateTabStyles(TAB_CONTACTS);
            }
        });
        tabFavorites = findViewById(R.id.tv_fav);
        tabFavorites.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                schLadyViewPager.setCurrentItem(TAB_FAVORITES);
                updateTabStyles(TAB_FAVORITES);
            }
        });
        tabSearchId = findViewById(R.id.tv_search_id);
        tabSearchId.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showSearchTab();
            }
        });
        // Registered before the first layout pass so the search title can be shortened once its
        // real width is known.
        shortenTabTitleOnLayout();

        schLadyViewPager = findViewById(R.id.view_page);
        // The fixed pager height is the sum of the search tab's top margin, edit box height, photo
        // top margin, photo height and 34dp. Photo height is width * 4 / 3, computed in integers
        // with the multiply first: a 90px width gives 120px, and 100px gives 133px.
        int viewPagerHeight = getResources()
            .getDimensionPixelSize(R.dimen.fgitfs_send_the_same_lady_tab_search_marin_top) +
            getResources()
                .getDimensionPixelSize(R.dimen.fgitfs_send_the_same_lady_tab_search_edit_height) +
            getResources()
                .getDimensionPixelSize(R.dimen.fgitfs_send_the_same_lady_tab_search_lady_photo_marin_top) +
            getResources()
                .getDimensionPixelSize(R.dimen.fgitfs_send_the_same_lady_tab_search_lady_photo_width) * 4 / 3 +
            getResources()
                .getDimensionPixelSize(R.dimen.dimen_size_34dp);
        // Set on the layout params before the adapter is attached, so the first layout already
        // uses this height.
        schLadyViewPager.getLayoutParams().height = viewPagerHeight;

        checkOutButton = findViewById(R.id.btn_check_out);
        // throttleFirst accepts one click and drops the rest within the next second, so a double
        // tap sends one batch request.
        RxView.clicks(checkOutButton)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(new Consumer<Object>() {
                @Override public void accept(Object o) throws Exception {
                    // If the keyboard is up, it is hidden first and checkOut runs 250 ms later.
                    // Otherwise checkOut runs at once.
                    if (softKeyboardLayout.isSoftKeyboardPop()) {
                        hideKeyboard();
                        softKeyboardLayout.postDelayed(new Runnable() {
                            @Override public void run() {
                                checkOut();
                            }
                        }, 250);
                    } else {
                        checkOut();
                    }
                    // Sent on every accepted click, whether checkout runs now or after the delay,
                    // and before its result is known.
                    AnalyticsManager.getInstance().sendEvent(
                        "giftcheckout_entrance_tracking", "21005", "Delivery");
                }
            });

        // The constructor also creates fragmentCache, so this must come before any cache access.
        pagerAdapter = new LadyTabPagerAdapter(this);
        schLadyViewPager.setAdapter(pagerAdapter);
        // errorText is only assigned here.
        errorText = findViewById(R.id.txt_error);
        // ladyId is still empty at this point, so this call always disables the button.
        updateCheckOutButton(); // init as disabled

    }

    /**
     * Waits for the first global layout, when the tab has a real width, and swaps in the short
     * title if the full one does not fit. It then removes itself, so the check runs only once.
     */
    private void shortenTabTitleOnLayout() {
        tabSearchId.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    if (!isTabTitleFitting()) {
                        tabSearchId.setText(R.string.send_the_same_tab_search_title_short);
                    }
                    tabSearchId.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
    }

    /**
     * Shared by the search tab tap and by the empty-state click in the other tabs.
     */
    private void showSearchTab() {
        schLadyViewPager.setCurrentItem(TAB_SEARCH_ID);
        updateTabStyles(TAB_SEARCH_ID);
    }

    /**
     * Builds the text "errMsg + space + link text" and applies the underline and click spans only
     * to the link part. Example: a 10-character errMsg puts the link from index 11 to the end.
     */
    private void showErrorWithCartLink(String errMsg) {
        String strColon = " ";
        String strCartLink = getResources().getString(R.string.send_the_same_checkout_link);
        String strCartText = errMsg + strColon + strCartLink;
        SpannableString spCartText = new SpannableString(strCartText);
        ClickableSpan linkCart = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                MyCartListActivity.start(activity);
            }
        };
        spCartText.setSpan(new UnderlineSpan(),
            errMsg.length() + strColon.length(), spCartText.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spCartText.setSpan(linkCart,
            errMsg.length() + strColon.length(), spCartText.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorText.setText(spCartText);
        errorText.setLinkTextColor(activity.getResources().getColor(R.color.blue_color));
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        errorText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called only when the last gift is deleted. No path here shows the list again.
     */
    private void hideGiftList() {
        giftsRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point: the gift list travels in the Intent as a Parcelable array list under
     * paramDeliveryItemKey.
     */
    public static void start(Context context, ArrayList<DeliveryFlowerGiftItem> giftArray) {
        Intent intent = new Intent(context, SendTheSameGiftActivity.class);
        intent.putParcelableArrayListExtra(paramDeliveryItemKey, giftArray);
        context.startActivity(intent);
    }

    /** 将选中的ladyId传给已缓存的fragment */
    private void refreshSelectedLady(int position) {
        // Does nothing if the position was never cached or its fragment has been reclaimed.
        SoftReference<STSSaveLadyIdFragment> softFragment = fragmentCache.get(position);
        if (softFragment != null && softFragment.get() != null) {
            Log.i("Jagger", "SendTheSameGiftActivity-->getItem mSelectLadyId:" + selectedLadyId);
            softFragment.get().setLadyId(selectedLadyId);
        }
    }


    /**
     * The parameter shadows the field of the same name. Each branch gives one tab the focused
     * background and white text and resets the other two. A value outside 0 to 2 changes nothing.
     */
    private void updateTabStyles(int selectedTab) {
        if (selectedTab == TAB_CONTACTS) {
            tabContacts.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_left_focus);
            tabContacts.setTextColor(getResources().getColor(R.color.white));

            tabFavorites.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_middle_normal);
            tabFavorites.setTextColor(getResources().getColor(R.color.text_item_33));

            tabSearchId.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_right_normal);
            tabSearchId.setTextColor(getResources().getColor(R.color.text_item_33));
        } else if (selectedTab == TAB_FAVORITES) {
            tabContacts.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_left_normal);
            tabContacts.setTextColor(getResources().getColor(R.color.text_item_33));

            tabFavorites.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_middle_focus);
            tabFavorites.setTextColor(getResources().getColor(R.color.white));

            tabSearchId.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_right_normal);
            tabSearchId.setTextColor(getResources().getColor(R.color.text_item_33));
        } else if (selectedTab == TAB_SEARCH_ID) {
            tabContacts.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_left_normal);
            tabContacts.setTextColor(getResources().getColor(R.color.text_item_33));

            tabFavorites.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_middle_normal);
            tabFavorites.setTextColor(getResources().getColor(R.color.text_item_33));

            tabSearchId.setBackgroundResource(R.drawable.bg_send_the_same_select_lady_tab_right_focus);
            tabSearchId.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initData() {
        // Whatever the extra holds, including null if it is absent, is passed straight to the
        // adapter.
        giftItems = getIntent().getParcelableArrayListExtra(paramDeliveryItemKey);
        giftAdapter.setData(giftItems);
    }

    /**
     * Moves focus to the root layout when the keyboard closes, taking it off the search field.
     */
    @Override
    public void OnSoftClose() {
        softKeyboardLayout.requestFocus();
    }

    /**
     * Scrolls down by the keyboard height only while the search field has focus, keeping that area
     * visible above the keyboard.
     */
    @Override
    public void OnSoftPop(int height) {
        if(searchFocused) {
            scrollView.smoothScrollBy(0, height);
        }
    }

    /**
     * The button is enabled only when both a lady is picked and the gift list is non-empty;
     * background and text colour change with it. Example: if a lady is picked and then the last
     * gift is deleted, the button becomes disabled.
     */
    public void updateCheckOutButton() {
        boolean bEnable = !TextUtils.isEmpty(ladyId) && ListUtils.isList(giftAdapter.getList());
        if(bEnable) {
            checkOutButton.setEnabled(true);
            checkOutButton.setBackgroundResource(R.drawable.rectangle_solid_6cd42f_64bb30_radius_4);
            checkOutButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            checkOutButton.setEnabled(false);
            checkOutButton.setBackgroundResource(R.drawable.btn_fgifts_check_out_unable_bg);
            checkOutButton.setTextColor(getResources().getColor(R.color.color_868686));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come first, because initViews looks up views from this layout.
        inflateContent(R.layout.activity_send_the_same_gift);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews assigned the layout.
        if(softKeyboardLayout != null) {
            softKeyboardLayout.removeOnResizeListener(this);
        }
    }

    private class LadyTabPagerAdapter extends FragmentPagerAdapter {
        public LadyTabPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            // Each new adapter starts with an empty cache, discarding any earlier entries.
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        /**
         * Titles are empty because the tabs are drawn by separate TextViews.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the fragment manager skip getItem, so listeners are attached here too.
            STSSaveLadyIdFragment fragment = (STSSaveLadyIdFragment) super.instantiateItem(container, position);
            // The super call returns either a fragment the manager already holds or one built by
            // getItem. Listeners are attached again and the cache is updated, so the cache always
            // points at the live instance.
            if (fragment instanceof STSMyContactFragment) {
                ((STSMyContactFragment) fragment).setSelectListener(createSelectListener());
            } else if (fragment instanceof STSMyFavFragment) {
                ((STSMyFavFragment) fragment).setSelectListener(createSelectListener());
            } else if (fragment instanceof STSSearchLadyFragment) {
                ((STSSearchLadyFragment) fragment).setSearchListener(createSearchListener());
            }
            // Every tab type gets the lady-select listener, whatever its concrete class.
            fragment.setOnEventListener(createLadySelectListener());
            fragmentCache.put(position, new SoftReference<>(fragment));
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached fragment while it is still alive; otherwise builds a new one.
            SoftReference<STSSaveLadyIdFragment> softFragment = fragmentCache.get(position);
            if (softFragment != null && softFragment.get() != null) {
                return softFragment.get();
            }
            STSSaveLadyIdFragment newFragment = null;
            {
                // Only positions 0 to 2 are handled, which is the range getCount produces. Each
                // new fragment receives the current selectedLadyId. Contacts and favorites get the
                // select listener; search gets the search listener.
                switch (position) {
                    case TAB_CONTACTS:
                        newFragment = new STSMyContactFragment(selectedLadyId);
                        ((STSMyContactFragment)newFragment).setSelectListener(
                            createSelectListener());
                        break;
                    case TAB_FAVORITES:
                        newFragment = new STSMyFavFragment(selectedLadyId);
                        ((STSMyFavFragment)newFragment).setSelectListener(
                            createSelectListener());
                        break;
                    case TAB_SEARCH_ID:
                        newFragment = new STSSearchLadyFragment(selectedLadyId);
                        ((STSSearchLadyFragment)newFragment).setSearchListener(
                            createSearchListener());
                        break;
                }
                newFragment.setOnEventListener(createLadySelectListener());
                // Cached so that refreshSelectedLady and later getItem calls can reach this
                // instance.
                fragmentCache.put(position, new SoftReference<>(newFragment));
            }
            return newFragment;
        }
    }
}
