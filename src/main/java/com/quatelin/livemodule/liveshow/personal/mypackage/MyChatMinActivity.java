/*
 * Shows the user's Chat Min balance, with buttons to buy more and to open the Chat Min history. A
 * caller starts it through start, passing the current value as an intent extra; onCreate reads
 * that extra and initViews shows it at once. Each onResume then requests the balance again and
 * replaces the text when a successful result with data arrives, otherwise the passed value stays.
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

import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MyChatMinActivity extends BaseActionBarFragmentActivity {

	private TextView chatMinText;
	private ButtonRaised addChatMinButton;
	private TextView historyText;
	/**
	 * Value supplied by the caller; it stays null when the intent has no extra under
	 * EXTRA_CREDITS.
	 */
	private String credits;

	/**
	 * Intent extra key used both by start and by onCreate, so the two must stay in step.
	 */
	private static final String EXTRA_CREDITS = "PARAM_CREDITS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.activity_my_chat_min);
		setTitleTextWithColor("Chat Min", R.color.theme_default_black);

		// The extra is optional; a missing bundle or key leaves credits null and skips nothing
		// else.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_CREDITS)) {
				credits = bundle.getString(EXTRA_CREDITS);
			}
		}

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here, not in onCreate, also updates the figure on return from the payment or
		// history screens.
		loadBalance();
	}

	private void initViews() {
		chatMinText = (TextView) findViewById(R.id.tv_chat_mie);
		chatMinText.setText(credits);

		addChatMinButton = findViewById(R.id.btn_add_chat_min);
		addChatMinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order carries LSOrderType.chatMin, which selects the Chat Min purchase in
				// the payment flow.
				PaymentOrder order = new PaymentOrder(LSOrderType.chatMin);
				LiveShowManager.getInstance().openPayment(activity, order);
			}
		});

		historyText = (TextView) findViewById(R.id.tv_history);
		historyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyPackageHistoryListActivity.start(activity, MyPackageHistoryListEnum.CHAT_MIN);
			}
		});
	}

	/**
	 * Turns the callback-based balance request into an Observable and moves delivery to the main
	 * thread before the consumer writes to chatMinText.
	 */
	private void loadBalance() {
		Observable.create(new ObservableOnSubscribe<ResponseResult>() {
			@Override
			public void subscribe(final ObservableEmitter<ResponseResult> e) {
				LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
					@Override
					public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
						ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, item);
						e.onNext(result);
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult result) throws Exception {
				// Only chatMin is read from the result; a failure or a null data field leaves the
				// text as it was, with no error shown.
				if(result.success) {
					if(result.data != null) {
						LSLeftCreditItem creditItem = (LSLeftCreditItem) result.data;
						chatMinText.setText(String.valueOf(creditItem.chatMin));
					}
				}
			}
		});
	}

	/**
	 * The value is passed as a ready-formatted String, so whatever the caller formatted, such as
	 * "-" when nothing loaded, is shown unchanged.
	 */
	public static void start(Context context, String credits) {
		Intent intent = new Intent(context, MyChatMinActivity.class);
		intent.putExtra(EXTRA_CREDITS, credits);
		context.startActivity(intent);
	}
}
