/*
 * Runs the dialing steps for one anchor and phone type and reports them to a single listener. An
 * instant call first gets a reference from SendInstantCall and then passes it to MakeCall. A
 * scheduled call goes straight to MakeCall with a given reference, and redial calls MakeCall again
 * with the stored callId. Each request is wrapped in an RxJava Observable whose result is observed
 * on the Android main thread before it reaches the listener. One instance is kept in a static
 * field, replaced by create and cleared by release.
 */
package com.quatelin.livemodule.liveshow.call;

import android.text.TextUtils;

import app.im.result.ResponseResult;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnMakeCallCallback;
import com.quatelin.livemodule.httprequest.OnSendInstantCallCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Description:
 * 管理拨打电话的流程：即时呼叫、预约拨打及重拨
 */
public class CallDialTask {
	/**
	 * Set by create and cleared by release; pages find the running task through getInstance.
	 */
	static private CallDialTask instance;

	public interface onCallEventListener {
		void onCallStart();
		void onCallError(int errType, String errMsg, String errno);
		void onCallSuccess(String reserveId);
	}


	private String anchorId;
	/**
	 * Overwritten with the returned reserveId by every MakeCall callback, whether it succeeds or
	 * fails; redial reuses it.
	 */
	private String callId;
	private LSPhoneType phoneType;
	/**
	 * Holds at most one listener; setEventListener replaces any earlier one.
	 */
	private onCallEventListener eventListener;

	public CallDialTask(String anchorId, LSPhoneType phoneType) {
		this.anchorId = anchorId;
		this.phoneType = phoneType;
	}

	public synchronized static CallDialTask getInstance() {
		return instance;
	}

	/**
	 * Replaces any earlier instance without releasing it, so that instance keeps its own listener.
	 */
	public static CallDialTask create(String anchorId, LSPhoneType phoneType) {
		instance = new CallDialTask(anchorId, phoneType);
		return instance;
	}

	public void redial() {
		// onCallStart fires before the checks below, so when phoneType or callId is missing the
		// listener sees a start and no later event.
		if (eventListener != null) {
			eventListener.onCallStart();
		}

		if (phoneType == null) {
			return;
		}

		if (TextUtils.isEmpty(callId)) {
			return;
		}

		Observable.create(new ObservableOnSubscribe<ResponseResult>() {
			@Override
			public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
				// The true flag marks this call as a redial of callId; makeCall passes false.
				LiveRequestOperator.getInstance().MakeCall(phoneType, callId, true, new OnMakeCallCallback() {
					@Override
					public void onMakeCall(boolean isSuccess, int errCode, String errMsg, String reserveId, String errno) {
						callId = reserveId;
						ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, errno);
						emitter.onNext(result);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult result) throws Exception {
				if (result.success) {
					if (eventListener != null) {
						eventListener.onCallSuccess(callId);
					}
				} else {
					// An expired instant call starts over: a new SendInstantCall and then
					// MakeCall, with a second onCallStart.
					if (IntToEnumUtils.intToHttpErrorType(result.errorCode)
							==HttpLccErrType.HTTP_LCC_ERR_INSTANTCALL_HAS_EXPIRED) {
						requestInstantCall();
					} else if(eventListener != null){
						// For MakeCall results, data holds the errno string.
						eventListener.onCallError(result.errorCode, result.errorMessage, (String) result.data);
					}
				}
			}
		});
	}

	/**
	 * Entry for an instant call; the listener gets onCallStart before the reference request goes
	 * out.
	 */
	public void requestInstantCall() {
		if (eventListener != null) {
			eventListener.onCallStart();
		}
		sendInstantCall(anchorId);
	}

	public void dialScheduled(String refno) {
		if (eventListener != null) {
			eventListener.onCallStart();
		}
		makeCall(refno);
	}

	private void sendInstantCall(final String anchorId) {
		Observable.create(new ObservableOnSubscribe<ResponseResult>() {
			@Override
			public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
				LiveRequestOperator.getInstance().SendInstantCall(anchorId, new OnSendInstantCallCallback() {
					@Override
					public void onSendInstantCall(boolean isSuccess, int errCode, String errMsg, String refno) {
						// Here data carries the refno, which is passed to makeCall on success.
						ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, refno);
						emitter.onNext(result);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult result) throws Exception {
				if (result.success) {
					makeCall((String) result.data);
				} else {
					if (eventListener != null) {
						// This request returns no errno, so an empty string is passed.
						eventListener.onCallError(result.errorCode, result.errorMessage, "");
					}
				}
			}
		});
	}

	private void makeCall(String refno) {
		if (phoneType == null) {
			return;
		}

		// Kept for onCallSuccess, so success here reports the reference that was passed in, while
		// redial reports the new callId.
		final String tmpRefno = refno;
		Observable.create(new ObservableOnSubscribe<ResponseResult>() {
			@Override
			public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
				LiveRequestOperator.getInstance().MakeCall(phoneType, refno, false, new OnMakeCallCallback() {
					@Override
					public void onMakeCall(boolean isSuccess, int errCode, String errMsg, String reserveId, String errno) {
						callId = reserveId;
						ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, errno);
						emitter.onNext(result);
						emitter.onComplete();
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseResult>() {
			@Override
			public void accept(ResponseResult result) throws Exception {
				if (result.success) {
					if (eventListener != null) {
						eventListener.onCallSuccess(tmpRefno);
					}
				} else {
					if (eventListener != null) {
						eventListener.onCallError(result.errorCode, result.errorMessage, (String) result.data);
					}
				}
			}
		});
	}

	public void setEventListener(onCallEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Drops the listener and the singleton. Callbacks from requests already sent can still arrive,
	 * but they go to no listener.
	 */
	public void release() {
		eventListener = null;
		instance = null;
	}

	/**
	 * Identity check, so a different listener set in the meantime is kept.
	 */
	public void removeEventListener(onCallEventListener listener) {
		if (eventListener == listener) {
			eventListener = null;
		}
	}
}
