/*
 * Drives a paid letter send in three chained network steps: fetch the account balance, fetch the
 * price for the recipient count, then send. Each step's result is handled on the Android main
 * thread. sendByCredit or sendByStamp stores the letter in fields and starts the chain. After the
 * price step the listener is asked to confirm, and retrySend or one of the second-choice methods
 * then sends using the stored fields and prices. A send refused for lack of credit or stamps goes
 * to a listener dialog chosen by payment type and by whether this was already the fallback
 * attempt.
 */
package com.quatelin.livemodule.liveshow.manager;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetSendMailPriceCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Holds one letter at a time: a new sendByCredit or sendByStamp call overwrites the stored fields
 * that later retries and fallbacks read.
 */
public class SendMailManager {

	/**
	 * UI hooks, invoked from the main-thread result handlers; no callback reaches the UI after
	 * release, because release clears the listener and every call is null-checked.
	 */
	public interface OnSendEventListener {
		public void onNoMoneyDialog();

		public void onNoCreditsDialog(double price);

		public void onNoStampsDialog(double price);

		public void onDoDoubleCheckCredit(double price);

		public void onDoDoubleCheckStamp(double price);

		public void onNoCreditsInSecondChoice();

		public void onNoStampsInSecondChoice();

		public void onSuccess();

		public void onError(String errno);

		public void onConnectError(String errno);
	}

	/**
	 * Balance from the last successful balance fetch; read when a credit send fails, to decide
	 * whether stamps could cover the letter instead.
	 */
	private LSLeftCreditItem creditItem;

	private String senderId;
	private String receiverId = "";
	private String letterTitle = "";
	private String letterContent = "";
	private String attachmentId;
	private String[] recipients;

	/**
	 * True while the current send uses the fallback payment type, so a second shortage ends with
	 * an InSecondChoice callback instead of offering another switch.
	 */
	private boolean secondChoice = false;

	private LetterCommsumeType consumeType;
	/**
	 * Both prices are stored by each price fetch whatever the chosen type, so a fallback can use
	 * the other price without fetching again.
	 */
	private double stampPrice;
	private double creditPrice;

	/**
	 * Collects every request's subscription; the Observables never complete, so these are only
	 * disposed by release.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	private OnSendEventListener listener;

	public SendMailManager(OnSendEventListener listener) {
		this.listener = listener;
	}

	/**
	 * First step of the chain; only a successful response with non-null data moves on to the price
	 * check, and a success with null data ends the chain with no callback.
	 */
	private void loadCreditBalance() {
		Disposable disposable = Observable.create(
				new ObservableOnSubscribe<ResponseResult>() {
					@Override
					public void subscribe(
							final ObservableEmitter<ResponseResult> emitter) {
						LiveRequestOperator.getInstance().GetAccountBalance(
								new OnGetAccountBalanceCallback() {
									@Override
									public void onGetAccountBalance(
											boolean success, int errno,
											String errmsg,
											LSLeftCreditItem item) {
										ResponseResult result = new ResponseResult(
												success, errno, errmsg, item);
										// Each created Observable emits one result and never
										// completes; observeOn moves the handling below onto the
										// main thread, whatever thread the callback arrives on.
										emitter.onNext(result);
									}
								});
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ResponseResult>() {
					@Override
					public void accept(ResponseResult result) {
						if (result.success) {
							if (result.data != null) {
								creditItem = (LSLeftCreditItem) result.data;
								// load mail selling price
								checkMailPrice(recipients.length);
							}
						} else {
							// Connection failures are reported apart from all other errors, the
							// same split used in the later steps.
							if (IntToEnumUtils.intToHttpErrorType(result.errorCode)
									== HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
								if (listener != null) {
									listener.onConnectError(result.errorMessage);
								}
							} else {
								if (listener != null) {
									listener.onError(result.errorMessage);
								}
							}
						}
					}
				});
		this.disposables.add(disposable);
	}

	/**
	 * Asks for the price of count letters, which is the recipient array length, so recipients must
	 * be non-null by the time this runs.
	 */
	private void checkMailPrice(final int count) {
		Disposable disposable = Observable.create(
				new ObservableOnSubscribe<ResponseResult>() {
					@Override
					public void subscribe(
							final ObservableEmitter<ResponseResult> emitter) {
						LiveRequestOperator.getInstance().GetSendMailPrice(
								count, new OnGetSendMailPriceCallback() {
									@Override
									public void onGetSendMailPrice(
											boolean success, int errno,
											String errmsg, double creditPriceTemp,
											double stampPriceTemp) {
										// Stored before the type check, so the price for the other
										// payment type is also kept for a later fallback.
										stampPrice = stampPriceTemp;
										creditPrice = creditPriceTemp;
										// emit the price that matches the chosen payment type
										if (consumeType == LetterCommsumeType.Stamp) {
											ResponseResult result = new ResponseResult(
													success, errno, errmsg, stampPrice);
											emitter.onNext(result);
										} else if (consumeType == LetterCommsumeType.Credit) {
											ResponseResult result = new ResponseResult(
													success, errno, errmsg, creditPrice);
											emitter.onNext(result);
										}
									}
								});
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ResponseResult>() {
					@Override
					public void accept(ResponseResult result) {
						if (result.success) {
							// Price for the chosen type, for example 1.5 for a stamp send, handed
							// to the listener for confirmation before any send happens.
							double price = (Double) result.data;
							if (consumeType == LetterCommsumeType.Stamp) {
								if (listener != null) {
									listener.onDoDoubleCheckStamp(price);
								}
							} else if (consumeType == LetterCommsumeType.Credit) {
								if (listener != null) {
									listener.onDoDoubleCheckCredit(price);
								}
							} else {
								if (listener != null) {
									listener.onNoMoneyDialog();
								}
							}
						} else {
							if (IntToEnumUtils.intToHttpErrorType(result.errorCode)
									== HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
								if (listener != null) {
									listener.onConnectError(result.errorMessage);
								}
							} else {
								if (listener != null) {
									listener.onError(result.errorMessage);
								}
							}
						}
					}
				});
		this.disposables.add(disposable);
	}

	/**
	 * The consumeType, stampPrice and creditPrice parameters shadow the fields, so the handler
	 * below reads these captured values, while secondChoice and creditItem are read from the
	 * fields when the result arrives.
	 */
	private void sendMail(final String senderId,
			final String receiverId,
			final String letterTitle,
			final String letterContent,
			final String attachmentId,
			final String[] recipients,
			final double stampPrice, final double creditPrice,
						  final LetterCommsumeType consumeType) {
		Disposable disposable = Observable
				.create(new ObservableOnSubscribe<ResponseResult>() {
					@Override
					public void subscribe(
							final ObservableEmitter<ResponseResult> emitter) {
						// The trailing send options are passed as fixed values here (false, two
						// empty strings, zero, false).
						LiveRequestOperator.getInstance().SendEmf(senderId,
								receiverId, letterTitle, attachmentId,
								recipients, consumeType,
								letterContent, false, "", "", 0, false,
								new OnSendEmfCallback() {
									@Override
									public void onSendEmf(boolean success,
											int errno, String errmsg,
											String letterId) {
										ResponseResult result = new ResponseResult(
												success, errno, errmsg,
												letterId);
										emitter.onNext(result);
									}
								});
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ResponseResult>() {
					@Override
					public void accept(ResponseResult result) {
						if (result.success) {
							if (listener != null) {
								listener.onSuccess();
							}
						} else {
							// Only this error code triggers the payment fallback logic; any other
							// failure goes down the connection or generic error path.
							if (IntToEnumUtils.intToHttpErrorType(result.errorCode)
									== HttpLccErrType.HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP) {
								if (consumeType == LetterCommsumeType.Stamp) {
									if (!secondChoice) {
										if (listener != null) {
											// A stamp shortage offers credits instead, so the
											// credit price is passed.
											listener.onNoStampsDialog(creditPrice);
										}
									} else {
										if (listener != null) {
											listener.onNoStampsInSecondChoice();
										}
									}
								} else if (consumeType == LetterCommsumeType.Credit) {
									if (!secondChoice) {
										// Switching to stamps is offered only if the last fetched
										// stamp balance covers the stamp price: postStamp 2
										// against a price of 1.5 offers stamps at 1.5, while
										// postStamp 1 gives onNoMoneyDialog.
										if (creditItem.postStamp >= stampPrice) {
											if (listener != null) {
												listener.onNoCreditsDialog(stampPrice);
											}
										} else {
											if (listener != null) {
												listener.onNoMoneyDialog();
											}
										}
									} else {
										if (listener != null) {
											listener.onNoCreditsInSecondChoice();
										}
									}
								}
							} else {
								if (IntToEnumUtils.intToHttpErrorType(result.errorCode)
										== HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
									if (listener != null) {
										listener.onConnectError(result.errorMessage);
									}
								} else {
									if (listener != null) {
										listener.onError(result.errorMessage);
									}
								}
							}
						}
					}
				});
		this.disposables.add(disposable);
	}

	/**
	 * Sends with the type chosen by sendByCredit or sendByStamp, as a first attempt; it relies on
	 * prepareSend and the price fetch having filled the fields first.
	 */
	public void retrySend() {
		secondChoice = false;
		sendMail(senderId, receiverId, letterTitle, letterContent,
				attachmentId, recipients, stampPrice, creditPrice, consumeType);
	}

	/**
	 * Stores every field the later send needs before starting the balance fetch, since the
	 * callbacks and retry methods read them from the fields.
	 */
	private void prepareSend(final String senderId,
			final String receiverId,
			final String letterTitle,
			final String letterContent,
			final String attachmentId, final String[] recipients,
			LetterCommsumeType consumeType) {

		this.senderId = senderId;
		this.attachmentId = attachmentId;
		this.receiverId = receiverId;
		this.letterTitle = letterTitle;
		this.letterContent = letterContent;
		this.recipients = recipients;
		this.consumeType = consumeType;

		loadCreditBalance();
	}

	/**
	 * clear disposes the pending requests but leaves the container usable; clearing the listener
	 * keeps later results from reaching the UI.
	 */
	public void release() {
		if (disposables != null) {
			disposables.clear();
		}
		if (listener != null) {
			listener = null;
		}
	}

	public void sendByCredit(String senderId,
			String receiverId,
			String letterTitle, String letterContent,
			String attachmentId, String[] recipients) {
		prepareSend(senderId, receiverId, letterTitle, letterContent,
				attachmentId, recipients, LetterCommsumeType.Credit);
	}

	public void sendByStamp(String senderId, String receiverId,
			String letterTitle, String letterContent,
			String attachmentId, String[] recipients) {
		prepareSend(senderId, receiverId, letterTitle, letterContent,
				attachmentId, recipients, LetterCommsumeType.Stamp);
	}

	/**
	 * Fallback after a stamp shortage: sends by credit at the stored prices and marks the attempt,
	 * so another shortage ends with onNoCreditsInSecondChoice.
	 */
	public void sendCreditSecondChoice() {
		secondChoice = true;
		consumeType = LetterCommsumeType.Credit;
		sendMail(senderId, receiverId, letterTitle,
				letterContent, attachmentId, recipients, stampPrice,
				creditPrice, consumeType);
	}

	/**
	 * Fallback after a credit shortage, paying with stamps; another shortage ends with
	 * onNoStampsInSecondChoice.
	 */
	public void sendStampSecondChoice() {
		secondChoice = true;
		consumeType = LetterCommsumeType.Stamp;
		sendMail(senderId, receiverId, letterTitle,
				letterContent, attachmentId, recipients, stampPrice,
				creditPrice, consumeType);
	}
}
