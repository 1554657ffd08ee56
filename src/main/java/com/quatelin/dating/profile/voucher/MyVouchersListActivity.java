/*
 * Lists the user's vouchers and opens the place where a tapped voucher can be used. onCreate
 * inflates the content, sets up the app bar and the recycler view with its header, then requests
 * the list. The callback switches to the UI thread and then either fills an adapter, shows the
 * empty view or toasts the error message. A tapped item goes to openVoucherTarget, which picks a
 * website type and builds a URL through QNUrlBuilder for UrlRouter to open.
 */
package com.quatelin.dating.profile.voucher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.home.UrlRouter;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnGetVoucherListCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.VoucherItem;
import com.quatelin.view.HeaderAndFooterRecyclerViewEx;
import com.quatelin.view.LinearLayoutSpacesItemDecorationCompatHeaderFooter;
import com.quatelin.view.MaterialAppBar;

import java.util.Arrays;

public class MyVouchersListActivity extends BaseActionBarFragmentActivity {

    /**
     * Recycler view that also carries the header inflated in initViews; its adapter is set only
     * after a non-empty list arrives.
     */
    private HeaderAndFooterRecyclerViewEx recyclerView;
    /**
     * Shown only when a successful request returns no vouchers.
     */
    private LinearLayout emptyView;

    private void initAppBar() {
        getAppBar().setTitle(getString(R.string.voucher_list_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        recyclerView = (HeaderAndFooterRecyclerViewEx)findViewById(R.id.lvContent);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 10 dp is converted to pixels for the item decoration, so the spacing scales with screen
        // density.
        int spacingInPixels = DisplayUtil.dip2px(activity, 10);
        recyclerView.addItemDecoration(new LinearLayoutSpacesItemDecorationCompatHeaderFooter(0, spacingInPixels));

        emptyView = (LinearLayout)findViewById(R.id.llEmpty);

        // The header is inflated against the header container so it gets that parent's layout
        // params, but with attachToRoot false; addHeaderView does the attaching.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_voucher_list, recyclerView.getHeaderContainer(), false);
        recyclerView.addHeaderView(headerView);
    }

    /**
     * A null item is ignored and nothing opens.
     */
    private void openVoucherTarget(VoucherItem voucherItem){
        if(null != voucherItem){

            // map the voucher's site to the site whose ladies it can be used with
            WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            // Site types AD, IDA and CL all map to AsiaMe, LA maps to LatamDate and CD maps to
            // CharmDate. Any other value keeps the current site type.
            switch (voucherItem.ableSiteIdType){
                case SiteAD:
                    webSiteType = WebSiteConfigManager.WebSiteType.AsiaMe;
                    break;
                case SiteIDA:
                    webSiteType = WebSiteConfigManager.WebSiteType.AsiaMe;
                    break;
                case SiteCL:
                    webSiteType = WebSiteConfigManager.WebSiteType.AsiaMe;
                    break;
                case SiteLA:
                    webSiteType = WebSiteConfigManager.WebSiteType.LatamDate;
                    break;
                case SiteCD:
                    webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
                    break;
                default:
                    break;
            }

            String url;
            // A designated-lady voucher opens that lady's detail only if it carries a womanId. For
            // example, DesignateLady with an empty womanId falls back to the online-lady page.
            if(voucherItem.ableLadyType == RequestJniOther.AbleLadyType.DesignateLady
                    && !TextUtils.isEmpty(voucherItem.womanId)){
                url = QNUrlBuilder.createVoucherOpenLadyDetail(webSiteType, voucherItem.womanId);
            }else{
                url = QNUrlBuilder.createVoucherOpenOnlineLady(webSiteType);
            }

            UrlRouter router = new UrlRouter(activity);
            router.openUrl(url);
        }
    }

    private void loadVoucherList(){
        RequestOperator.getInstance().GetVoucherList(new OnGetVoucherListCallback() {
            @Override
            public void OnGetVoucherList(final boolean success, final String errno, final String errmsg, final VoucherItem[] list) {
                // The callback can arrive off the main thread, so all view changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the server message is toasted, and neither the empty view nor
                        // the adapter changes.
                        if(success){
                            // A null list and a zero-length list are handled the same way: the
                            // empty view is shown.
                            if((null != list) && (list.length > 0)){
                                emptyView.setVisibility(View.GONE);

                                // Each successful load builds a new adapter over a fixed-size list
                                // view of the returned array.
                                MyVouchersListAdapter voucherListAdapter = new MyVouchersListAdapter(activity, Arrays.asList(list));
                                voucherListAdapter.setOnVoucherItemClickListener(new MyVouchersListAdapter.OnVoucherItemClickListener() {
                                    @Override
                                    public void onVoucherItemClick(VoucherItem voucherItem) {
                                        openVoucherTarget(voucherItem);
                                    }
                                });
                                recyclerView.setAdapter(voucherListAdapter);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            ToastUtil.showToast(activity, errmsg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content has to be inflated first, because initViews looks up views with
        // findViewById.
        inflateContent(R.layout.activity_voucher_list);

        initAppBar();
        initViews();
        // The request is sent only after the views exist, since the callback writes to
        // recyclerView and emptyView.
        loadVoucherList();
    }

}
