/*
 * Builds the shared frame of a call page. It reads the anchor extras and the optional schedule
 * extra, fills the common header, inflates a subclass body into that header and passes events from
 * CallDialTask to abstract hooks. onCreate works in a fixed order: extras first, then the shared
 * views, then the subclass's initViews and initData, and the listener hookup last. Subclasses can
 * therefore read anchorId, anchorName, anchorUrl and scheduleBean from initViews on. The one
 * listener instance links this page to CallDialTask: it is attached in initCallListener, handed to
 * tasks created later through getCallEventListener, and detached in onDestroy.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.call.errorDialog.ErrorDialogBuilder;
import com.quatelin.livemodule.liveshow.call.errorDialog.ErrorDialogHelper;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/*
 * You need extend the BaseInstantCallActivity when making the instant 
 * call page.
 * 
 * Params: anchor_id, anchor_name, anchor_url are required to start an 
 * extended page.
 * If you want to make the scheduled call, the param SCHEDULE_BEAN 
 * is required, else it can be null.
 * 
 * after that, you can extend and customize instant call page
 * 
 */
public abstract class BaseInstantCallActivity extends BaseFragmentActivity {


	/**
	 * createIntent writes these extra keys and readIntentExtras reads them, so both sides must use
	 * the same strings.
	 */
	private final static String KEY_ANCHOR_ID = "anchor_id";
	private final static String KEY_ANCHOR_NAME = "anchor_name";
	private final static String KEY_ANCHOR_URL = "anchor_url";
	private final static String KEY_SCHEDULE_BEAN = "SCHEDULE_BEAN";

	protected String anchorId;
	protected String anchorName;
	protected String anchorUrl;
	/**
	 * Stays null for an instant call. A non-null value switches the title in bindViews and
	 * supplies the schedule date and time to the error dialog.
	 */
	protected ScheduleCallBean scheduleBean = null;
	// ui
	protected TextView titleView;
	protected TextView nameView;
	protected FrameLayout bodyLayout;
	private ImageView closeButton;
	private ConstraintLayout bgLayout;
	private FrameLayout customBodyLayout;
	private AnchorImageView photoView;
	/**
	 * Built once in initCallListener. The same instance is given to CallDialTask and later
	 * compared by identity in onDestroy.
	 */
	private CallDialTask.onCallEventListener callEventListener;

	/**
	 * Static builder used by the subclasses' start methods. The class argument picks which
	 * subclass opens, and the schedule bean is stored as a Serializable extra and may be null.
	 */
	public static Intent createIntent(Context context, Class<?> MakeCallInstantActivityClazz, String anchorId, String anchorName, String anchorUrl, ScheduleCallBean scheduleBean) {
		Intent intent = new Intent(context, MakeCallInstantActivityClazz);
		intent.putExtra(KEY_ANCHOR_ID, anchorId);
		intent.putExtra(KEY_ANCHOR_NAME, anchorName);
		intent.putExtra(KEY_ANCHOR_URL, anchorUrl);
		intent.putExtra(KEY_SCHEDULE_BEAN, scheduleBean);
		return intent;
	}

	// 读取传入的参数
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		// If there are no extras at all, the fields stay null and readExtras is never called, so
		// fields a subclass sets there keep their defaults.
		if (bundle != null) {
			anchorId = getIntent().getStringExtra(KEY_ANCHOR_ID);
			anchorName = getIntent().getStringExtra(KEY_ANCHOR_NAME);
			anchorUrl = getIntent().getStringExtra(KEY_ANCHOR_URL);
			// createIntent always puts this key, so a null bean put there also reads back as null.
			if (bundle.containsKey(KEY_SCHEDULE_BEAN)) {
				scheduleBean = (ScheduleCallBean) getIntent().getSerializableExtra(KEY_SCHEDULE_BEAN);
			}
			// The subclass hook runs after the common fields are set and receives the same bundle.
			readExtras(bundle);
		}
	}

	/**
	 * Lets subclasses attach the listener to a CallDialTask they create after onCreate, because
	 * initCallListener only reaches an instance that already exists at that moment.
	 */
	protected CallDialTask.onCallEventListener getCallEventListener() {
		return callEventListener;
	}

	private void initCallListener() {
		callEventListener = new CallDialTask.onCallEventListener() {

			@Override
			public void onCallError(int errType, String errMsg, String errno) {

				// The helper decides whether a dialog is shown. If it is, the body is hidden
				// behind it. onCallFailed runs either way.
				boolean handleError = ErrorDialogHelper.showErrorDialog(new ErrorDialogBuilder(activity)
						.setHandler(uiHandler)
						.setTitle(titleView.getText().toString())
						.setUserId(anchorId)
						.setNickname(anchorName)
						.setPhotoUrl(anchorUrl)
						.setErrorType(errType)
						.setErrorMessage(errMsg)
						.setErrorCode(errno)
						.setScheduleDate(scheduleBean == null ? "" : scheduleBean.scheduleDate)
						.setScheduleTime(scheduleBean == null ? "" : scheduleBean.scheduleTime), null);
				if (handleError) {
					bodyLayout.setVisibility(View.GONE);
				}
				onCallFailed(errType, errMsg, errno);
			}

			@Override
			public void onCallSuccess(String reserveId) {
				onCallSucceeded(reserveId);
			}

			@Override
			public void onCallStart() {
				// The body is shown again on every start, which undoes the GONE left by an earlier
				// error that showed a dialog.
				bodyLayout.setVisibility(View.VISIBLE);
				onCallStarted();
			}
		};

		// Only a task that already exists gets the listener here; a task created later has to be
		// given it through getCallEventListener.
		if (CallDialTask.getInstance() != null) {
			CallDialTask.getInstance().setEventListener(callEventListener);
		}
	}

	private void bindViews() {

		// Reads scheduleBean, which is why readIntentExtras must run before bindViews in onCreate.
		titleView = findViewById(R.id.tv_title);
		if (scheduleBean != null) {
			titleView.setText(R.string.scheduled_call_title);
		}

		bgLayout = findViewById(R.id.cl_bg);
		bodyLayout = findViewById(R.id.ll_body);

		// Applies on API 19 and above. The body's top margin becomes the status bar height plus
		// instant_call_marginTop, so a 24px bar and a 16px dimen put it 40px down. The params
		// object is changed in place.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //4.4及以上加入topMargin
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bodyLayout.getLayoutParams();
			params.topMargin = DisplayUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.instant_call_marginTop);
		}

		customBodyLayout = findViewById(R.id.fl_custom_body);
		// The subclass layout is added here, so its views can be found with findViewById only from
		// initViews on.
		customBodyLayout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));

		photoView = findViewById(R.id.iv_photo);
		photoView.loadPhotoUrl(anchorUrl, getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));
		nameView = findViewById(R.id.tv_name);
		nameView.setText(StringUtil.truncateName((anchorName)));

		// Close releases the shared dial task as well as finishing the page.
		closeButton = findViewById(R.id.img_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endCallAndClose();
			}
		});
	}

	/**
	 * release clears the task's listener and the singleton, so results from requests still in
	 * flight reach no page.
	 */
	protected void endCallAndClose() {
		if (CallDialTask.getInstance() != null) {
			CallDialTask.getInstance().release();
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeEventListener clears the listener only if the task still holds this page's
		// listener, so a listener set since by another page is kept.
		if (CallDialTask.getInstance() != null) {
			CallDialTask.getInstance().removeEventListener(callEventListener);
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg != null) {
			switch (msg.what) {
				// Message codes arrive through uiHandler, which onCallError hands to the error
				// dialog. DEFAULT_DISMISS_CODE ends the call and closes the page; REDIAL_CODE is only
				// logged.
				case ErrorDialogHelper.DEFAULT_DISMISS_CODE: { // DIALOG_DISMISS_MSG_CLOSE
					Log.i("Jagger", "handleUiMessage DIALOG_DISMISS_MSG_CLOSE");
					endCallAndClose();
				}
				break;
				case ErrorDialogHelper.REDIAL_CODE: { // DIALOG_DISMISS_MSG_CALL_AGAIN
					Log.i("Jagger", "handleUiMessage DIALOG_DISMISS_MSG_CALL_AGAIN");
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set before bindViews looks up its views.
		setContentView(R.layout.activity_base_instant_call);

		readIntentExtras();
		bindViews();

		initViews();
		initData();
		// Runs last, so no task event can reach the hooks before bodyLayout and the subclass views
		// exist.
		initCallListener();
	}

	/**
	 * Layout resource that bindViews inflates into fl_custom_body.
	 */
	protected abstract int getLayoutId();

	protected abstract void readExtras(Bundle bundle);

	protected abstract void initData();

	protected abstract void initViews();

	/**
	 * CallDialTask observes its results on the main thread, so this and the other call hooks run
	 * there.
	 */
	protected abstract void onCallFailed(int errorType, String errorMsg, String errno);

	protected abstract void onCallStarted();

	protected abstract void onCallSucceeded(String reserveId);
}
