/*
 * Shows the flower gift store as a two-column grid filtered by a category dropdown, with an
 * optional advert banner above it and a cart count reported to the host. Callbacks for the gift
 * list, cart count and advert wrap their results in Messages with MSG_* codes, and handleUiMessage
 * applies them to the views. The gift list passes through filterValidItems and addBonusGroup in
 * the request callback. buildTypeTabs then fills typeTabs and giftsByType, and selectTypeTab shows
 * one category's gifts. Whether keyword is empty decides which cart count is requested and whether
 * adding a gift first opens the lady chooser.
 */
package com.quatelin.dating.flowergift;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdFlowerGiftAdvertManager;
import com.quatelin.dating.advertisement.AdFlowerGiftListAdvertItem;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.dating.callServices.callme.CallMeLadyManager;
import com.quatelin.dating.flowergift.adapter.FlowersStoreAdapter;
import com.quatelin.dating.flowergift.mycart.MyCartListActivity;
import com.quatelin.dating.flowergift.view.FlowersTypeLayout;
import com.quatelin.dating.flowergift.view.FlowersTypeNameItemView;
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

public class FlowersStoreListQNFragment extends BaseFlowersStoreListQNFragment {

    private static final int GRID_SPAN_COUNT = 2;

    /**
     * Message what codes sent to the UI handler; handleUiMessage switches on them.
     */
    private static final int MSG_CART_COUNT = 10;
    private static final int MSG_GIFT_LIST = 11;
    private static final int MSG_AD_SHOW = 12;
    private static final int MSG_AD_HIDE = 13;
    //广告加载
    private WebView adWebView;
    private SimpleDraweeView adImageView;
    private AdFlowerGiftListAdvertItem advertItem;//广告业务逻辑类

    private FlowersTypeLayout typeLayout;
    private FlowersTypeNameItemView typeNameView;
    /**
     * Gifts per tab id, including the All and BP ids; it is rebuilt together with typeTabs.
     */
    private Map<String, List<FlowerGiftItem>> giftsByType;
    /**
     * Tabs in display order: All first, then BP, then one tab per store group.
     */
    private List<FlowersTypeData.FlowerTypeItem> typeTabs;
    private FlowersStoreAdapter giftAdapter;
    //request code for the gift detail page
    public static final int GIFT_DETAIL_REQUEST_CODE = 20;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flowers_store_list_qn;
    }

    @Override
    protected void initData() {
        super.initData();
        // The type header stays hidden until a successful list with at least one tab arrives.
        setTypeNameVisible(false);
        showLoadingView();
        requestGiftList();

        //初始化广告
        advertItem = AdFlowerGiftAdvertManager.getFlowerGiftListAdvertItem(mContext);
        // A new item is used when the manager has none, so advertItem is non-null before
        // loadAdvert's callback reads its counters.
        if(advertItem == null)
            advertItem = new AdFlowerGiftListAdvertItem();

        //请求广告图数据
        loadAdvert();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Only the gift-list and cart-count messages carry a RequestBaseResponse. The advert
        // messages leave obj null, so response is read only in those two branches.
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        switch (msg.what){
            case MSG_GIFT_LIST:
                // typeTabs is rebuilt here on the UI thread from the groups built on the request
                // callback.
                buildTypeTabs((List<StoreFlowerGiftItem>) response.body);
                // The list view is shown before success is checked, so the branches below only
                // choose between content, empty and error states.
                showListView();
                if(response.isSuccess){
                    // When any normal group exists, All is the first tab and is selected by
                    // default. For example, groups of types 5 and 7 give the tabs All, 5, 7, and
                    // All is selected.
                    if(ListUtils.isList(typeTabs)) {
                        setTypeNameVisible(true);
                        showContentView();
                        showListView();
                        //调用更新方法
                        typeLayout.setData(typeTabs);
                        //set default view
                        selectTypeTab(typeTabs.get(0));
                    }else{
                        // An empty result replaces the view only when nothing is listed yet;
                        // otherwise the earlier list stays visible.
                        if(giftAdapter.getItemCount() == 0){
                            giftAdapter.setData(null);
                            setTypeNameVisible(false);
                            showEmptyView(createEmptyView());
                        }
                    }
                }else{
                    // On failure the error page appears only when the grid is empty. With gifts on
                    // screen the header stays and the error message is shown as a toast.
                    if(giftAdapter.getItemCount() == 0){
                        setTypeNameVisible(false);
                        showErrorView();
                    }else {
                        setTypeNameVisible(true);
                        ToastUtil.showToast(getContext(), response.errmsg);
                    }
                }
                // Ends the refresh indicator on success and failure alike.
                stopRefreshing();
                break;
            case MSG_CART_COUNT:
                // body holds the boxed int from postCartCount; a negative count such as -1 is
                // reported as 0.
                int giftCount = (int)response.body;
                if(giftCount < 0){
                    giftCount = 0;
                }
                if (mainListener != null) {
                    mainListener.onCountChange(giftCount);
                }
                break;
            case MSG_AD_SHOW:
                // setAdvert in loadAdvert's callback sets isShow before MSG_AD_SHOW is posted.
                if(advertItem.isShow){
                    BaseWebViewClient webViewClient = new BaseWebViewClient(getActivity()){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    };
                    adWebView.setWebViewClient(webViewClient);
                    //需要显示
                    adImageView.setVisibility(View.VISIBLE);
                    // The banner image is requested at full screen width.
                    FrescoLoadUtil.loadUrl(adImageView, advertItem.adHtmlAdvert.image, DisplayUtil.getScreenWidth(mContext));

                    //曝光
                    advertItem.onShow(mContext);

                    //更新列表margin
                    int marginTop = getResources().getDimensionPixelSize(R.dimen.flowers_list_top_ad_height)
                                    + getResources().getDimensionPixelSize(R.dimen.flowers_type_name_height);
                    // The dropdown is pushed below both the advert banner and the type header, so
                    // its top margin is the sum of the two dimension heights.
                    typeLayout.setLayoutMarginTop(marginTop);
                }else{
                    //不需要显示
                    adImageView.setVisibility(View.GONE);
                }
                break;
            case MSG_AD_HIDE:
                //不需要显示
                adImageView.setVisibility(View.GONE);
                break;
        }
    }
    private View createEmptyView(){
        // Builds a grey 14sp tip text that wraps its content and sits 100dp from the top of the
        // empty container, which initView centres horizontally.
        TextView emptyTv = new TextView(mContext);
        emptyTv.setTextSize(14);
        emptyTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        emptyTv.setText(R.string.flowers_store_empty_tips);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dip2px(mContext, 100);
        emptyTv.setLayoutParams(params);
        return emptyTv;
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();

        //手动刷新
        showLoadingView();
        // A retry reloads both the gift list and the cart count through onLoadStart.
        onLoadStart();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both collections exist from initView on, so buildTypeTabs can clear them without a null
        // check.
        giftsByType = new HashMap<String, List<FlowerGiftItem>>();
        typeTabs = new ArrayList<>();
        adWebView      = view.findViewById(R.id.webView_ad);
        //touch events are not consumed here
        adWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the WebView's own handling.
                return false;
            }
        });
        WebSettings webSettings = adWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持JS
        webSettings.setDomStorageEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient();
        adWebView.setWebChromeClient(webChromeClient);
        adImageView = view.findViewById(R.id.img_ad);

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner loads the advert's adUrl into the ad WebView, whose
                // BaseWebViewClient is set when the advert is shown.
                adWebView.loadUrl(advertItem.adHtmlAdvert.adUrl);
            }
        });
        typeNameView = view.findViewById(R.id.flowers_type_root_view);
        typeNameView.setOnClickListener(typeNameClickListener);
        typeNameView.setIconVisible(true);
        typeNameView.setBackgroundResource(R.drawable.bg_flowers_store_type_shape);
        // The arrow starts pointing down because the dropdown starts closed.
        setTypeArrowIcon(false);

        typeLayout = view.findViewById(R.id.layout_flowers_type_root);
        typeLayout.setOnFlowersTypeSelectListener(typeSelectListener);

        disableRefresh();
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);
        // Pull-up loading is off because one request returns the whole gift list.
        setPullUpDisabled(true);
        refreshRecyclerView.getRecyclerView().setFocusable(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, GRID_SPAN_COUNT);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);

        int edgeSpace = DisplayUtil.dip2px(mContext, 12);
        // Puts 12dp of spacing between the grid cells and along the grid's edges.
        SpacingDecoration decoration = new SpacingDecoration(edgeSpace, edgeSpace, true);
        refreshRecyclerView.getRecyclerView().addItemDecoration(decoration);

        giftAdapter = new FlowersStoreAdapter(mContext);
        giftAdapter.setOnFlowersStoreListener(storeListener);
        refreshRecyclerView.setAdapter(giftAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fg_flowers_store_list_ll_cart:
                MyCartListActivity.launch(mContext);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(typeLayout != null) {
            // Closing an open dropdown on pause keeps the dropdown and its arrow in step when the
            // page comes back.
            if (typeLayout.isShowing()) {
                typeLayout.hide();
                //update arrow icon
                setTypeArrowIcon(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        //requesting data
        onLoadStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume requests the cart count again through onLoadFinish.
        onLoadFinish();
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // Both requests start at once; onLoadFinish does not wait for the gift list to arrive.
        requestGiftList();
        onLoadFinish();
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();
        //refresh cart(gift) count
        if(TextUtils.isEmpty(keyword)) {
            RequestOperator.getInstance().GetMyCartList(new OnGetMyCartListCallback() {
                @Override
                public void onGetMyCartList(boolean isSuccess, String errno, String errMsg, MyCartItem[] myCart, int total) {
                    postCartCount(isSuccess, errno, errMsg, total);
                }
            });
        }else{
            RequestOperator.getInstance().GetCartGiftTypeNum(keyword, new OnGetCartGiftTypeNumCallback() {
                @Override
                public void onGetCartGiftTypeNum(boolean isSuccess, String errno, String errMsg, int count) {
                    postCartCount(isSuccess, errno, errMsg, count);
                }
            });
        }
    }

    private void postCartCount(boolean success, String errorCode, String msg, int giftCount) {
        // The count is boxed as the response body, and handleUiMessage casts it back to int.
        RequestBaseResponse response = new RequestBaseResponse(success, errorCode, msg, giftCount);
        Message msg1 = Message.obtain();
        msg1.obj = response;
        msg1.what = MSG_CART_COUNT;
        mUiHandler.sendMessage(msg1);
    }


    /**
     * Returns null for a null array; otherwise it keeps only groups that are non-null and have at
     * least one gift. For example, [A with 3 gifts, null, B with 0 gifts] gives [A].
     */
    private List<StoreFlowerGiftItem> filterValidItems(StoreFlowerGiftItem[] oriData){
        List<StoreFlowerGiftItem> giftItemList = null;
        if(oriData != null) {
            giftItemList = new ArrayList<>();
            for (StoreFlowerGiftItem item : oriData) {
                if (item != null && item.giftList != null && item.giftList.length > 0) {
                    giftItemList.add(item);
                }
            }
        }
        return giftItemList;
    }

    private void buildTypeTabs(List<StoreFlowerGiftItem> giftItemList){
        // A null or empty list leaves the previous tabs and gift map as they were.
        if (ListUtils.isList(giftItemList)) {
            List<FlowerGiftItem> baAllList = new ArrayList<>();
            List<FlowerGiftItem> allList = new ArrayList<>();
            typeTabs.clear();
            giftsByType.clear();
            //collect per-type lists first, then insert BP and All tabs at the front
            for (int i = 0, count = giftItemList.size(); i < count; i++) {
                StoreFlowerGiftItem groupItem  = giftItemList.get(i);
                List<FlowerGiftItem> list = Arrays.asList(groupItem.giftList);
                if (groupItem.isBonusAll) {
                    //BP All
                    baAllList.addAll(list);
                } else {
                    // The numeric typeId becomes the tab id and map key as a string, so 5 becomes
                    // "5".
                    String typeId = "" + groupItem.typeId;
                    FlowersTypeData.FlowerTypeItem typeTabItem = new FlowersTypeData.FlowerTypeItem();
                    typeTabItem.id = typeId;
                    typeTabItem.name = groupItem.typeName;
                    typeTabItem.isFreeCard = groupItem.isGiveFreeCard;
                    typeTabItem.isBonus = groupItem.isBonus;
                    typeTabItem.selected = false;
                    typeTabs.add(typeTabItem);

                    // Groups that share a typeId append their gifts to the same map entry.
                    List<FlowerGiftItem> allTypeList = giftsByType.get(typeId);
                    if (allTypeList == null) {
                        allTypeList = new ArrayList<>();
                    }
                    allTypeList.addAll(list);
                    // All collects the gifts of normal groups only; the BP group's gifts stay out
                    // of it.
                    allList.addAll(allTypeList);
                    giftsByType.put(typeId, allTypeList);
                }
            }

            //定制BP
            if (ListUtils.isList(baAllList)) {
                String bpTypeId = getString(R.string.flowers_store_type_bp);
                FlowersTypeData.FlowerTypeItem typeTabItem = new FlowersTypeData.FlowerTypeItem();
                typeTabItem.id = bpTypeId;
                typeTabItem.name = bpTypeId;
                typeTabItem.isBonus = true;
                typeTabItem.isBonusAll = true;
                typeTabItem.isFreeCard = false;
                typeTabItem.selected = false;
                // Inserted at index 0, then moved to index 1 when the All tab is inserted before
                // it.
                typeTabs.add(0, typeTabItem);
                giftsByType.put(bpTypeId, baAllList);
            }

            //定制All
            if (ListUtils.isList(allList)) {
                // The All tab's id is its localized name, which is also the map key for the
                // combined list.
                String allTypeId = getString(R.string.flowers_store_type_all);
                FlowersTypeData.FlowerTypeItem typeTabItem = new FlowersTypeData.FlowerTypeItem();
                typeTabItem.id = allTypeId;
                typeTabItem.name = allTypeId;
                typeTabItem.isBonus = false;
                typeTabItem.isFreeCard = false;
                typeTabItem.selected = false;
                // With a BP group and types 5 and 7, the final order is All, BP, 5, 7.
                typeTabs.add(0, typeTabItem);
                giftsByType.put(allTypeId, allList);
            }
        }
    }

    /************************* Request ************************/

    /**
     * 请求广告内容
     */
    private void loadAdvert(){
        // Skipped when the fragment is not attached to an activity.
        if(getActivity() != null) {
            // The advert request needs the device id, so it is sent from inside the id callback.
            DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                @Override
                public void onGetDeviceId(String deviceId) {
                    //get advert
                    RequestJniAdvert.GetHtmlAdvert(
                            deviceId,
                            advertItem != null && advertItem.adHtmlAdvert != null ? advertItem.adHtmlAdvert.id : ""
                            , advertItem.firstGotTime
                            , advertItem.showTimes
                            , advertItem.clickTimes
                            , RequestJniAdvert.AdvertHtmlSpaceType.SpaceGift
                            ,""
                            , new OnGetHtmlAdvertCallback() {
                                @Override
                                public void OnGetHtmlAdvert(boolean isSuccess, String errMsg, String errNo, AdHtmlAdvert item) {
                                    // A failed or empty advert result posts MSG_AD_HIDE, which
                                    // hides the banner.
                                    if (isSuccess && item != null) {
                                        advertItem.setAdvert(mContext, item);
                                        Message msg = Message.obtain();
                                        msg.what = MSG_AD_SHOW;
                                        sendUiMessage(msg);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = MSG_AD_HIDE;
                                        sendUiMessage(msg);
                                    }
                                }
                            });
                }
            });
        }
    }

    private void requestGiftList() {
        RequestOperator.getInstance().GetFlowerGiftList(
                keyword
                ,new OnGetFlowerGiftListCallback() {
                    @Override
                    public void onGetFlowerGiftList(boolean isSuccess, String errno, String errmsg, StoreFlowerGiftItem[] gifts) {
                        // Results that arrive after the fragment has left its activity are
                        // dropped.
                        if(getActivity() != null) {
                            // Builds the BP group first, so the tabs built from it can place the BP
                            // tab.
                            List<StoreFlowerGiftItem> validGroups = filterValidItems(gifts);
                            // A null response becomes an empty list, because addBonusGroup returns
                            // an empty list for null.
                            List<StoreFlowerGiftItem> items = addBonusGroup(validGroups != null ? validGroups.toArray(new StoreFlowerGiftItem[0]) : null);
                            RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, items);
                            Message msg = Message.obtain();
                            msg.obj = response;
                            msg.what = MSG_GIFT_LIST;
                            mUiHandler.sendMessage(msg);
                        }
                    }
                }
        );
    }

    /**
     * Returns the groups unchanged, plus a BP group at index 0 holding copies of every
     * integral-priced gift from the bonus groups. For example, a bonus group with gifts A
     * (INTEGRAL) and B gives [BP with a copy of A, then the original groups]. The original bonus
     * group also stays in the list.
     */
    private List<StoreFlowerGiftItem> addBonusGroup(StoreFlowerGiftItem[] oriGroupGifts) {
        StoreFlowerGiftItem baAllGroup = null;
        List<StoreFlowerGiftItem> tmpGiftItems = new ArrayList<>();
        if(oriGroupGifts != null){
            List<FlowerGiftItem> baAllGifts = new ArrayList<>();
            tmpGiftItems.addAll(Arrays.asList(oriGroupGifts));
            for(StoreFlowerGiftItem item: oriGroupGifts){
                // Only bonus groups are scanned, and only their gifts priced as INTEGRAL go into
                // BP.
                if(item.isBonus && item.giftList != null) {
                    for (FlowerGiftItem giftItem :
                            item.giftList) {
                        if (giftItem.priceShowType == RequestJniGift.PriceShowType.INTEGRAL) {
                            //add to list
                            baAllGifts.add(giftItem);
                        }
                    }
                }
            }
            if(ListUtils.isList(baAllGifts)){
                baAllGroup = new StoreFlowerGiftItem();
                baAllGroup.isBonus = true;
                // isBonusAll routes this group to the BP tab in buildTypeTabs, which keeps its
                // gifts out of All and out of the type tabs.
                baAllGroup.isBonusAll = true;
                baAllGroup.typeName = getString(R.string.flowers_store_type_bp);
                FlowerGiftItem[] items = new FlowerGiftItem[baAllGifts.size()];
                for (int i = 0; i < baAllGifts.size(); i++) {
                    FlowerGiftItem gift = baAllGifts.get(i);
                    // Each gift is copied field by field through the constructor, with the price
                    // show type passed as its ordinal.
                    FlowerGiftItem copyItem = new FlowerGiftItem(
                            gift.typeId,
                            gift.integral,
                            gift.integralPriceS,
                            gift.giftId,
                            gift.giftName,
                            gift.giftImg,
                            gift.giftWeekdayPrice,
                            gift.giftDiscountPrice,
                            gift.giftHolidayPrice,
                            gift.isNew,
                            gift.priceShowType.ordinal());
                    items[i] = copyItem;
                }
                baAllGroup.giftList = items;
            }
        }

        if(baAllGroup != null) {
            //添加在最前方
            tmpGiftItems.add(0, baAllGroup);
        }

        return tmpGiftItems;
    }

    /**************************In listeners************************/
    OnFlowersStoreListener storeListener = new OnFlowersStoreListener() {
        @Override
        public void onFlowersAddClick(int itemPosition) {
            FlowerGiftItem bean = giftAdapter.getItemBean(itemPosition);
            if(bean != null){
                // With an empty keyword, the lady chooser opens with the gift id instead of the
                // gift being added here.
                if(isUserIdEmpty()){
                    String giftId = bean.giftId;
                    openLadyChooser(giftId);
                }else {
                    // The view holder exists only while the item is laid out, so an item off
                    // screen triggers no add callback.
                    FlowersStoreAdapter.FlowersStoreViewHolder vh = (FlowersStoreAdapter.FlowersStoreViewHolder) refreshRecyclerView.getRecyclerView().findViewHolderForLayoutPosition(itemPosition);
                    if (vh != null) {
                        if(mainListener != null){
                            mainListener.onGiftAdd(bean, vh.giftContentView);
                        }
                    }
                }
            }
        }

        @Override
        public void onFlowersDetailClick(int itemPosition) {
            FlowerGiftItem item = giftAdapter.getItemBean(itemPosition);
            if(item != null){
                // Opens the detail page with the keyword and the gift id, under
                // GIFT_DETAIL_REQUEST_CODE.
                FlowersGiftDetailActivity.startWithAnchor(mContext, keyword, item.giftId, GIFT_DETAIL_REQUEST_CODE);
            }
        }
    };

    private void openLadyChooser(String giftId) {
        CallMeLadyManager manager = new CallMeLadyManager();
        manager.loadLadyList(new CallMeLadyManager.OnGetCallmeLadyListCallback() {
            @Override
            public void onGetCallmeLadyList(boolean isSuccess, ArrayList<BaseLadyInfoBean> onlineList, ArrayList<BaseLadyInfoBean> offlineList, boolean isNewCallme, boolean isNewQualityCall) {
                // If the lady list fails to load, nothing opens.
                if(isSuccess) {
                    FLowersGiftLadyChooseActivity.launch(getActivity(), onlineList, offlineList, isNewCallme, isNewQualityCall, giftId);
                }
            }
        });
    }

    NoDoubleOnClickListener typeNameClickListener = new NoDoubleOnClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Taps during the dropdown's animation are ignored, so a show and a hide never
            // overlap.
            if(typeLayout.isAnimating()){
                return;
            }
            if(typeLayout.isShowing()){
                typeLayout.hide();
                //update arrow icon
                setTypeArrowIcon(false);
            }else{
                //show type layout with the current type selected
                Object object = typeNameView.getTag();
                // The header's tag holds the tab that applyTypeNameView last set; with no tag, an
                // empty id is passed.
                FlowersTypeData.FlowerTypeItem defType = object != null? (FlowersTypeData.FlowerTypeItem) object: null;
                String id = defType != null? defType.id: "";
                typeLayout.show(id);
                //update arrow icon
                setTypeArrowIcon(true);
            }
        }
    };

    OnFlowersTypeSelectListener typeSelectListener = new OnFlowersTypeSelectListener() {
        @Override
        public void onTypeSelect(FlowersTypeData.FlowerTypeItem typeItem, int position) {
            // The dropdown closes on selection, so the arrow is set back to point down.
            setTypeArrowIcon(false);
            if(typeItem != null) {
                selectTypeTab(typeItem);
            }
        }
    };

    /**
     * 切换到第一个分类(All)
     */
    public void switchToAllTab(){
        // The first tab is All whenever any normal group exists; otherwise it is BP, or else the
        // first type tab.
        if(ListUtils.isList(typeTabs)){
            selectTypeTab(typeTabs.get(0));
        }
    }

    private void selectTypeTab(FlowersTypeData.FlowerTypeItem typeItem){
        applyTypeNameView(typeItem);
        // Tab ids are keys of giftsByType because buildTypeTabs sets both together.
        List<FlowerGiftItem> showList = giftsByType.get(typeItem.id);
        giftAdapter.setData(showList);

        // Each switch shows the grid from its first gift.
        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    private void applyTypeNameView(FlowersTypeData.FlowerTypeItem typeItem){
        if(typeItem != null) {
            typeNameView.setName(typeItem.name);
            typeNameView.setFreeCardVisible(typeItem.isFreeCard);
            // The tag lets the dropdown reopen with this tab marked.
            typeNameView.setTag(typeItem);
        }
    }

    private boolean isUserIdEmpty(){
        // keyword stands in as the user id for this check.
        return TextUtils.isEmpty(keyword);
    }

    private void setTypeArrowIcon(boolean show){
        // The arrow points up while the dropdown is open and down while it is closed.
        typeNameView.setIcon(show? R.drawable.ic_flowers_store_up: R.drawable.ic_flowers_store_down);
    }

    private void setTypeNameVisible(boolean show){
        typeNameView.setVisibility(show? View.VISIBLE: View.GONE);
    }
}
