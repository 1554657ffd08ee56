/*
 * Shows the user's credit balance, post stamps and Chat Min together, and lets the user buy more,
 * open history lists, or open a detail screen for each asset. initView wires every control once,
 * when the view is created. initData then runs on each onResume and onReVisible: fetchBalance
 * turns the callback-based balance request into an Observable, and the main-thread consumer fills
 * the three text views. The last successful result is kept in creditItem, which the header click
 * handlers read to pass a starting value to the detail screens. Subscriptions are collected so
 * onDestroy can dispose them.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListEnum;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AssetsFragment extends BaseFragment {

	/**
	 * Shown in all three text views when a balance request fails, and passed to a detail screen
	 * when no balance has loaded yet.
	 */
	private final String placeholder = "-";
	private RelativeLayout creditsLayout; // 直接点头部进入
	private RelativeLayout stampsLayout; // 直接点头部进入
	private RelativeLayout chatMinLayout; // 直接点头部进入
	private TextView creditsText;
	private ButtonRaised addCreditsButton;
	private TextView creditsHistoryText;
	private TextView stampsText;
	private ButtonRaised getStampsButton;
	private CardView chatMinCard;
	private TextView stampsHistoryText;
	private TextView chatMinText;
	private ButtonRaised getChatMinButton;
	private TextView chatMinHistoryText;
	/**
	 * Rebuilt on every initData call; it holds the balance subscriptions that onDestroy clears.
	 */
	private CompositeDisposable disposables;
	/**
	 * Set only on a successful response with non-null data, and not reset by later failures, so
	 * header clicks may pass an earlier balance after a failed refresh.
	 */
	private LSLeftCreditItem creditItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so it is not attached here; the framework
		// attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_backpack_assets, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		creditsText = view.findViewById(R.id.tv_credits);
		addCreditsButton = view.findViewById(R.id.btn_add_credits);
		creditsHistoryText = view.findViewById(R.id.tv_credits_history);
		stampsText = view.findViewById(R.id.tv_stamps);
		getStampsButton = view.findViewById(R.id.btn_get_stamps);
		stampsHistoryText = view.findViewById(R.id.tv_stamps_history);
		chatMinText = view.findViewById(R.id.tv_chat_min);
		getChatMinButton = view.findViewById(R.id.btn_get_chat_min);
		chatMinHistoryText = view.findViewById(R.id.tv_chat_min_history);
		chatMinCard = view.findViewById(R.id.cv_chat_min);

		// 不显示Chat Min
		if (!LoginManager.getInstance().getLoginItem().userPriv.isShowChatMinPriv) {
			chatMinCard.setVisibility(View.GONE);
		}

		addCreditsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Credits use a default-constructed PaymentOrder, while the stamp and Chat Min
				// buttons pass an explicit LSOrderType.
				LiveShowManager.getInstance().openPayment(mContext, new PaymentOrder());
			}
		});
		creditsHistoryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyPackageHistoryListActivity.start(mContext, MyPackageHistoryListEnum.CREDITS);
			}
		});
		// Each history link is underlined so it reads as a link; the same is done for stamps and
		// Chat Min.
		TextViewUtil.formatUnderLineText(creditsHistoryText);
		getStampsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LiveShowManager.getInstance().openPayment(mContext, new PaymentOrder(com.quatelin.livemodule.httprequest.item.LSOrderType.stamp));
			}
		});
		stampsHistoryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyPackageHistoryListActivity.start(mContext, MyPackageHistoryListEnum.POST_STAMP);
			}
		});
		TextViewUtil.formatUnderLineText(stampsHistoryText);
		getChatMinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LiveShowManager.getInstance().openPayment(mContext, new PaymentOrder(LSOrderType.chatMin));
			}
		});
		chatMinHistoryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyPackageHistoryListActivity.start(mContext, MyPackageHistoryListEnum.CHAT_MIN);
			}
		});
		TextViewUtil.formatUnderLineText(chatMinHistoryText);
		creditsLayout = view.findViewById(R.id.rl_credits);
		creditsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the formatted balance so MyCreditsActivity can show a value at once,
				// before its own refresh returns; with no loaded item the placeholder "-" is sent.
				MyCreditsActivity.start(mContext, creditItem == null ? placeholder : ApplicationSettingUtil.formatCoinValue(creditItem.balance));
			}
		});
		stampsLayout = view.findViewById(R.id.rl_stamps);
		stampsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 跳转邮票
				MyStampActivity.start(mContext, creditItem == null ? placeholder : String.valueOf((int) creditItem.postStamp));
			}
		});
		chatMinLayout = view.findViewById(R.id.rl_chat_min);
		chatMinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 跳转chat min
				MyChatMinActivity.start(mContext, creditItem == null ? placeholder : String.valueOf(creditItem.chatMin));
			}
		});
	}

	/**
	 * Runs on every resume or re-show, so the figures are fetched again each time the screen comes
	 * back.
	 */
	private void initData() {
		disposables = new CompositeDisposable();
		fetchBalance(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult result) throws Exception {
				// Three outcomes: success with data updates the field and texts; success with null
				// data changes nothing; failure shows placeholders.
				if(result.success) {
					if(result.data != null) {
						LSLeftCreditItem creditItem = (LSLeftCreditItem) result.data;
						AssetsFragment.this.creditItem = creditItem;
						creditsText.setText(ApplicationSettingUtil.formatCoinValue(creditItem.balance));
						stampsText.setText(String.valueOf((int) creditItem.postStamp));
						chatMinText.setText(String.valueOf(creditItem.chatMin));
					}
				} else {
					// The error code is first passed to the session-timeout check, and then all
					// three values fall back to the placeholder.
					LoginManager.getInstance().checkSessionTimeout(result.errorCode);
					creditsText.setText(placeholder);
					stampsText.setText(placeholder);
					chatMinText.setText(placeholder);
				}
			}
		});
	}

	/**
	 * load live show user balance
	 */
	private void fetchBalance(Consumer<ResponseResult> callback) {
		// Wraps GetAccountBalance in an Observable that emits one ResponseResult per reply;
		// observeOn moves delivery to the main thread so the callback can update views, whatever
		// thread the reply arrives on.
		Disposable disposable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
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
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);

		// Keeping the Disposable here is what lets onDestroy stop delivery to views that are gone.
		disposables.add(disposable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clear disposes every pending balance subscription, so no late reply touches this
		// fragment's views after destruction.
		disposables.clear();
	}

	/**
	 * Called by BaseFragment when the fragment is shown again; it reloads the balance just as
	 * onResume does.
	 */
	@Override
	protected void onReVisible() {
		super.onReVisible();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
}
