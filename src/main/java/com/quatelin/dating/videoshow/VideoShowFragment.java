/*
 * Shows the video list with a type filter, an entrance button carrying a count badge, and a linked
 * help line. The paging itself is left to BaseVideoShowFragment. requestPage fetches one page for
 * the currently selected type and emits the result on the main thread. initView binds the views
 * and builds the help span and the badge. initData needs those views, because it wires the type
 * selector and starts the type-list and count requests, each delivered to a consumer on the main
 * thread. selectedType and accessStatus are shared between the listeners and the requests that
 * read them.
 */
package com.quatelin.dating.videoshow;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.request.OnGetVideoShowTypeListCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.request.item.VSVideoTypeItem;
import com.quatelin.view.BadgeHelper;
import com.quatelin.view.ButtonRaisedCircleBgForWebSiteFilter;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.ViewVSTypesSelector;
import com.quatelin.view.ViewVideoShowEmpty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import navigation.HelpPageOpener;

public class VideoShowFragment extends BaseVideoShowFragment{
    private TextView tvDes;
    private ImageView topImage;
    private FrameLayout flEntrance;
    private Badge entranceBadge;
    private ButtonRaisedQN entranceButton;
    private ViewVSTypesSelector typeSelector;
    /**
     * Type filter sent with every page request; it starts empty and is changed only by the type
     * selector.
     */
    private String selectedType = "";
    /**
     * Only ever changed from 0 to 1 here, when the count comes back as zero. It is read when the
     * entrance button is clicked.
     */
    private int accessStatus = 0;


    /**
     * Of the sixteen boolean flags, only the fifteenth is true. The consumer runs only on a
     * successful answer, so on failure the badge keeps the 0 set in initEntranceTips. The returned
     * Disposable is not kept.
     */
    private void requestVideoCount(Consumer<OtherGetCountItem> consumer) {
        Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
            @Override
            public void subscribe(ObservableEmitter<OtherGetCountItem> e) throws Exception {

                RequestOperator.getInstance().GetCount(false,false,false,
                        false, false, false, false, false, false,
                        false, false, false, false, false, true,
                        false, new OnOtherGetCountCallback() {
                            @Override
                            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem itemInfo) {
                                if(isSuccess) {
                                    e.onNext(itemInfo);
                                }
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);

    }

    private void requestVideoTypes(Consumer<List<VSVideoTypeItem>> consumer){
        Observable.create(new ObservableOnSubscribe<List<VSVideoTypeItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VSVideoTypeItem>> e) throws Exception {
                RequestOperator.getInstance().GetVideoShowTypeList(new OnGetVideoShowTypeListCallback() {
                    @Override
                    public void onGetVideoShowTypeList(boolean success, String errno, String errmsg, VSVideoTypeItem[] itemInfos) {
                        if(success && itemInfos != null){
                            // Arrays.asList gives a fixed-size view backed by the array.
                            List<VSVideoTypeItem> list = Arrays.asList(itemInfos);
                            e.onNext(list);
                        }else{
                            // A failed or empty answer still emits an empty list, so the selector
                            // is always given a list.
                            e.onNext(new ArrayList<>());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    public static VideoShowFragment newInstance() {
        return new VideoShowFragment();
    }

    /**
     * The link string must lie inside the main text, or the -1 from indexOf makes setSpan throw.
     */
    private void initEntranceTips() {
        String mainText = mContext.getResources().getString(R.string.video_show_list_entrance_tips);
        String links = mContext.getResources().getString(R.string.video_show_list_entrance_tips_links);

        SpannableString spanString = new SpannableString(mainText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                HelpPageOpener.open(mContext);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        };
        int start = mainText.indexOf(links);
        int end = start + links.length();
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDes.setText(spanString);
        // Without LinkMovementMethod the ClickableSpan never receives the tap.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());

        // The badge is attached to flEntrance and shows 0 until requestVideoCount answers.
        entranceBadge = new QBadgeView(mContext).bindTarget(flEntrance);
        //设置数字
        entranceBadge.setBadgeNumber(0);

        //设置显示在view的位置为右上
        entranceBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        BadgeHelper.setBaseStyle(mContext, entranceBadge, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_12sp));
    }

    @Override
    protected View createEmptyView() {
        ViewVideoShowEmpty emptyView = new ViewVideoShowEmpty(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        return emptyView;
    }

    @Override
    protected Disposable requestPage(final int page, final int pageSize, Consumer<HttpRespObject> consumer) {
        return Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> e) throws Exception {
                RequestOperator.getInstance().VideoList(page, pageSize, selectedType, "", new OnVSVideoListCallback() {
                    @Override
                    public void OnVSVideoList(boolean isSuccess, String errno, String errmsg, int iNextStart, int iCurrentStart, int iTotalCount, VSVideoListItem[] itemInfos) {
                        HttpRespObject pageInfo = null;
                        if(isSuccess && itemInfos != null){
                            List<VSVideoListItem> list = Arrays.asList(itemInfos);
                            VideoListPage listPage = new VideoListPage();
                            listPage.itemTotal = iTotalCount;
                            listPage.nextPage = iNextStart;
                            listPage.items = list;
                            // nextPage holds the server's iNextStart and itemTotal its total
                            // count, for the base class's paging.
                            pageInfo = new HttpRespObject(true, errno, errmsg, listPage);
                        }else{
                            // A failure, or a success with null items, yields an empty
                            // VideoListPage with the original success flag. So a success with no
                            // array still counts as success with no rows.
                            pageInfo = new HttpRespObject(isSuccess, errno, errmsg, new VideoListPage());
                        }
                        e.onNext(pageInfo);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    @Override
    protected boolean isLockedMode() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_show_list;
    }

    @Override
    protected void initData() {
        super.initData();

        typeSelector.setOnSelectorEventListener(new ViewVSTypesSelector.OnSelectorEventListener() {
            @Override
            public void onTypeSelected(String s) {
                Log.i("Marlow","PV分类:"+s);
                //切换到不同类型或类型为空时，刷新视频数据
                if(!selectedType.equals(s) || TextUtils.isEmpty(s)){
                    selectedType = s;
                    refresh();
                }
            }
        });

        requestVideoTypes(new Consumer<List<VSVideoTypeItem>>() {
            @Override
            public void accept(List<VSVideoTypeItem> vsVideoTypeItems) throws Exception {

                typeSelector.setTypeItemList(vsVideoTypeItems);

            }
        });

        requestVideoCount(new Consumer<OtherGetCountItem>() {
            @Override
            public void accept(OtherGetCountItem otherGetCountItem) throws Exception {
                // The badge shows videoReplyUr, and a value of 0 switches accessStatus to 1 for
                // the next entrance click.
                entranceBadge.setBadgeNumber(otherGetCountItem.videoReplyUr);
                if(otherGetCountItem.videoReplyUr == 0){
                    accessStatus = 1;
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        typeSelector = (ViewVSTypesSelector)view.findViewById(R.id.pv_type_selector);
        tvDes = (TextView)view.findViewById(R.id.tv_des);
        flEntrance = (FrameLayout)view.findViewById(R.id.fl_entrance);
        entranceButton = (ButtonRaisedQN)view.findViewById(R.id.btn_entrance);
        entranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // accessStatus is read at click time, so a count that arrived earlier is already
                // reflected.
                AccessAndUnlockActivity.startAct(mContext, accessStatus);
            }
        });
        entranceButton.setBgResFilter(new ButtonRaisedCircleBgForWebSiteFilter());

        topImage = (ImageView)view.findViewById(R.id.img_top);
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });

        initEntranceTips();
    }



}
