/*
 * Robolectric runs these in place of the real say-hi methods; sent say-his and the ladies'
 * responses are kept as Backend messages within this process.
 */
package serverstub.dating;

import com.quatelin.request.OnCheckSayHiCanSendCallback;
import com.quatelin.request.OnGetSayHiDetailCallback;
import com.quatelin.request.OnGetSayHiListCallback;
import com.quatelin.request.OnGetSayHiResponseListCallback;
import com.quatelin.request.OnGetSayHiTempateCallback;
import com.quatelin.request.OnReadFeeSayHiCallback;
import com.quatelin.request.OnSendSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.item.SayHiDetailItem;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiItem;
import com.quatelin.request.item.SayHiListItem;
import com.quatelin.request.item.SayHiMsgTempateItem;
import com.quatelin.request.item.SayHiReadFeeItem;
import com.quatelin.request.item.SayHiResponseItem;
import com.quatelin.request.item.SayHiResponseListItem;
import com.quatelin.request.item.SayHiSendFailItem;
import com.quatelin.request.item.SayHiSendInfoItem;
import com.quatelin.request.item.SayHiTempateItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native say-hi calls: templates from the data file, sent say-hi mails and the ladies' responses
 * kept in the back end, paid reading of a response.
 */
@Implements(RequestJniSayHi.class)
public class ShadowRequestJniSayHi {

	static final String KIND = "sayHi";

	private static List<String> list(String name) {
		List<String> values = Dating.backend().lists.get(name);
		return values == null ? new ArrayList<>() : values;
	}

	/** Template ids are the position in the data file's lists, from 1: BG1.., M1... */
	private static String template(String name, String prefix, String id) {
		List<String> values = list(name);
		if (id != null && id.startsWith(prefix)) {
			try {
				int index = Integer.parseInt(id.substring(prefix.length())) - 1;
				if (index >= 0 && index < values.size()) {
					return values.get(index);
				}
			} catch (NumberFormatException e) {
				// not a template id
			}
		}
		return null;
	}

	@Implementation
	protected static long GetSayHiTempate(OnGetSayHiTempateCallback callback) {
		List<String> backgrounds = list("sayHiBackgrounds");
		List<String> messages = list("sayHiMessages");
		SayHiImgTempateItem[] images = new SayHiImgTempateItem[backgrounds.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = new SayHiImgTempateItem("BG" + (i + 1), backgrounds.get(i));
		}
		SayHiMsgTempateItem[] texts = new SayHiMsgTempateItem[messages.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = new SayHiMsgTempateItem("M" + (i + 1), messages.get(i));
		}
		SayHiTempateItem item = new SayHiTempateItem(images, texts);
		return Dating.answer(() -> callback.onGetSayHiTempate(true, Dating.OK, "", item));
	}

	/** Whether the member may send a say-hi to the lady: one per lady, SAYHI_DAY_LIMIT a day. */
	private static SayHiSendInfoItem sendInfo(String womanId) {
		Backend backend = Dating.backend();
		List<Backend.Message> sent = backend.messages(KIND, Dating.member().manId, womanId);
		if (!sent.isEmpty()) {
			Backend.Message last = sent.get(sent.size() - 1);
			return new SayHiSendInfoItem(RequestJniSayHi.SayHiSendCanType.NoSend.ordinal(), new SayHiSendFailItem(
					RequestJniSayHi.SayHiSendFailType.ReadlySend.ordinal(), "You have already said hi to this lady.", last.id,
					Dating.date(last.time), Dating.isFavorite(womanId)));
		}
		if (backend.sayHisSentToday() >= Backend.SAYHI_DAY_LIMIT) {
			return new SayHiSendInfoItem(RequestJniSayHi.SayHiSendCanType.NoSend.ordinal(), new SayHiSendFailItem(
					RequestJniSayHi.SayHiSendFailType.DayLimit.ordinal(), "You have used up today's say-hi mails.", "", "",
					Dating.isFavorite(womanId)));
		}
		return new SayHiSendInfoItem(RequestJniSayHi.SayHiSendCanType.CanSend.ordinal(), null);
	}

	@Implementation
	protected static long CheckSayHiCanSend(String womanId, OnCheckSayHiCanSendCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onCheckSayHiCanSend(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		SayHiSendInfoItem item = sendInfo(womanId);
		return Dating.answer(() -> callback.onCheckSayHiCanSend(true, Dating.OK, "", item));
	}

	/** content is the background picture's template id, templateId the text's, as the say-hi screen sends them. */
	@Implementation
	protected static long SendSayHi(String womanId, String content, String templateId, OnSendSayHiCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onSendSayHi(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		if (womanId == null || backend.findLady(womanId) == null) {
			return Dating.answer(() -> callback.onSendSayHi(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady"), null));
		}
		SayHiSendInfoItem item = sendInfo(womanId);
		if (item.status == RequestJniSayHi.SayHiSendCanType.CanSend) {
			String text = template("sayHiMessages", "M", templateId);
			Backend.Message message = backend.store(KIND, Dating.member().manId, womanId, text == null ? (templateId == null ? "" : templateId) : text, 0);
			String background = template("sayHiBackgrounds", "BG", content);
			if (background != null) {
				message.attachments.add(background);
			}
		}
		return Dating.answer(() -> callback.onSendSayHi(true, Dating.OK, "", item));
	}

	private static int unread(List<Backend.Message> responses) {
		int unread = 0;
		for (Backend.Message response : responses) {
			if (!response.read) {
				unread++;
			}
		}
		return unread;
	}

	/** Whether the member wrote the lady a mail after her response. */
	private static boolean replied(Backend.Message response) {
		for (Backend.Message mail : Dating.backend().messages(ShadowRequestJniEMF.KIND, response.toId, response.fromId)) {
			if (mail.time >= response.time && Dating.backend().messages.indexOf(mail) > Dating.backend().messages.indexOf(response)) {
				return true;
			}
		}
		return false;
	}

	@Implementation
	protected static long GetSayHiList(int orderType, int pageno, int pagesize, OnGetSayHiListCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetSayHiList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<Backend.Message> sayHis = new ArrayList<>(backend.messages(KIND, Dating.member().manId, null));
		Collections.reverse(sayHis);
		if (orderType == RequestJniSayHi.SayHiOrderType.UnRead.ordinal()) {
			sayHis.sort((a, b) -> Boolean.compare(unread(backend.sayHiResponses(b.id)) > 0, unread(backend.sayHiResponses(a.id)) > 0));
		}
		List<SayHiItem> items = new ArrayList<>();
		for (Backend.Message sayHi : Dating.page(sayHis, pageno, pagesize)) {
			Backend.Lady lady = backend.findLady(sayHi.toId);
			List<Backend.Message> responses = backend.sayHiResponses(sayHi.id);
			boolean replied = false;
			for (Backend.Message response : responses) {
				replied |= replied(response);
			}
			items.add(new SayHiItem(sayHi.id, sayHi.toId, lady == null ? "" : lady.firstName, replied ? 1 : 0, unread(responses), responses.size(),
					lady == null ? "" : lady.photoUrl));
		}
		SayHiListItem item = new SayHiListItem(items.toArray(new SayHiItem[0]), sayHis.size());
		return Dating.answer(() -> callback.onGetSayHiList(true, Dating.OK, "", item));
	}

	/** womanId is the say-hi id, as the say-hi detail screen sends it; empty asks for the responses to all the member's say-his. */
	@Implementation
	protected static long GetSayHiResponseList(int orderType, String womanId, int pageno, int pagesize, OnGetSayHiResponseListCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetSayHiResponseList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<Backend.Message> responses = new ArrayList<>();
		if (womanId == null || womanId.isEmpty()) {
			for (Backend.Message sayHi : backend.messages(KIND, Dating.member().manId, null)) {
				responses.addAll(backend.sayHiResponses(sayHi.id));
			}
		} else {
			responses.addAll(backend.sayHiResponses(womanId));
		}
		Collections.reverse(responses);
		if (orderType == RequestJniSayHi.SayHiResponseOrderType.UnRead.ordinal()) {
			responses.sort((a, b) -> Boolean.compare(a.read, b.read));
		} else if (orderType == RequestJniSayHi.SayHiResponseOrderType.Replied.ordinal()) {
			responses.removeIf(response -> !replied(response));
		}
		List<SayHiResponseItem> items = new ArrayList<>();
		for (Backend.Message response : Dating.page(responses, pageno, pagesize)) {
			items.add(responseItem(response));
		}
		SayHiResponseListItem item = new SayHiResponseListItem(items.toArray(new SayHiResponseItem[0]));
		return Dating.answer(() -> callback.onGetSayHiResponseList(true, Dating.OK, "", item));
	}

	private static SayHiResponseItem responseItem(Backend.Message response) {
		Backend.Lady lady = Dating.backend().findLady(response.fromId);
		SayHiResponseItem item = new SayHiResponseItem();
		item.responseId = response.id;
		item.sayHiId = Dating.backend().sayHiOfResponse.get(response.id);
		item.womanId = response.fromId;
		item.firstName = lady == null ? "" : lady.firstName;
		item.photoURL = lady == null ? "" : lady.photoUrl;
		item.sendDate = Dating.date(response.time);
		item.summary = response.body.length() > 40 ? response.body.substring(0, 40) : response.body;
		// The whole text and the attachments are given once the response is paid for.
		item.message = response.read ? response.body : "";
		item.attachList = response.read ? Dating.array(response.attachments) : new String[0];
		item.attachNum = response.attachments.size();
		item.replyEmfId = "";
		item.isReadFlag = response.read;
		item.isReadFree = response.price <= 0;
		item.isReplyFlag = replied(response);
		return item;
	}

	@Implementation
	protected static long GetSayHiDetail(String id, OnGetSayHiDetailCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onGetSayHiDetail(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Message sayHi = backend.findMessage(id == null ? "" : id);
		if (sayHi == null || !KIND.equals(sayHi.kind) || !sayHi.fromId.equals(Dating.member().manId)) {
			return Dating.answer(() -> callback.onGetSayHiDetail(false, Backend.ERR_NOT_FOUND, Dating.notFound("say-hi"), null));
		}
		Backend.Lady lady = backend.findLady(sayHi.toId);
		List<Backend.Message> responses = backend.sayHiResponses(sayHi.id);
		boolean replied = false;
		for (Backend.Message response : responses) {
			replied |= replied(response);
		}
		SayHiDetailItem item = new SayHiDetailItem(sayHi.id, sayHi.toId, lady == null ? "" : lady.firstName, lady == null ? 0 : lady.age,
				sayHi.attachments.isEmpty() ? "" : sayHi.attachments.get(0), sayHi.body, replied ? 1 : 0, unread(responses), responses.size(),
				lady == null ? "" : lady.photoUrl, Dating.date(sayHi.time));
		return Dating.answer(() -> callback.onGetSayHiDetail(true, Dating.OK, "", item));
	}

	/** seekType is the response id, as the say-hi detail screen sends it. */
	@Implementation
	protected static long ReadFeeSayHi(String id, String seekType, OnReadFeeSayHiCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.onReadFeeSayHi(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Message response = backend.findMessage(seekType == null ? "" : seekType);
		if (response == null || !String.valueOf(id).equals(backend.sayHiOfResponse.get(response.id))) {
			return Dating.answer(() -> callback.onReadFeeSayHi(false, Backend.ERR_NOT_FOUND, Dating.notFound("response"), null));
		}
		if (!response.read) {
			if (!backend.charge(response.price)) {
				return Dating.answer(() -> callback.onReadFeeSayHi(false, Backend.ERR_NO_MONEY, Dating.noMoney(), null));
			}
			response.read = true;
		}
		SayHiReadFeeItem item = new SayHiReadFeeItem(response.id, response.body, Dating.array(response.attachments));
		return Dating.answer(() -> callback.onReadFeeSayHi(true, Dating.OK, "", item));
	}
}
