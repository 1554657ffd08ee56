/*
 * Hosts one history list whose type travels as an enum ordinal in the intent: start() writes it,
 * onCreate reads it back, then sets the matching title and adds the matching fragment to the
 * content container.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

/**
 * 历史列表页面
 */
public class MyPackageHistoryListActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_HISTORY_LIST_ENUM = "historyListEnum";

    private MyPackageHistoryListEnum historyListEnum;

    private void parseIntentData() {
        // A missing extra yields the CREDITS ordinal, so the credits list is the default.
        int historyListEnumOrdinal = getIntent().getIntExtra(EXTRA_HISTORY_LIST_ENUM,
                MyPackageHistoryListEnum.CREDITS.ordinal());
        // The int is used as an index into values(), so start() and this reader depend on the same
        // enum order, and an int outside that range would throw.
        historyListEnum = MyPackageHistoryListEnum.values()[historyListEnumOrdinal];
    }

    private void initData() {
        String titleText;
        MyPackageHistoryListBaseFragment fragment;
        // Any type other than CHAT_MIN and POST_STAMP falls through to the credits title and
        // fragment.
        if (historyListEnum == MyPackageHistoryListEnum.CHAT_MIN) {
            titleText = getString(R.string.Chat_Min_History);
            fragment = new MyHistoryListChatMinFragment();

        } else if(historyListEnum == MyPackageHistoryListEnum.POST_STAMP){
            titleText = getString(R.string.Post_Stamp_History);
            fragment = new MyHistoryListPostStampFragment();
        }else {
            titleText = getString(R.string.Credit_History);
            fragment = new MyHistoryListCreditsFragment();
        }

        setTitleText(titleText);
        // The container id belongs to the layout inflated in onCreate, so inflateContent has to
        // run before this.
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.activity_fl_content);
    }

    public static void start(Context context, MyPackageHistoryListEnum historyListEnum) {
        Intent intent = new Intent(context, MyPackageHistoryListActivity.class);
        intent.putExtra(EXTRA_HISTORY_LIST_ENUM, historyListEnum.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_fl_content_normal);

        // Must come before initData, which reads historyListEnum.
        parseIntentData();
        initData();
    }
}
