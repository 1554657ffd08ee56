/*
 * Turns live-chat messages from users who are not in a session, and stranger invites from a
 * fetcher, into invite events that are announced to listeners. Each event goes through
 * filterInvite: a sender already recorded within the last ten minutes is dropped, the invite type
 * is settled from cam state and the invites already listed, and a random draw may trigger a coupon
 * check that marks the invite free. Accepted events go into the invites list, which is capped at
 * ten by evicting the oldest, and listeners are told of each addition and eviction. A one-minute
 * timer prunes the sender history, and logout or removeAllListeners clears both lists.
 */
package com.quatelin.manager;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerMessageListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.manager.model.inviteBubble.QNInviteFilterRuleCallBack;
import com.quatelin.manager.module.InviteEventNotifier;
import com.quatelin.manager.module.impls.StrangerInviteFetcher;
import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import invite.InviteEvent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class QNInviteManager extends InviteEventNotifier
		implements LiveChatManagerMessageListener, StrangerInviteFetcher.onStrangerInviteEventListener, LoginManager.OnLoginManagerCallback {
	// QNInviteManager单例
	private static QNInviteManager instance;

	private final int maxStoredInvites = 20;
	// 当前中显示的邀请最多10个，后续收到新邀请，推出最早邀请
	private final int maxInviteCount = 10;
	// 每1分钟执行一次清理
	private final int cleanupIntervalMinutes = 1;
	// 邀请收到后的10分钟内无法再次通知
	private final int inviteExpireMillis = 1000 * 60 * 10;

	// 缓存未被手动关闭的邀请
	private List<InviteEvent> invites;
	// 缓存已经处理过的邀请
	private List<InviteEvent> uniqueInvites;

	// livechat
	private LiveChatManager2 liveChatManager;
	// 联系人
	private ContactsManager contactManager;

	// 过滤券时的rxjava的Disposable
	private Disposable checkCouponDisposable;
	// 定时清除的rxjava的Disposable
	private Disposable cleanupDisposable;
	// 所有rxjava的Disposable
	private CompositeDisposable disposables;

	/**
	 * Returns null until getOrCreateInstance has built the singleton.
	 */
	public static synchronized QNInviteManager getInstance() {
		return instance;
	}

	public static QNInviteManager getOrCreateInstance() {
		if (instance == null) {
			instance = new QNInviteManager();
		}
		return instance;
	}

	/**
	 * Building the instance registers it with LiveChatManager2 and LoginManager and starts the
	 * timer, so creating it is enough to begin receiving messages and logout events.
	 */
	private QNInviteManager() {
		super();
		liveChatManager = LiveChatManager2.getInstance();
		liveChatManager.registerMessageListener(this);
		contactManager = ContactsManager.getInstance();
		disposables = new CompositeDisposable();
		invites = new ArrayList<>();
		uniqueInvites = new ArrayList<>();
		// 启动过期清理器
		startCleanupTimer();
		LoginManager.getInstance().addListener(this);
	}

	/**
	 * 根据会话状态判断邀请类型
	 * @param inviteEvent
	 */
	private void resolveInviteType(InviteEvent inviteEvent) {
		synchronized (invites) {
			// Only camshare requests are re-evaluated; any other type keeps whatever inviteType
			// the event already has.
			if (inviteEvent.message.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
				// 判断是否已有CamShare邀请
				boolean chatDialogOpen = false;
				for (InviteEvent event : invites) {
					if (event.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
						chatDialogOpen = true;
						break;
					}
				}
				// If a camshare invite is already listed, the new one is downgraded to chat;
				// otherwise it stays camshare only when the sender's cam is open.
				if (chatDialogOpen) {
					inviteEvent.inviteType = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
				} else {
					// 判断视频窗口是否开启
					boolean camOpen = liveChatManager.getUserItem(inviteEvent.message.fromId).isCamOpen();
					if (camOpen) {
						inviteEvent.inviteType = LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE;
					} else {
						inviteEvent.inviteType = LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT;
					}
				}
			}
		}
	}

	/**
	 * 对邀请做是否过滤券的过滤
	 * @param inviteEvent
	 * @param consumer
	 */
	private void checkCoupon(InviteEvent inviteEvent, Consumer<Boolean> consumer) {
		// CompositeDisposable.delete drops the earlier check from the container without disposing
		// it, so a result still pending for the previous invite is still delivered.
		if (checkCouponDisposable != null) {
			disposables.delete(checkCouponDisposable);
		}
		String fromId = inviteEvent.message.fromId;
		// The coupon service checked follows the resolved type, so resolveInviteType must run
		// before this.
		RequestJniLiveChat.ServiceType serviceType;
		if (inviteEvent.inviteType == LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE) {
			serviceType = RequestJniLiveChat.ServiceType.CamShare;
		} else {
			serviceType = RequestJniLiveChat.ServiceType.LiveChat;
		}
		// With no subscribeOn, this body runs on the caller's thread during checkCoupon; observeOn
		// moves only the consumer to the main thread.
		checkCouponDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				synchronized (invites){
					boolean hasFreeInvite = false;
					// A new invite can become free only while no listed invite is already free.
					for (InviteEvent event : invites) {
						if (event.isFree) {
							hasFreeInvite = true;
							break;
						}
					}
					if (!hasFreeInvite) {
						// nextInt(100) yields 0 to 99, and the <= 20 test passes for 21 of those
						// values, so about 21% of eligible invites send a coupon request to the
						// server.
						float rand01 = new Random().nextInt(100);
						Log.i("Robin", "QNInviteManager doCheckCoupon Free概率:" + rand01);
						if (rand01 <= 20) {
							RequestOperator.getInstance().CheckCoupon(fromId, serviceType, new OnCheckCouponCallCallback() {
								@Override
								public void OnCheckCoupon(long l, boolean success, String errno, String errmsg, Coupon cp) {
									// bFree:是否试聊卷
									boolean bFree = false;
									if (cp != null) {
										// A coupon with status Yes or Started counts as free; a
										// null coupon or any other status gives false.
										if (cp.status == Coupon.CouponStatus.Yes || cp.status == Coupon.CouponStatus.Started) {
											bFree = true;
										}
									}
									emitter.onNext(bFree);
								}
							});
						} else {
							emitter.onNext(false);
						}
					} else {
						emitter.onNext(false);
					}
				}
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(consumer);
		disposables.add(checkCouponDisposable);
	}

	// 是否短时间内重复（由于清理器）
	private boolean isDuplicateInvite(InviteEvent inviteEvent) {
		// Compares fromId only, so a second message from the same sender inside the expiry window
		// is dropped whatever its type or content.
		boolean ret = false;
		synchronized (uniqueInvites) {
			for (InviteEvent event : uniqueInvites) {
				if (event.message.fromId.equals(inviteEvent.message.fromId)) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * 定时任务
	 * 每1分钟清理10分钟前的邀请
	 */
	private void startCleanupTimer() {
		// Returns early so a second call cannot start another timer while the first is alive.
		if (cleanupDisposable != null && !cleanupDisposable.isDisposed()) {
			return;
		}

		// interval first ticks after one minute and then every minute. onBackpressureLatest drops
		// ticks while a prune is still running, and the work runs on a new thread, which is why
		// uniqueInvites is locked.
		cleanupDisposable =
				Flowable.interval(cleanupIntervalMinutes, TimeUnit.MINUTES)
						.onBackpressureLatest()
						.observeOn(Schedulers.newThread())
						.subscribe(new Consumer<Long>() {
							@Override
							public void accept(Long aLong) throws Exception {
								synchronized (uniqueInvites){
									Iterator<InviteEvent> iterator = uniqueInvites.iterator();
									while (iterator.hasNext()) {
										InviteEvent inviteEvent = iterator.next();
										// Example: an entry created 10 min 30 s ago exceeds 600000
										// ms and is removed at this tick; one that is 9 min 59 s
										// old survives until the next tick.
										if (System.currentTimeMillis() - inviteEvent.createTime > inviteExpireMillis) {
											iterator.remove();
											Log.i("Robin", "QNInviteManager doCountDownCleanNotRepeatableInvite 此邀请已超过10分钟:" + inviteEvent.message.msgId);
										}
									}
								}
							}
						});
		disposables.add(cleanupDisposable);
	}

	/**
	 * 过滤处理源
	 * @param inviteEvent
	 * @param callBack
	 */
	private void filterInvite(InviteEvent inviteEvent, QNInviteFilterRuleCallBack callBack) {
		// A duplicate sender is dropped without any callback, so nothing is added or dispatched.
		if (isDuplicateInvite(inviteEvent)) {
			return;
		}
		// 根据会话状态判断邀请类型
		resolveInviteType(inviteEvent);
		// 过滤券
		checkCoupon(inviteEvent, new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isFreeInvite) throws Exception {
				// isFree is set before the callback adds the event, so later coupon checks see it
				// when they scan the list.
				inviteEvent.isFree = isFreeInvite;
				Log.i("Robin", "QNInviteManager doFilterRule 有试聊卷不:" + isFreeInvite);
				callBack.onFilterResult(inviteEvent);
			}
		});
	}

	@Override
	public void OnLogin(boolean b, String s, String s1, LoginItem loginItem, LoginErrorItem loginErrorItem) {

	}

	@Override
	public void OnLogout(boolean b) {
		// 注销后清空缓存
		clearCache();
	}

	@Override
	public void OnRecvEditMsg(String s) {

	}

	@Override
	public void OnRecvMessage(final LCMessageItem lcMessageItem) {
		Log.i("Robin", "QNInviteManager OnRecvMessage fromId:" + lcMessageItem.fromId);
		// Messages from users already in a chat session never become invites; any other message is
		// wrapped with a contact flag.
		if (!lcMessageItem.getUserItem().isInSession()) {
			final InviteEvent inviteEvent = new InviteEvent();
			inviteEvent.message = lcMessageItem;
			if (contactManager.isContact(lcMessageItem.fromId)) {
				inviteEvent.isContact = true;
			} else {
				inviteEvent.isContact = false;
			}

			filterInvite(inviteEvent, new QNInviteFilterRuleCallBack() {
				@Override
				public void onFilterResult(InviteEvent inviteEvent) {
					// The sender is recorded only after filtering passes, so a sender whose coupon
					// check is still pending is not yet treated as a duplicate.
					synchronized (uniqueInvites){
						uniqueInvites.add(inviteEvent);
					}

					synchronized (invites) {
						// 通过所有filter并且不在会话状态，通知
						invites.add(inviteEvent);
						// The new invite is announced before any eviction. Example: with ten
						// listed, the eleventh is added and dispatched, then index 0, the oldest,
						// is removed and its msgId dispatched for removal.
						dispatchNewInvite(inviteEvent);
						// 大于最大展示数，移除最早收到的邀请
						if (invites.size() > maxInviteCount) {
							InviteEvent removedInvite = invites.remove(0);
							dispatchRemoveInvite(removedInvite.message.msgId);
						}
					}
				}
			});
		}
	}

	@Override
	public void OnRecvNoMoneyError(LCUserItem lcUserItem, String s) {

	}

	@Override
	public void OnRecvSystemMsg(LCMessageItem lcMessageItem) {

	}

	@Override
	public void OnRecvWarning(LCMessageItem lcMessageItem) {

	}

	@Override
	public void OnSendMessage(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, LCMessageItem lcMessageItem) {

	}

	@Override
	public void OnSendMessageListFail(LiveChatClientListener.LiveChatErrType liveChatErrType, ArrayList<LCMessageItem> arrayList) {

	}

	/**
	 * 通知当前列表累加新邀请
	 * @param inviteEvent
	 */
	@Override
	protected void dispatchNewInvite(InviteEvent inviteEvent) {
		super.dispatchNewInvite(inviteEvent);
	}

	/**
	 * 清空管理器下所有Listener，需要注意断开所有事件订阅，避免因为某一个Listener Reference被继续持有造成的内存泄露隐患
	 */
	@Override
	public void removeAllListeners() {
		// clear disposes the cleanup timer and any pending coupon check; the instance also stops
		// listening to LoginManager.
		super.removeAllListeners();
		clearCache();
		disposables.clear();
		LoginManager.getInstance().removeListener(this);
	}

	/**
	 * 通知当前列表移除指定的邀请
	 * @param emMsgId
	 */
	@Override
	protected void dispatchRemoveInvite(int emMsgId) {
		super.dispatchRemoveInvite(emMsgId);
	}

	/**
	 * 清空缓存
	 * 登出时清空所有缓存
	 */
	public void clearCache() {
		// Each list is cleared under its own lock, one after the other, not as one atomic step.
		synchronized (invites){
			invites.clear();
		}
		synchronized (uniqueInvites){
			uniqueInvites.clear();
		}
		Log.i("Robin", "QNInviteManager 清除缓存");
	}

	/**
	 * 处理响应来自StrangerInviteFetcher的陌生人邀请的逻辑
	 * @param lcMessageItem 消息源
	 */
	@Override
	public void onRecStrangerInvite(LCMessageItem lcMessageItem) {
		final InviteEvent inviteEvent = new InviteEvent();
		inviteEvent.message = lcMessageItem;
		// Stranger invites are never added to uniqueInvites. The duplicate check blocks a stranger
		// only if that sender recently passed through OnRecvMessage.
		inviteEvent.isContact = false;

		filterInvite(inviteEvent, new QNInviteFilterRuleCallBack() {
			@Override
			public void onFilterResult(InviteEvent inviteEvent) {
				synchronized (invites) {
					// 通过所有filter，通知
					invites.add(inviteEvent);
					dispatchNewInvite(inviteEvent);
					// 大于最大展示数，移除最早收到的邀请
					if (invites.size() > maxInviteCount) {
						InviteEvent removedInvite = invites.remove(0);
						dispatchRemoveInvite(removedInvite.message.msgId);
					}
					Log.i("Robin", "QNInviteManager onRecStrangerInvite 当前陌生人邀请列表:--->");
					for (InviteEvent event : invites) {
						Log.i("Robin", "fromId:" + event.message.fromId);
					}
					Log.i("Robin", "<-------------------------------------------------------");
				}
			}
		});
	}

	/**
	 * 根据消息ID删除邀请
	 * @param id
	 */
	public void cancelInvite(int id) {
		synchronized (invites) {
			// break right after the remove keeps the for-each from hitting
			// ConcurrentModificationException. Only the first match is removed, and listeners are
			// not told of the removal.
			for (InviteEvent event : invites) {
				if (event.message.msgId == id) {
					invites.remove(event);
					Log.i("Robin", "QNInviteManager 删除邀请:" + event.message.fromId);
					break;
				}
			}
		}
	}
}
