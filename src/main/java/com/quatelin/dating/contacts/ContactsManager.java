/*
 * For the logged-in member, keeps a map of the ladies he has been in touch with and a map of
 * unanswered chat invites, both keyed by woman id, and tells registered callbacks when either map
 * changes. It listens to live chat messages. A received message from a lady still in a woman
 * invite updates her invite. Any other received message, and any successfully sent one, goes
 * through touchContact, which adds or refreshes the contact and may fetch missing details
 * asynchronously. Each map and each callback list has its own lock, and notifications copy data
 * and callbacks first, then call out with no lock held. Logout empties both maps.
 */
package com.quatelin.dating.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.invite.InviteItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerMessageListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LadyRecentContactItem;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 联系人管理: the ladies the member has been in touch with in this login (chat messages both ways,
 * mails and calls), and the chat invites of ladies not yet answered
 */
public class ContactsManager implements LoginManager.OnLoginManagerCallback, LiveChatManagerMessageListener {

	/**
	 * Set once by newInstance; until then getInstance returns null.
	 */
	private static ContactsManager gManager;

	/**
	 * The contact the member is looking at; her messages arrive read
	 */
	public String currentContactId = "";
	/**
	 * The last search typed on a contact screen
	 */
	public String searchKeyword = "";

	/**
	 * Keyed by woman id, so each lady is one contact; order here doesn't matter because
	 * getContactList sorts a copy.
	 */
	private final LinkedHashMap<String, ContactBean> contacts = new LinkedHashMap<String, ContactBean>();
	private final LinkedHashMap<String, InviteItem> invites = new LinkedHashMap<String, InviteItem>();
	private final ArrayList<OnContactUpdateCallback> contactCallbacks = new ArrayList<OnContactUpdateCallback>();
	private final ArrayList<OnNewInviteUpdateCallback> inviteCallbacks = new ArrayList<OnNewInviteUpdateCallback>();

	public static synchronized ContactsManager newInstance(Context context) {
		if (gManager == null) {
			gManager = new ContactsManager();
		}
		return gManager;
	}

	public static synchronized ContactsManager getInstance() {
		return gManager;
	}

	/**
	 * Message callbacks arrive only if LiveChatManager2 already exists when this manager is built.
	 */
	private ContactsManager() {
		if (LiveChatManager2.getInstance() != null) {
			LiveChatManager2.getInstance().registerMessageListener(this);
		}
	}

	/**
	 * The contacts are kept up to date as the member chats, mails and calls, so the list is ready at once
	 */
	public void loadContactList(OnGetContactListCallBack callback) {
		if (callback != null) {
			// Nothing is fetched: the callback reports success exactly when the member is logged
			// in, with an empty error code and message.
			callback.onContactListCallback(LoginManager.getInstance().isLogined(), "", "");
		}
	}

	/**
	 * Latest contact first
	 */
	public List<ContactBean> getContactList() {
		ArrayList<ContactBean> list;
		// Copies the values under the lock and sorts outside it, so each caller gets its own list
		// and the sort runs without holding the lock.
		synchronized (contacts) {
			list = new ArrayList<ContactBean>(contacts.values());
		}
		Collections.sort(list, ContactBean.getComparator());
		return list;
	}

	/**
	 * Contacts whose name or id holds the text, ignoring case
	 */
	public List<ContactBean> searchContacts(String filter) {
		List<ContactBean> result = new ArrayList<ContactBean>();
		// A null or blank filter becomes "", which every string contains, so all contacts are
		// returned; "LIN " becomes "lin" and matches a firstname of "Linda".
		String key = filter == null ? "" : filter.trim().toLowerCase(Locale.ENGLISH);
		for (ContactBean bean : getContactList()) {
			if (bean.womanid.toLowerCase(Locale.ENGLISH).contains(key) || bean.firstname.toLowerCase(Locale.ENGLISH).contains(key)) {
				result.add(bean);
			}
		}
		return result;
	}

	public boolean isContact(String womanId) {
		synchronized (contacts) {
			return contacts.containsKey(womanId);
		}
	}

	public LadyRecentContactItem getRecentContact(String womanId) {
		synchronized (contacts) {
			ContactBean bean = contacts.get(womanId);
			// Builds a new item from the contact's id, name and photo, or returns null when she is
			// not a contact.
			return bean != null ? new LadyRecentContactItem(bean.womanid, bean.firstname, bean.photoURL) : null;
		}
	}

	public boolean hasUnreadNotify() {
		synchronized (contacts) {
			for (ContactBean bean : contacts.values()) {
				if (bean.unreadCount > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The member has written to or called her
	 */
	public void addContact(String womanId) {
		// Null or empty ids are ignored and nothing is notified.
		if (TextUtils.isEmpty(womanId)) {
			return;
		}
		// No message and not unread: the contact is added or stamped anew without touching her
		// hint or unread count.
		touchContact(womanId, null, false);
		notifyContacts();
	}

	public void markContactRead(String womanId) {
		synchronized (contacts) {
			ContactBean bean = contacts.get(womanId);
			// An unknown or already read contact changes nothing, so no callback fires.
			if (bean == null || bean.unreadCount == 0) {
				return;
			}
			bean.unreadCount = 0;
		}
		notifyContacts();
	}

	public List<InviteItem> getInviteList() {
		synchronized (invites) {
			return new ArrayList<InviteItem>(invites.values());
		}
	}

	public int getInviteCount() {
		synchronized (invites) {
			return invites.size();
		}
	}

	public void addContactUpdateCallback(OnContactUpdateCallback callback) {
		synchronized (contactCallbacks) {
			// Null is ignored, and a callback already registered is not added again, so each one
			// is called once per change.
			if (callback != null && !contactCallbacks.contains(callback)) {
				contactCallbacks.add(callback);
			}
		}
	}

	public void removeContactUpdateCallback(OnContactUpdateCallback callback) {
		synchronized (contactCallbacks) {
			contactCallbacks.remove(callback);
		}
	}

	public void addNewInviteUpdateCallback(OnNewInviteUpdateCallback callback) {
		synchronized (inviteCallbacks) {
			if (callback != null && !inviteCallbacks.contains(callback)) {
				inviteCallbacks.add(callback);
			}
		}
	}

	public void removeNewInviteUpdateCallback(OnNewInviteUpdateCallback callback) {
		synchronized (inviteCallbacks) {
			inviteCallbacks.remove(callback);
		}
	}

	/**
	 * Adds or moves up the contact, filling her name and photo from the chat or her details
	 * @param message	her last message, or null
	 * @param unread	one more unread message
	 */
	private void touchContact(final String womanId, String message, boolean unread) {
		// Decided under the lock but acted on after it, so the details request is made with no
		// lock held.
		boolean needDetail;
		synchronized (contacts) {
			ContactBean bean = contacts.get(womanId);
			if (bean == null) {
				bean = new ContactBean(womanId);
				contacts.put(womanId, bean);
			}
			// Seconds since the epoch, stamped on every touch.
			bean.lasttime = (int) (System.currentTimeMillis() / 1000);
			if (message != null) {
				bean.msgHint = message;
			}
			// Messages from the lady the member is looking at don't count as unread.
			if (unread && !womanId.equals(currentContactId)) {
				bean.unreadCount++;
			}
			// Live chat data overwrites the stored name, photo and age each time the lady is known
			// to live chat.
			LiveChatTalkUserListItem talkUser = LiveChatManager2.getInstance() != null
					? LiveChatManager2.getInstance().getTalkUserItem(womanId) : null;
			if (talkUser != null) {
				bean.firstname = talkUser.userName;
				bean.photoURL = talkUser.imgUrl;
				bean.age = talkUser.age;
			}
			// Details are fetched only while the name is still empty.
			needDetail = TextUtils.isEmpty(bean.firstname);
		}
		LadyDetailManager detailManager = LadyDetailManager.getInstance();
		if (needDetail && detailManager != null) {
			// The reply may come later, so the contact is looked up again, because logout may have
			// cleared her in the meantime.
			detailManager.getLadyDetail(womanId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
				@Override
				public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
					if (isSuccess && item != null) {
						synchronized (contacts) {
							ContactBean bean = contacts.get(womanId);
							if (bean == null) {
								return;
							}
							bean.firstname = item.firstname;
							bean.photoURL = item.photoURL;
							bean.age = item.age;
							bean.isBirthday = isToday(item.birthday);
						}
						notifyContacts();
					}
				}
			});
		}
	}

	/**
	 * @param birthday	yyyy-MM-dd
	 */
	private static boolean isToday(String birthday) {
		// Expects yyyy-MM-dd: "1990-05-17" gives "05-17", which is compared with today's month and
		// day in the device's default time zone; null or shorter text is never a birthday.
		if (birthday == null || birthday.length() < 10) {
			return false;
		}
		String today = new SimpleDateFormat("MM-dd", Locale.ENGLISH).format(new Date());
		return birthday.substring(5, 10).equals(today);
	}

	private void notifyContacts() {
		// The list and a copy of the callbacks are taken first, so a callback may add or remove
		// callbacks while being called, and none runs under a lock.
		List<ContactBean> list = getContactList();
		ArrayList<OnContactUpdateCallback> callbacks;
		synchronized (contactCallbacks) {
			callbacks = new ArrayList<OnContactUpdateCallback>(contactCallbacks);
		}
		for (OnContactUpdateCallback callback : callbacks) {
			callback.onContactUpdate(list);
		}
	}

	private void notifyInvites() {
		List<InviteItem> list = getInviteList();
		ArrayList<OnNewInviteUpdateCallback> callbacks;
		synchronized (inviteCallbacks) {
			callbacks = new ArrayList<OnNewInviteUpdateCallback>(inviteCallbacks);
		}
		for (OnNewInviteUpdateCallback callback : callbacks) {
			callback.onNewInviteUpdate(list);
		}
	}

	private static String messageText(LCMessageItem item) {
		// Messages without a text item give an empty hint.
		return item.getTextItem() != null ? item.getTextItem().message : "";
	}

	/**
	 * A lady's message: from an invite she is still waiting on, it is an invite; else a contact's
	 */
	@Override
	public void OnRecvMessage(LCMessageItem item) {
		LCUserItem userItem = LiveChatManager2.getInstance().getUserItem(item.fromId);
		// A lady still in a woman invite goes into invites, and her message is not counted as a
		// contact's unread one.
		if (userItem != null && userItem.isInWomanInvite()) {
			synchronized (invites) {
				InviteItem invite = invites.get(item.fromId);
				// One invite per lady: a second message updates her existing invite.
				if (invite == null) {
					invite = new InviteItem();
					invite.userId = item.fromId;
					invites.put(item.fromId, invite);
				}
				invite.userName = userItem.userName;
				if (userItem.mUserDTO != null) {
					invite.imgUrl = userItem.mUserDTO.imgUrl;
					invite.photoUrl = userItem.mUserDTO.imgUrl;
				}
				invite.signature = messageText(item);
				invite.inviteStatusType = item.inviteType;
				invite.showFlag = true;
			}
			notifyInvites();
		} else {
			touchContact(item.fromId, messageText(item), true);
			notifyContacts();
		}
	}

	/**
	 * The member's message makes her a contact and answers her invite
	 */
	@Override
	public void OnSendMessage(LiveChatClientListener.LiveChatErrType errType, String errMsg, LCMessageItem item) {
		// A failed send or a null item changes nothing.
		if (errType != LiveChatClientListener.LiveChatErrType.Success || item == null) {
			return;
		}
		InviteItem answered;
		synchronized (invites) {
			// Writing to a lady answers her invite, so it leaves the invite map; the invite
			// callbacks fire only if an invite was removed.
			answered = invites.remove(item.toId);
		}
		touchContact(item.toId, messageText(item), false);
		notifyContacts();
		if (answered != null) {
			notifyInvites();
		}
	}

	@Override
	public void OnRecvWarning(LCMessageItem item) {
	}

	@Override
	public void OnRecvEditMsg(String fromId) {
	}

	@Override
	public void OnRecvSystemMsg(LCMessageItem item) {
	}

	@Override
	public void OnSendMessageListFail(LiveChatClientListener.LiveChatErrType errType, ArrayList<LCMessageItem> msgList) {
	}

	@Override
	public void OnRecvNoMoneyError(LCUserItem userItem, String errMsg) {
	}

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
	}

	/**
	 * Contacts belong to the member, so they go at logout
	 */
	@Override
	public void OnLogout(boolean isSuccess) {
		// Each map is cleared under its own lock, then currentContactId is reset, so no lady stays
		// excluded from unread counts.
		synchronized (contacts) {
			contacts.clear();
		}
		synchronized (invites) {
			invites.clear();
		}
		currentContactId = "";
		notifyContacts();
		notifyInvites();
	}
}
