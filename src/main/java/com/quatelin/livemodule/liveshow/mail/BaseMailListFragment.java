/*
 * Shows a paged list of mails, with subclasses supplying the mail type, the item-click action and
 * the request itself by overriding loadMails. Every reload or pull-up goes through loadMailPage,
 * which moves a page counter and turns it into an offset. The reply is expected as a UI message
 * with what 1, the ResponseResult in obj, and arg1 1 for a load-more. handleUiMessage then fills
 * the adapter or shows the empty or error view, and an optional tariff tip row is kept as the last
 * row of the list.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.MailListAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.home.MainFragmentActivity;
import com.quatelin.livemodule.liveshow.home.MainFragmentPagerAdapter4Top;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMailListFragment extends BaseRecyclerViewFragment{
    /**
     * Offsets are pageIndex times this size, so each request asks for 20 mails.
     */
    protected static final int PAGE_SIZE = 20;
    protected static final int FIRST_PAGE = 1;

    /**
     * Records whether the most recent request was a load-more, for subclasses to read.
     */
    protected boolean loadingMore;
    /**
     * Zero-based page counter; page 0 starts at offset 0.
     */
    private int pageIndex;

    private MailListAdapter mailAdapter;
    private TextView emptyTextView;
    //邮件资费提示
    private boolean tariffTipEnabled = false;

    protected abstract MailListAdapter.MailType getMailType();

    /**
     * The tip row is built on every call but added only after enableTariffTip; if the config has
     * no read tariff, the row carries no brief text.
     */
    private void setMailListData(List<LetterOrLoiListItem> list, boolean isLoadMore){
        LetterOrLoiListItem tipItem = new LetterOrLoiListItem();
        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        if(configItem!=null && configItem.mailTariff != null){
            MailPriceItem priceItem = configItem.mailTariff.mailReadBase;
            if(priceItem!=null){
                tipItem.letterBrief = getString(R.string.mail_read_tariff_tips,
                        ApplicationSettingUtil.formatCoinValueNoZero(priceItem.stampPrice),
                        ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.creditPrice));
            }
        }
        if(isLoadMore){
            List<LetterOrLoiListItem> oldList = mailAdapter.getList();
            if(ListUtils.isList(oldList)){
                if(tariffTipEnabled){
                    // The tip sits at the end, so a new page goes in just before it: with 20 mails
                    // plus the tip, the old list holds 21 items and the page is inserted at index
                    // 20.
                    mailAdapter.addData(oldList.size()-1, list);
                }else{
                    mailAdapter.addData(list);
                }
            }else{
                //列表为空列表
                if(tariffTipEnabled){
                    // The tip is appended to the caller's list, which then becomes the adapter
                    // data.
                    list.add(tipItem);
                }
                mailAdapter.setData(list);
            }
        }else{
            if(tariffTipEnabled){
                list.add(tipItem);
            }
            mailAdapter.setData(list);
        }
    }

    protected void enableTariffTip(){
        tariffTipEnabled = true;
    }

    /**
     * Does nothing here; subclasses override it to fetch step mails from offset start and post the
     * reply as message 1.
     */
    protected void loadMails(int start, int step){}

    protected void showEmptyState(){
        showEmptyView();
    }

    protected void loadMailPage(boolean isLoadMore){
        loadingMore = isLoadMore;
        if(isLoadMore){
            pageIndex += 1;
        }else{
            // FIRST_PAGE - 1 is 0, so a reload always starts at offset 0; after two pull-ups
            // pageIndex is 2 and the request starts at 40.
            pageIndex = FIRST_PAGE - 1;
        }
        loadMails(pageIndex*PAGE_SIZE, PAGE_SIZE);
    }

    protected void refreshList(){
        if(mailAdapter!=null){
            mailAdapter.notifyDataSetChanged();
        }
    }

    protected abstract void onMailItemClick(LetterOrLoiListItem itemBean);

    protected void setEmptyDescription(String description){
        if(emptyTextView!=null){
            emptyTextView.setText(description);
        }
    }

    /**
     * 设置已读标志
     * @param letterId
     */
    protected void markMailRead(String letterId){
        // Only the first item with this id is marked; the list is redrawn even when no item
        // matches.
        if(!TextUtils.isEmpty(letterId) && mailAdapter!=null){
            List<LetterOrLoiListItem> list = mailAdapter.getList();
            if(ListUtils.isList(list)){
                for (LetterOrLoiListItem itemBean : list) {
                    if(itemBean!=null && letterId.equals(itemBean.letterId)){
                        itemBean.hasRead = true;
                        break;
                    }
                }
            }
            //更新列表数据
            mailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case 1:{
                // Skips replies that arrive after the fragment has left its activity.
                if(getActivity()!=null){
                    //邮件列表
                    app.im.result.ResponseResult result = (app.im.result.ResponseResult) msg.obj;
                    List<LetterOrLoiListItem> itemList =  (List<LetterOrLoiListItem>) result.data;
                    stopRefreshing();
                    // A load-more that failed or came back empty undoes its increment, so the next
                    // pull-up asks for the same page: pageIndex 2 drops back to 1, and the retry
                    // raises it to 2 again and requests offset 40.
                    if(msg.arg1 == 1 && (!result.success || !ListUtils.isList(itemList)) && pageIndex > FIRST_PAGE - 1){
                        //加载更多未取到数据，恢复页码
                        pageIndex -= 1;
                    }
                    if(result.success){
                        //成功
                        if(ListUtils.isList(itemList)){
                            hideEmptyView();
                            hideErrorView();
                            // arg1 1 appends the page; any other value replaces the whole list.
                            setMailListData(itemList,  msg.arg1 == 1);
                        }else if(mailAdapter.getItemCount() == 0 ){
                            //列表为空
                            mailAdapter.setData(null);
                            // Reached only when the reply held no mails and nothing is listed; an
                            // empty reply over existing rows leaves those rows as they are.
                            showEmptyState();
                        }
                    }else{
                        //失败
                        LoginManager.getInstance().checkSessionTimeout(result.errorCode);
                        if (mailAdapter.getItemCount() == 0) {
                            //错误页面
                            showErrorView();
                        }else {
                            ToastUtil.showToast(getContext(), result.errorMessage);
                        }
                    }
                    stopRefreshing();
                }
            }break;
        }
    }
    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        //接口刷新
        beginRefresh();
        // beginRefresh shows the refreshing state before the first page is requested again.
        loadMailPage(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        //获取列表数据
        loadMailPage(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置背景色
        setContentBackgroundColor(R.color.white);

        //初始化适配器
        List<LetterOrLoiListItem> mailData = new ArrayList<LetterOrLoiListItem>();
        // The adapter starts with an empty list, so the item counts checked in handleUiMessage
        // read 0 before the first reply.
        mailAdapter = new MailListAdapter(getActivity(), getMailType());
        mailAdapter.setData(mailData);

        mailAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LetterOrLoiListItem itemBean = mailAdapter.getItemBean(position);
                // Rows without a letterId are not passed to onMailItemClick.
                if(itemBean!=null && !TextUtils.isEmpty(itemBean.letterId)){
                    onMailItemClick(itemBean);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(mailAdapter);

        //空白
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_mail_list_empty_view, rootContainer, false);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tvEmptyDesc);
        //搜索按钮点击事件
        ButtonRaised button = (ButtonRaised) emptyView.findViewById(R.id.btnSearch);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到发现页
                MainFragmentActivity.launchWithTab(getActivity(), MainFragmentPagerAdapter4Top.TABS.TAB_INDEX_DISCOVER);
            }
        });
        // The empty view was inflated against rootContainer without being attached; the base class
        // takes it over here and it stays hidden until a reply turns out empty.
        setEmptyView(emptyView);
        hideEmptyView();

        //接口加载
        loadMailPage(false);
    }


    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        //下拉刷新邮件列表
        loadMailPage(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        //上拉加载更多邮件
        loadMailPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
