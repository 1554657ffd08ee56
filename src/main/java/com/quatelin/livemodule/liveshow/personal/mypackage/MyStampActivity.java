/*
 * Shows the user's post-stamp balance and links to buying more stamps and to stamp history. The
 * caller passes a balance string through start(), which onCreate shows straight away. Every
 * onResume, including the return from the payment screen, asks the server for the current balance.
 * When that call succeeds, the reply replaces the shown value on the main thread.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListEnum;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Post stamp balance screen
 */
public class MyStampActivity extends BaseActionBarFragmentActivity {
    /**
     * Intent key shared by start() and onCreate, so both must use this same constant.
     */
    private static final String EXTRA_CREDITS = "PARAM_CREDITS";

    /**
     * Balance passed in by the caller. It stays null if the extra was absent, and the label then
     * shows empty text until the server reply arrives.
     */
    private String credits;

    private TextView stampsText;
    private ButtonRaised addStampsButton;
    private TextView historyText;

    public static void start(Context context, String credits) {
        Intent intent = new Intent(context, MyStampActivity.class);
        intent.putExtra(EXTRA_CREDITS, credits);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_my_stamp);
       setTitleTextWithColor("Post Stamp", R.color.theme_default_black);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_CREDITS)) {
                credits = extras.getString(EXTRA_CREDITS);
            }
        }

        // Runs after inflateContent, because the views it looks up exist only once the layout has
        // been inflated.
        initViews3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not once in onCreate, so a purchase made on the payment screen
        // shows up when the user comes back.
        loadStampBalance();
    }


    private void initViews3() {
        stampsText = (TextView) findViewById(R.id.tv_stamps);
        // Shows the caller's value first, so the label has content while the network request is
        // pending.
        stampsText.setText(credits);

        addStampsButton = (ButtonRaised) findViewById(R.id.btn_add_stamps);
        addStampsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveShowManager.getInstance().startPayment(activity, new app.im.model.PaymentOrder(LSOrderType.stamp));
            }
        });

        historyText = (TextView) findViewById(R.id.tv_history);
        historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPackageHistoryListActivity.start(activity, MyPackageHistoryListEnum.POST_STAMP);
            }
        });
    }

    private void loadStampBalance() {
        // Turns the callback-style balance request into an Observable. Each callback invocation
        // emits one result, and the stream never completes.
        Observable.create(new ObservableOnSubscribe<ResultHolder.ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResultHolder.ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        ResultHolder.ResponseResult<LSLeftCreditItem> result = new ResultHolder.ResponseResult<LSLeftCreditItem>(isSuccess,
                                errCode, errMsg, item);
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultHolder.ResponseResult>() {
            @Override
            public void accept(ResultHolder.ResponseResult result) throws Exception {
                // A failure or missing data leaves the previously shown balance unchanged, and no
                // error is shown to the user.
                if (result.success) {
                    if(result.data != null) {
                        LSLeftCreditItem leftCredit = (LSLeftCreditItem) result.data;
                        // The int cast means only a whole number of stamps is ever displayed.
                        stampsText.setText(String.valueOf((int) leftCredit.postStamp));
                    }
                }
            }
        });
    }

}
