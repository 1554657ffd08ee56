/*
 * Shows the flower gift store as a two-column grid of gifts split into selectable types, with an
 * optional HTML advert banner and a cart counter reported to the hosting listener. loadGiftList
 * requests the store list and, inside the callback, builds a synthetic bonus-points group and
 * per-group positions. It then posts WHAT_GIFT_LIST, and handleUiMessage groups the gifts by type
 * on the UI thread, picks the selected type and fills the adapter. Cart counts and advert results
 * travel the same way, as messages to mUiHandler. The maps, lists, views and adapter created in
 * initView are used by every later load, callback and message, so they must exist before any
 * request is sent.
 */
package com.quatelin.dating.flowergift;

import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdFlowerGiftAdvertManager;
import com.quatelin.dating.advertisement.AdFlowerGiftListAdvertItem;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.callServices.callme.CallMeLadyManager;
import com.quatelin.dating.flowergift.adapter.FlowersStore2024Adapter;
import com.quatelin.dating.flowergift.mycart.MyCartListActivity;
import com.quatelin.dating.flowergift.view.FlowersType2024Layout;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.request.OnGetCartGiftTypeNumCallback;
import com.quatelin.request.OnGetFlowerGiftListCallback;
import com.quatelin.request.OnGetHtmlAdvertCallback;
import com.quatelin.request.OnGetMyCartListCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.FlowerGiftItem;
import com.quatelin.request.item.MyCartItem;
import com.quatelin.request.item.StoreFlowerGiftItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quatelin.dating.flowergift.FlowersTypeData.FlowerTypeItem;

/**
 * Flower gift store list (2024 style).
 */
public class FlowersStoreListQN2024Fragment extends BaseFlowersStoreListQNFragment {

    /**
     * Column count shared by the GridLayoutManager and by the left-column and first-row checks
     * used for item spacing.
     */
    private static final int GRID_COLUMNS = 2;
    /**
     * Message codes for mUiHandler that handleUiMessage branches on; the ad messages carry no obj,
     * so the cast there yields null for them and they never read it.
     */
    private static final int WHAT_COUNT_CHANGE = 10;
    private static final int WHAT_GIFT_LIST = 11;
    private static final int WHAT_AD_SHOW =12;
    private static final int WHAT_AD_HIDE=13;
    private WebView adWebView;
    private SimpleDraweeView adImageView;
    private AdFlowerGiftListAdvertItem advertItem;
    private FlowersType2024Layout typeLayout;
    private FlowersStore2024Adapter giftAdapter;
    /**
     * Gift rows per type id, each list starting with a group title item; "-100" holds the All list
     * and "-200" the bonus-points group.
     */
    private Map<String, List<FlowerGiftItem>> groupedGifts;
    /**
     * Type entries by id, handed to the adapter and looked up to restore the selected type after a
     * reload.
     */
    private Map<String, FlowerTypeItem> flowerTypeMap;
    /**
     * Types in tab order: All first, then the bonus-points group if any, then server types in
     * received order.
     */
    private List<FlowerTypeItem> typeList;
    /**
     * Id of the type the user last picked; kept across reloads so ensureSelectedType can reselect
     * it, or fall back to the first type.
     */
    private String selectedTypeId;
    /**
     * Request code passed when opening the gift detail screen.
     */
    public final static int REQUEST_GIFT_DETAIL = 20;
    /**
     * Item spacings in pixels, converted once in initView from 12, 5 and 2 dp.
     */
    private int largeSpacing, smallSpacing, tinySpacing;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flowers_store_list_qn_2024;
    }

    /**
     * Runs on the UI thread for every message posted to mUiHandler, after the base class has
     * handled it.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        int cartNum;
        switch (msg.what){
            case WHAT_COUNT_CHANGE:{
                if (response.isSuccess) {
                    cartNum = (Integer) response.body;
                    // A negative count is clamped, so -1 reports 0 to mainListener; a failed
                    // response reports nothing.
                    cartNum = cartNum >= 0 ? cartNum : 0;
                    if (null != mainListener) {
                        mainListener.onCountChange(cartNum);
                    }
                }
            }
            break;
            case WHAT_GIFT_LIST:{
                // typeList, groupedGifts and selectedTypeId are rebuilt here on the UI thread from
                // the list built on the request callback.
                if (getActivity() != null) {
                    groupGiftsByType((List<StoreFlowerGiftItem>) response.body);
                    ensureSelectedType(typeList);
                }
                // The list view is shown before the result is checked; the branches below then
                // switch to content, empty or error views.
                showListView();
                if (response.isSuccess) {
                    // groupGiftsByType leaves the previous types untouched for an empty list, so
                    // the empty view appears only when typeList is empty and the adapter holds no
                    // rows.
                    if (ListUtils.isList(typeList)) {
                        setTypeViewVisible(true);
                        showContentView();
                        showListView();
                        typeLayout.setData(typeList);
                        // flowerTypeMap.get returns the entry ensureSelectedType just picked;
                        // selectType ignores null.
                        selectType(flowerTypeMap.get(selectedTypeId));
                    } else {
                        if (giftAdapter.getItemCount() == 0) {
                            giftAdapter.setData(null);
                            setTypeViewVisible(false);
                            showEmptyView(createEmptyView());
                        }
                    }
                } else {
                    // On failure an existing list stays on screen with a toast; only a blank
                    // adapter switches to the error view with the type bar hidden.
                    if (giftAdapter.getItemCount() == 0) {
                        setTypeViewVisible(false);
                        showErrorView();
                    } else {
                        setTypeViewVisible(true);
                        ToastUtil.showToast(getContext(), response.errmsg);
                    }
                }
                stopRefreshing();
            }
            break;

            case WHAT_AD_SHOW:{
                // When the advert item's isShow flag is false the banner is hidden even though the
                // request succeeded.
                if (advertItem.isShow) {
                    //show ad
                    BaseWebViewClient webViewClient = new BaseWebViewClient(getActivity()) {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    };

                    // The click listener set in initView later loads adUrl into this web view, so
                    // the client must be installed before the banner is shown.
                    adWebView.setWebViewClient(webViewClient);
                    adImageView.setVisibility(View.VISIBLE);
                    // The image is requested at the full screen width in pixels; onShow is then
                    // called with the context once per WHAT_AD_SHOW message.
                    FrescoLoadUtil.loadUrl(adImageView, advertItem.adHtmlAdvert.image, DisplayUtil.getScreenWidth(mContext));
                    advertItem.onShow(mContext);

                } else {
                    adImageView.setVisibility(View.GONE);
                }
            }
            break;

            case WHAT_AD_HIDE:{
                //hide ad
                adImageView.setVisibility(View.GONE);
            }
            break;
            default:break;
        }
    }

    /**
     * Builds the empty-state text view: grey, 14sp, pushed 100dp down inside the empty container,
     * whose gravity initView centres horizontally.
     */
    private View createEmptyView() {
        TextView emptyTV = new TextView(mContext);
        emptyTV.setTextSize(14f);
        emptyTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        emptyTV.setText(R.string.flowers_store_empty_tips);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dip2px(mContext, 100);
        emptyTV.setLayoutParams(params);
        return emptyTV;
    }

    @Override
    protected void initData() {
        super.initData();
        // The type bar stays hidden and the loading view shows until the first WHAT_GIFT_LIST
        // message arrives.
        setTypeViewVisible(false);
        showLoadingView();
        loadGiftList();
        // The advert item comes from AdFlowerGiftAdvertManager, with a blank item as fallback; it
        // must be set before loadAdvert, whose callbacks read its counters without a null check.
        advertItem = AdFlowerGiftAdvertManager.getFlowerGiftListAdvertItem(mContext);
        if(advertItem == null){
            advertItem = new AdFlowerGiftListAdvertItem();
        }
        loadAdvert();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        // Containers are created once here; later loads clear and refill the same instances, which
        // the adapter and handlers keep referring to.
        groupedGifts = new HashMap<>();
        flowerTypeMap = new HashMap<>();
        typeList = new ArrayList<>();
        largeSpacing = DisplayUtil.dip2px(mContext, 12);
        smallSpacing = DisplayUtil.dip2px(mContext, 5);
        tinySpacing = DisplayUtil.dip2px(mContext, 2);
        adWebView = v.findViewById(R.id.webView_ad);

        // Returning false leaves every touch to the web view's own handling.
        adWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //support javascript
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.getSettings().setDomStorageEnabled(true);

        WebChromeClient webChromeClient = new WebChromeClient();
        adWebView.setWebChromeClient(webChromeClient);

        adImageView = v.findViewById(R.id.img_ad);

        // Tapping the banner loads the advert link into the web view; advertItem.adHtmlAdvert is
        // read at click time, not when the listener is set.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adWebView.loadUrl(advertItem.adHtmlAdvert.adUrl);
            }
        });

        typeLayout = v.findViewById(R.id.fl_type_view);
        typeLayout.setOnFlowersTypeSelectListener(typeSelectListener);

        disableRefresh();
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);
        setPullUpDisabled(true);
        refreshRecyclerView.getRecyclerView().setFocusable(false);
        // Two-column grid; spacing between cells is computed per item by applyItemOffsets.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, GRID_COLUMNS);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);

        refreshRecyclerView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                applyItemOffsets(outRect, view, parent, state);
            }
        });

        giftAdapter = new FlowersStore2024Adapter(mContext);
        giftAdapter.setStoreListener(giftListener);
        refreshRecyclerView.setAdapter(giftAdapter);
    }

    /**
     * Offsets depend on each gift's position inside its own type group, not on its adapter
     * position, so spacing restarts after every group title. With 12, 5 and 2 dp, a left-column
     * gift in the first row gets left 12, right 5 and top 17 dp. A right-column gift in a later
     * row gets left 5, right 12 and top 12 dp. Gifts in the last row also get a 19 dp bottom.
     */
    private void applyItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Log.i("info","-----------------------handlerItemOffsets--------------------");
        final int pos = parent.getChildAdapterPosition(view);
        FlowerGiftItem item = giftAdapter.getItemBean(pos);

        // Adapter position 0 gets a 19 dp top; if that row is a normal gift, the block below
        // overwrites it.
        if (0 == pos) {
            // Set a larger top margin for the first item
            outRect.top = largeSpacing + smallSpacing + tinySpacing;
        }

        // Title rows, and positions for which getItemBean gives null, keep the default offsets
        // apart from the position-0 top.
        if (null != item && item.giftViewType == FlowerGiftItem.FlowerGiftViewType.VIEW_ITEM_NORMAL) {
            // Determine left and right margins
            int groupPos = item.groupPos;
            int groupCount = item.groupCount;
            if (isLeftColumn(groupPos)) {
                outRect.left = largeSpacing;
                outRect.right = smallSpacing;
            } else {
                outRect.left = smallSpacing;
                outRect.right = largeSpacing;
            }
            // Determine top and bottom margins
            if (isFirstRow(groupPos)) {
                outRect.top = largeSpacing + smallSpacing;
            } else {
                outRect.top = largeSpacing;
            }
            if (isLastRow(groupPos, groupCount)) {
                outRect.bottom = largeSpacing + smallSpacing + tinySpacing;
            }
        }
    }

    /**
     * An even count fills its last row of two, so the last two positions qualify: count 6 gives
     * positions 4 and 5. An odd count leaves one item alone, so only the final position does:
     * count 5 gives position 4.
     */
    private boolean isLastRow(int groupPos, int groupCount) {
        boolean isSymmetry = 0 == groupCount % 2;
        if (isSymmetry) {
            return groupPos >= (groupCount - 2) && groupPos < groupCount;
        } else {
            return groupPos + 1 == groupCount;
        }
    }

    /**
     * Even group positions fall in the left column: 0, 2, 4.
     */
    private boolean isLeftColumn(int groupPos) {
        return groupPos % GRID_COLUMNS == 0;
    }

    /**
     * keyword comes from the base class; when it is empty, the cart count comes from the whole
     * cart list and adding a gift first asks the user to choose a lady.
     */
    private boolean hasNoStoreId() {
        return TextUtils.isEmpty(keyword);
    }

    /**
     * Positions 0 and 1 of a group form its first row.
     */
    private boolean isFirstRow(int groupPos) {
        return groupPos < GRID_COLUMNS;
    }

    /**
     * Gets the device id asynchronously, then asks for the gift-space HTML advert. The request
     * sends the previous advert id (or an empty string), the first-got time and the show and click
     * counters held by advertItem. Both outcomes post a message, so banner visibility only changes
     * on the UI thread.
     */
    private void loadAdvert() {
        if (getActivity() != null) {
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    RequestJniAdvert.GetHtmlAdvert(deviceId, advertItem != null  && advertItem.adHtmlAdvert != null ? advertItem.adHtmlAdvert.id : "",
                            advertItem.firstGotTime, advertItem.showTimes, advertItem.clickTimes, RequestJniAdvert.AdvertHtmlSpaceType.SpaceGift, "", new OnGetHtmlAdvertCallback() {
                        @Override
                        public void OnGetHtmlAdvert(boolean isSuccess, String errCode, String errMsg, AdHtmlAdvert advert) {

                            if (isSuccess && advert != null) {
                                advertItem.setAdvert(mContext, advert);
                                Message message = Message.obtain();
                                message.what = WHAT_AD_SHOW;
                                sendUiMessage(message);
                            }else{
                                Message message = Message.obtain();
                                message.what = WHAT_AD_HIDE;
                                sendUiMessage(message);
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        showLoadingView();
        onLoadStart();
        if (null != mainListener) {
            mainListener.onRefreshClicked();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fg_flowers_store_list_ll_cart: {
                MyCartListActivity.start(mContext);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        onLoadStart();
        if (null != mainListener) {
            mainListener.onRefreshClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadFinish();
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        loadGiftList();
        onLoadFinish();
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();
        if (hasNoStoreId()) {
            RequestOperator.getInstance().GetMyCartList(new OnGetMyCartListCallback() {
                @Override
                public void onGetMyCartList(boolean isSuccess, String errno, String errmsg, MyCartItem[] items, int count) {
                    postCartCount(isSuccess, errno, errmsg, count);
                }
            });
        } else {
            RequestOperator.getInstance().GetCartGiftTypeNum(keyword, new OnGetCartGiftTypeNumCallback() {
                @Override
                public void onGetCartGiftTypeNum(boolean isSuccess, String errno, String errmsg, int count) {
                    postCartCount(isSuccess, errno, errmsg, count);
                }
            });
        }
    }

    /**
     * The response callback builds the bonus group and group positions before posting, so
     * handleUiMessage only groups by type; results arriving after the fragment has left its
     * activity are dropped.
     */
    private void loadGiftList() {
        RequestOperator.getInstance().GetFlowerGiftList(keyword, new OnGetFlowerGiftListCallback() {
            @Override
            public void onGetFlowerGiftList(boolean isSuccess
                    , String errno, String errmsg, StoreFlowerGiftItem[] items) {
                if (getActivity() != null) {
                    List<StoreFlowerGiftItem> itemList = buildItemsWithBonus(items);
                    itemList = assignGroupPositions(itemList);
                    RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, itemList);
                    Message msg = Message.obtain();
                    msg.obj = response;
                    msg.what = WHAT_GIFT_LIST;
                    mUiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Splits the prepared store entries into tabs. Entries flagged isBonusAll are pooled into one
     * bonus group with id "-200", and each other entry becomes a type with a title row followed by
     * its gifts. The All list, id "-100", is the bonus group followed by every type group, titles
     * included. Example: entries [bonus-all(g1'), A(g1,g2), B(g3)] give tabs All, bonus, A, B and
     * All rows [bonus title, g1', title A, g1, g2, title B, g3].
     */
    private void groupGiftsByType(List<StoreFlowerGiftItem> giftItemList) {
        // A null or empty list skips everything, including the clears, so the previous tabs and
        // groups stay in place.
        if (ListUtils.isList(giftItemList)) {
            List<FlowerGiftItem> allGiftList = new ArrayList<>();
            List<FlowerGiftItem> bonusGiftList = new ArrayList<>();

            typeList.clear();
            groupedGifts.clear();
            flowerTypeMap.clear();

            int size = giftItemList.size();
            for (int i = 0; i < size; i++) {
                StoreFlowerGiftItem storeItem = giftItemList.get(i);
                // Arrays.asList gives a fixed-size view, so it is only copied from, never added
                // to.
                List<FlowerGiftItem> itemList = null != storeItem.giftList
                        ? Arrays.asList(storeItem.giftList) : new ArrayList<FlowerGiftItem>();
                if (storeItem.isBonusAll) {
                    bonusGiftList.addAll(itemList);
                } else {
                    String typeId = storeItem.typeId + "";
                    FlowerTypeItem flowerType = new FlowerTypeItem();
                    flowerType.id = typeId;
                    flowerType.name = storeItem.typeName;
                    flowerType.isFreeCard = storeItem.isGiveFreeCard;
                    flowerType.isBonus = storeItem.isBonus;
                    flowerType.selected = false;
                    flowerType.iconUrl = storeItem.typeLogo;
                    typeList.add(flowerType);
                    flowerTypeMap.put(typeId, flowerType);
                    List<FlowerGiftItem> giftList = groupedGifts.get(typeId);
                    if (giftList == null) {
                        giftList = new ArrayList<>();
                    }
                    giftList.addAll(itemList);
                    FlowerGiftItem titleIntem = new FlowerGiftItem();
                    titleIntem.giftViewType = FlowerGiftItem.FlowerGiftViewType.VIEW_ITEM_GROUP_TITLE;
                    titleIntem.typeId = storeItem.typeId;
                    // The title row carries only the type id and the title view type, and sits at
                    // index 0 of its group.
                    giftList.add(0, titleIntem);
                    allGiftList.addAll(giftList);
                    groupedGifts.put(typeId, giftList);
                }
            }

            if (ListUtils.isList(bonusGiftList)) {
                // The bonus group is inserted at index 0 of both the All list and typeList, ahead
                // of server types; All is inserted in front of it afterwards.
                String typeId = String.valueOf(-200);
                String typeName = getString(R.string.flowers_store_type_bp);
                FlowerTypeItem flowerType = new FlowerTypeItem();
                flowerType.id = typeId;
                flowerType.name = typeName;
                flowerType.isBonus = true;
                flowerType.isBonusAll = true;
                flowerType.isFreeCard = false;
                flowerType.selected = false;
                FlowerGiftItem titleFlowerGift = new FlowerGiftItem();
                titleFlowerGift.typeId = -200;
                titleFlowerGift.giftViewType = FlowerGiftItem.FlowerGiftViewType.VIEW_ITEM_GROUP_TITLE;
                bonusGiftList.add(0, titleFlowerGift);

                allGiftList.addAll(0, bonusGiftList);
                typeList.add(0, flowerType);
                flowerTypeMap.put(typeId, flowerType);
                groupedGifts.put(typeId, bonusGiftList);
            }

            if (ListUtils.isList(allGiftList)) {
                // All is built last but inserted at index 0, so when present it is the first tab.
                String typeId = String.valueOf(-100);
                String typeName = getString(R.string.flowers_store_type_all_2024);
                FlowerTypeItem flowerType = new FlowerTypeItem();
                flowerType.id = typeId;
                flowerType.name = typeName;
                flowerType.isBonus = false;
                flowerType.isFreeCard = false;
                typeList.add(0, flowerType);
                flowerTypeMap.put(typeId, flowerType);
                groupedGifts.put(typeId, allGiftList);
            }

        }
    }

    /**
     * Returns the server entries in order, preceded by a synthetic bonus-all entry when any
     * isBonus entry holds gifts priced in points (INTEGRAL). Those gifts are copied with the
     * FlowerGiftItem constructor rather than shared. assignGroupPositions writes groupPos and
     * groupCount on each object, so an object shared by two groups would keep only its last
     * position. A null array gives an empty list.
     */
    private List<StoreFlowerGiftItem> buildItemsWithBonus(StoreFlowerGiftItem[] items) {
        List<StoreFlowerGiftItem> itemList = new ArrayList<>();
        StoreFlowerGiftItem bonusInfo = null;
        if (null != items) {
            List<FlowerGiftItem> pointList = new ArrayList<>();
            itemList.addAll(Arrays.asList(items));
            for (StoreFlowerGiftItem item : items) {
                if (item.isBonus && null != item.giftList) {
                    for (FlowerGiftItem giftItem : item.giftList) {
                        if (giftItem.priceShowType == RequestJniGift.PriceShowType.INTEGRAL) {
                            pointList.add(giftItem);
                        }
                    }
                }
            }
            if (ListUtils.isList(pointList)) {
                bonusInfo = new StoreFlowerGiftItem();
                bonusInfo.isBonus = true;
                bonusInfo.isBonusAll = true;
                bonusInfo.typeName = getString(R.string.flowers_store_type_bp);
                FlowerGiftItem[] giftList = new FlowerGiftItem[pointList.size()];
                for (int i = 0; i < pointList.size(); i++) {
                    FlowerGiftItem giftItem = pointList.get(i);
                    giftList[i] = new FlowerGiftItem(giftItem.typeId, giftItem.integral, giftItem.integralPriceS, giftItem.giftId,
                            giftItem.giftName, giftItem.giftImg, giftItem.giftWeekdayPrice, giftItem.giftDiscountPrice,
                            giftItem.giftHolidayPrice, giftItem.isNew, giftItem.priceShowType.ordinal());
                }
                bonusInfo.giftList = giftList;
            }
        }
        if (null != bonusInfo) {
            itemList.add(0, bonusInfo);
        }
        return itemList;
    }

    /**
     * Numbers every gift within its own entry: a group of 5 gets groupPos 0 to 4 and groupCount 5.
     * Title rows are added later in groupGiftsByType and are not counted. The list is changed in
     * place and returned.
     */
    private List<StoreFlowerGiftItem> assignGroupPositions(List<StoreFlowerGiftItem> groupList) {
        for (StoreFlowerGiftItem giftList : groupList) {
            if (null != giftList && null != giftList.giftList) {
                FlowerGiftItem[] list = giftList.giftList;
                if (list != null && list.length > 0) {
                    int size = list.length;
                    for (int i = 0; i < size; i++) {
                        FlowerGiftItem item = giftList.giftList[i];
                        item.groupPos = i;
                        item.groupCount = size;
                    }
                }
            }
        }
        return groupList;
    }

    /**
     * Wraps a cart count in a response and posts it as WHAT_COUNT_CHANGE, so request callbacks
     * never touch views directly.
     */
    private void postCartCount(boolean isSuccess, String errno, String errmsg, int count) {
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, count);
        Message msg = Message.obtain();
        msg.obj = response;
        msg.what = WHAT_COUNT_CHANGE;
        mUiHandler.sendMessage(msg);
    }

    /**
     * 切换到第一个分类(All)
     */
    public void switchToAllTab() {
        // Forces the first tab (All whenever it was built), marks it selected and reloads the tab
        // bar and grid; before the first non-empty load nothing happens.
        if (ListUtils.isList(typeList)) {
            selectedTypeId = typeList.get(0).id;
            ensureSelectedType(typeList);
            typeLayout.setData(typeList);
            selectType(typeList.get(0));
        }
    }

    /**
     * Gives the adapter the full type map and the selected type's rows. Choosing All also scrolls
     * the tab bar back to its start, and the grid scrolls to its top.
     */
    private void selectType(FlowerTypeItem flowerType) {
        if (null == flowerType) return;
        giftAdapter.setFlowerTypes(flowerTypeMap);
        giftAdapter.setData(groupedGifts.get(flowerType.id));
        if (flowerType.id.equals(String.valueOf(-100))) {
            typeLayout.scrollToStart();
        }
        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    /**
     * Marks only the type whose id equals selectedTypeId. If none matches, because nothing was
     * picked yet or the picked type vanished after a reload, the first type is selected and its id
     * stored. Example: with "7" stored and tabs All, A, B returned, All becomes selected.
     */
    private void ensureSelectedType(List<FlowerTypeItem> types) {
        if (ListUtils.isList(types)) {
            boolean hasSelected = false;
            if (!TextUtils.isEmpty(selectedTypeId)) {
                for (int i = 0; i < types.size(); i++) {
                    FlowerTypeItem typeItem = types.get(i);
                    typeItem.selected = selectedTypeId.equals(typeItem.id);
                    hasSelected = hasSelected || typeItem.selected;
                }
            }
            if (!hasSelected) {
                types.get(0).selected = true;
                selectedTypeId = types.get(0).id;
            }
        }
    }

    /**
     * Receives add and detail clicks from the adapter by adapter position.
     */
    OnFlowersStoreListener giftListener = new OnFlowersStoreListener() {
        @Override
        public void onFlowersAddClick(int position) {
            FlowerGiftItem item = giftAdapter.getItemBean(position);
            if (null != item) {
                // Without a keyword the lady chooser opens for this gift id; with one, the clicked
                // cell's background image goes to mainListener.onGiftAdd.
                if (hasNoStoreId()) {
                    // Choose a lady first
                    String giftId = item.giftId;
                    showLadyChooser(giftId);
                } else {
                    // findViewHolderForLayoutPosition returns null for a cell that is not laid
                    // out, in which case the click does nothing.
                    FlowersStore2024Adapter.FlowersStoreViewHolder holder = (FlowersStore2024Adapter.FlowersStoreViewHolder) refreshRecyclerView.getRecyclerView().findViewHolderForLayoutPosition(position);
                    if (null != holder) {
                        OnFlowersStoreMainListener listener = mainListener;
                        if (null != listener) {
                            listener.onGiftAdd(item, holder.backgroundImage);
                        }
                    }
                }
            }
        }

        @Override
        public void onFlowersDetailClick(int position) {
            FlowerGiftItem item = giftAdapter.getItemBean(position);
            if (null != item) {
                // Opens the detail screen with the current keyword and gift id, using
                // REQUEST_GIFT_DETAIL as the request code.
                FlowersGiftDetailActivity.startWithAnchor(mContext, keyword, item.giftId, REQUEST_GIFT_DETAIL);
            }
        }
    };

    OnFlowersTypeSelectListener typeSelectListener = new OnFlowersTypeSelectListener() {
        @Override
        public void onTypeSelect(FlowerTypeItem typeItem, int position) {
            if (null != typeItem) {
                // Stores the picked id before filling the grid, so a later reload reselects this
                // tab through ensureSelectedType.
                selectedTypeId = typeItem.id;
                selectType(typeItem);
            }
        }
    };

    /**
     * Set while a lady list request is outstanding, so repeated add clicks start only one request.
     */
    private boolean isLadyRequesting = false;

    private void showLadyChooser(final String giftId) {
        if (!isLadyRequesting) {
            isLadyRequesting = true;
            new CallMeLadyManager().loadLadyList(new CallMeLadyManager.OnGetCallmeLadyListCallback() {
                @Override
                public void onGetCallmeLadyList(boolean isSuccess, ArrayList<BaseLadyInfoBean> hasCallMeLadyInfoList,
                                                ArrayList<BaseLadyInfoBean> favouritesList, boolean isCallMeLadyEmpty, boolean isFavoritesEmpty) {
                    // Cleared on every answer; a failed request opens nothing and the next click
                    // tries again.
                    isLadyRequesting = false;
                    if (isSuccess) {
                        FLowersGiftLadyChooseActivity.launch(getActivity(), hasCallMeLadyInfoList, favouritesList,
                                isCallMeLadyEmpty, isFavoritesEmpty, giftId);
                    }
                }
            });
        }
    }

    /**
     * GONE removes the tab bar from the layout rather than leaving blank space.
     */
    private void setTypeViewVisible(boolean visible) {
        typeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
