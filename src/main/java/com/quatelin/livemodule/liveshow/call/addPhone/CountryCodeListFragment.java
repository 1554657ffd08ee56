/*
 * Country list for the picker. It fills a RecyclerView from CountryCodeManager and, when a row is
 * tapped, returns the chosen item to the host activity as a RESULT_OK under
 * CountryCodeActivity.EXTRA_COUNTRY_CODE, then finishes the activity. The fragment and
 * CountryCodeAdapter share one list, which loadCountryCodes refills in place. The initial load,
 * retry, pull-down and load-data paths all run loadCountryCodes; the first two also start the
 * refresh indicator themselves.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListFragment extends BaseRecyclerViewFragment {

    private CountryCodeAdapter adapter;
    /**
     * Handed to the adapter by reference and refilled rather than replaced, so the adapter always
     * sees the current items.
     */
    private List<LSCountryPhoneCodeItem> countryItems = new ArrayList<>();

    /**
     * The manager answers from its cache once the list has loaded, so a refresh does not reload
     * from the server. A failed load answers with an empty list: refreshing stops and the error
     * page offers a retry.
     */
    private void loadCountryCodes() {
        CountryCodeManager.getInstance().requestCountryCodes(new CountryCodeManager.onCountryCodeEventListener() {
            @Override
            public void onGetCode(List<LSCountryPhoneCodeItem> codeItems) {
                // The items are copied into this list instead of keeping codeItems, which is the
                // manager's own cached list.
                countryItems.clear();
                countryItems.addAll(codeItems);
                adapter.notifyDataSetChanged();
                stopRefreshing();
                if (codeItems.isEmpty()) {
                    showErrorView();
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContainerBackgroundColor(R.color.white);

        adapter = new CountryCodeAdapter(mContext, countryItems);
        adapter.setItemListener(new CountryCodeAdapter.onCountryCodeItemEventListener() {
            @Override
            public void onClickItem(LSCountryPhoneCodeItem item) {
                Intent intent = new Intent();
                // The item goes into the intent as a Serializable, and BaseAddPhoneActivity reads
                // it back with getSerializableExtra.
                intent.putExtra(CountryCodeActivity.EXTRA_COUNTRY_CODE, item);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        refreshRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setVerticalScrollBarEnabled(true);
        refreshRecyclerView.setEnableRefresh(true);
        // Load-more is off because the whole list arrives in one request.
        refreshRecyclerView.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // beginRefresh comes before the load because, with a cached list, the listener runs at
        // once and calls stopRefreshing within this same call.
        beginRefresh();
        loadCountryCodes();
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        beginRefresh();
        loadCountryCodes();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadCountryCodes();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // The pull gesture already shows the refresh state, so only the load is started here.
        loadCountryCodes();
    }
}
