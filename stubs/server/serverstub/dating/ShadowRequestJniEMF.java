/*
 * Robolectric runs these static methods in place of those of RequestJniEMF, and every result goes
 * to the caller's callback through Dating.answer. Most methods first check for a signed-in member
 * and otherwise answer with ERR_NO_SESSION. Inbox, outbox and admirer lists reverse the stored
 * order so the newest mail comes first, then take one page. Opening an unread lady's mail charges
 * the mailRead price. Sending charges the mail price, plus the mailPhoto price for each
 * attachment, plus each gift's price. Photo and video downloads always write the same small PNG to
 * the given path.
 */
package serverstub.dating;

import com.quatelin.request.OnDeleteAttachCallback;
import com.quatelin.request.OnEMFAdmirerListCallback;
import com.quatelin.request.OnEMFBlockListCallback;
import com.quatelin.request.OnEMFDeleteMsgCallback;
import com.quatelin.request.OnEMFInboxListCallback;
import com.quatelin.request.OnEMFInboxMsgCallback;
import com.quatelin.request.OnEMFOutboxListCallback;
import com.quatelin.request.OnEMFOutboxMsgCallback;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.OnEMFUploadAttachCallback;
import com.quatelin.request.OnForwardEmailCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnRequestFileCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniMonthlyFee;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.request.item.EMFBlockListItem;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFInboxMsgItem;
import com.quatelin.request.item.EMFOutboxListItem;
import com.quatelin.request.item.EMFOutboxMsgItem;
import com.quatelin.request.item.EMFPrivatePhotoItem;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;
import com.quatelin.request.item.EMFShortVideoItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for the native mail (EMF) calls: sending stores the mail in the back end and charges the member,
 * the outbox and inbox list and read it back, attachments are kept as uploads. Admirer mails are the
 * "admire" mails ladies sent the member.
 */
@Implements(RequestJniEMF.class)
public class ShadowRequestJniEMF {

	/** Mails the member has from ladies are of this kind, mails he sent too (their direction tells them apart). */
	static final String KIND = "emf";
	/** Code the mail screen shows the add-credit dialog for when reading a paid mail. */
	static final String ERR_READ_NO_MONEY = "MBCE8012";

	/** A 1x1 PNG: what photo and cover downloads write. */
	private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6,
			0, 0, 0, 0x1f, 0x15, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 13, 'I', 'D', 'A', 'T', 0x78, (byte) 0x9c, 0x63, 0, 1, 0, 0, 5, 0, 1,
			0x0d, 0x0a, 0x2d, (byte) 0xb4, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 0x42, 0x60, (byte) 0x82};

	/** Mails newest first. */
	private static List<Backend.Message> newest(List<Backend.Message> mails) {
		List<Backend.Message> sorted = new ArrayList<>(mails);
		Collections.reverse(sorted);
		return sorted;
	}

	private static String summary(Backend.Message mail) {
		return mail.body.length() > 60 ? mail.body.substring(0, 60) : mail.body;
	}

	/** Whether the member wrote the lady a mail after hers. */
	private static boolean replied(Backend.Message mail) {
		List<Backend.Message> all = Dating.backend().messages;
		for (Backend.Message sent : Dating.backend().messages(KIND, mail.toId, mail.fromId)) {
			if (all.indexOf(sent) > all.indexOf(mail)) {
				return true;
			}
		}
		return false;
	}

	@Implementation
	protected static long InboxList(int pageIndex, int pageSize, OnEMFInboxListCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFInboxList(false, Backend.ERR_NO_SESSION, Dating.noSession(), pageIndex, pageSize, 0, null));
		}
		List<Backend.Message> mails = newest(backend.messages(KIND, null, member.manId));
		List<EMFInboxListItem> items = new ArrayList<>();
		for (Backend.Message mail : Dating.page(mails, pageIndex, pageSize)) {
			Backend.Lady lady = backend.findLady(mail.fromId);
			EMFInboxListItem item = new EMFInboxListItem(mail.id, mail.fromId, lady == null ? "" : lady.firstName, lady == null ? "" : lady.photoUrl);
			item.age = lady == null ? 0 : lady.age;
			item.country = lady == null ? "" : lady.country;
			item.sendTime = Dating.date(mail.time);
			item.desc = summary(mail);
			item.attachnum = mail.attachments.size();
			item.vgId = mail.giftId == null ? "" : mail.giftId;
			item.camStatus = lady != null && lady.camOnline ? 1 : 0;
			item.onLineStatus = lady != null && lady.online ? 1 : 0;
			item.isFavorite = Dating.isFavorite(mail.fromId);
			item.readflag = mail.read;
			item.replyflag = replied(mail) ? RequestJniEMF.ReplyFlagType.REPLIED : RequestJniEMF.ReplyFlagType.UNKNOW;
			items.add(item);
		}
		EMFInboxListItem[] array = items.toArray(new EMFInboxListItem[0]);
		return Dating.answer(() -> callback.OnEMFInboxList(true, Dating.OK, "", pageIndex, pageSize, mails.size(), array));
	}

	@Implementation
	protected static long OutboxList(int pageIndex, int pageSize, OnEMFOutboxListCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFOutboxList(false, Backend.ERR_NO_SESSION, Dating.noSession(), pageIndex, pageSize, 0, null));
		}
		List<Backend.Message> mails = newest(backend.messages(KIND, member.manId, null));
		List<EMFOutboxListItem> items = new ArrayList<>();
		for (Backend.Message mail : Dating.page(mails, pageIndex, pageSize)) {
			Backend.Lady lady = backend.findLady(mail.toId);
			EMFOutboxListItem item = new EMFOutboxListItem(mail.id, mail.toId, lady == null ? "" : lady.firstName, lady == null ? "" : lady.photoUrl);
			item.age = lady == null ? 0 : lady.age;
			item.country = lady == null ? "" : lady.country;
			item.sendTime = Dating.date(mail.time);
			item.desc = summary(mail);
			item.attachnum = mail.attachments.size();
			item.vgId = mail.giftId == null ? "" : mail.giftId;
			item.camStatus = lady != null && lady.camOnline ? 1 : 0;
			item.onLineStatus = lady != null && lady.online ? 1 : 0;
			item.isFavorite = Dating.isFavorite(mail.toId);
			items.add(item);
		}
		EMFOutboxListItem[] array = items.toArray(new EMFOutboxListItem[0]);
		return Dating.answer(() -> callback.OnEMFOutboxList(true, Dating.OK, "", pageIndex, pageSize, mails.size(), array));
	}

	@Implementation
	protected static long AdmirerList(int pageIndex, int pageSize, OnEMFAdmirerListCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFAdmirerList(false, Backend.ERR_NO_SESSION, Dating.noSession(), pageIndex, pageSize, 0, null));
		}
		List<Backend.Message> mails = newest(backend.messages("admire", null, member.manId));
		List<EMFAdmirerListItem> items = new ArrayList<>();
		for (Backend.Message mail : Dating.page(mails, pageIndex, pageSize)) {
			Backend.Lady lady = backend.findLady(mail.fromId);
			items.add(new EMFAdmirerListItem(mail.id, mail.fromId, lady == null ? "" : lady.firstName, lady == null ? "" : lady.photoUrl,
					summary(mail), Dating.date(mail.time), mail.attachments.size(), lady != null && lady.camOnline ? 1 : 0,
					lady != null && lady.online ? 1 : 0, Dating.isFavorite(mail.fromId), mail.read,
					(replied(mail) ? RequestJniEMF.ReplyFlagType.REPLIED : RequestJniEMF.ReplyFlagType.UNKNOW).ordinal(),
					(mail.giftId == null ? EMFAdmirerListItem.TemplateType.Default : EMFAdmirerListItem.TemplateType.VirtualGift).ordinal()));
		}
		EMFAdmirerListItem[] array = items.toArray(new EMFAdmirerListItem[0]);
		return Dating.answer(() -> callback.OnEMFAdmirerList(true, Dating.OK, "", pageIndex, pageSize, mails.size(), array));
	}

	@Implementation
	protected static long BlockList(OnEMFBlockListCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnEMFBlockList(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		List<EMFBlockListItem> items = new ArrayList<>();
		synchronized (backend) {
			for (String womanId : backend.blockedLadies) {
				Backend.Lady lady = backend.findLady(womanId);
				EMFBlockListItem item = new EMFBlockListItem();
				item.womanid = womanId;
				item.firstname = lady == null ? "" : lady.firstName;
				item.age = lady == null ? 0 : lady.age;
				item.country = lady == null ? "" : lady.country;
				item.photoURL = lady == null ? "" : lady.photoUrl;
				items.add(item);
			}
		}
		EMFBlockListItem[] array = items.toArray(new EMFBlockListItem[0]);
		return Dating.answer(() -> callback.OnEMFBlockList(true, Dating.OK, "", array));
	}

	@Implementation
	protected static long Unblock(String womanId, OnRequestCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return ShadowRequestJniAuthorization.sessionOnly(callback);
		}
		boolean removed;
		synchronized (backend) {
			removed = backend.blockedLadies.remove(womanId);
		}
		if (!removed) {
			return Dating.answer(() -> callback.OnRequest(false, Backend.ERR_NOT_FOUND, Dating.notFound("blocked lady")));
		}
		return Dating.answer(() -> callback.OnRequest(true, Dating.OK, ""));
	}

	@Implementation
	protected static long InboxMsg(String messageId, OnEMFInboxMsgCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFInboxMsg(false, Backend.ERR_NO_SESSION, Dating.noSession(), 0, "", null));
		}
		Backend.Message message = backend.findMessage(messageId == null ? "" : messageId);
		if (message == null || !message.toId.equals(member.manId)) {
			return Dating.answer(() -> callback.OnEMFInboxMsg(false, Backend.ERR_NOT_FOUND, Dating.notFound("mail"), 0, "", null));
		}
		double price = backend.price("mailRead");
		if (!message.read) {
			// A lady's mail is paid for when it is first opened.
			if (!backend.charge(price)) {
				String credits = String.valueOf(member.credits);
				return Dating.answer(() -> callback.OnEMFInboxMsg(false, ERR_READ_NO_MONEY, Dating.noMoney(), (int) price, credits, null));
			}
			message.read = true;
		}
		Backend.Lady lady = backend.findLady(message.fromId);
		EMFInboxMsgItem item = new EMFInboxMsgItem();
		item.id = message.id;
		item.idCode = message.id;
		item.womanid = message.fromId;
		item.firstName = lady == null ? "" : lady.firstName;
		item.age = lady == null ? 0 : lady.age;
		item.country = lady == null ? "" : lady.country;
		item.photoURL = lady == null ? "" : lady.photoUrl;
		item.camStatus = lady != null && lady.camOnline ? 1 : 0;
		item.onLineStatus = lady != null && lady.online ? 1 : 0;
		item.sendTime = Dating.date(message.time);
		item.body = message.body;
		item.paperURL = "";
		item.photosURL = Dating.array(message.attachments);
		item.privatePhotos = new EMFPrivatePhotoItem[0];
		item.shortVideos = new EMFShortVideoItem[0];
		item.vgId = message.giftId == null ? "" : message.giftId;
		return Dating.answer(() -> callback.OnEMFInboxMsg(true, Dating.OK, "", (int) price, "credits", item));
	}

	@Implementation
	protected static long OutboxMsg(String messageId, OnEMFOutboxMsgCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFOutboxMsg(false, Backend.ERR_NO_SESSION, Dating.noSession(), null));
		}
		Backend.Message message = backend.findMessage(messageId == null ? "" : messageId);
		if (message == null || !message.fromId.equals(member.manId) || !(KIND.equals(message.kind) || "sayHi".equals(message.kind))) {
			return Dating.answer(() -> callback.OnEMFOutboxMsg(false, Backend.ERR_NOT_FOUND, Dating.notFound("mail"), null));
		}
		Backend.Lady lady = backend.findLady(message.toId);
		EMFOutboxMsgItem item = new EMFOutboxMsgItem();
		item.id = message.id;
		item.idCode = message.id;
		item.womanid = message.toId;
		item.firstname = lady == null ? "" : lady.firstName;
		item.age = lady == null ? 0 : lady.age;
		item.country = lady == null ? "" : lady.country;
		item.photoURL = lady == null ? "" : lady.photoUrl;
		item.camStatus = lady != null && lady.camOnline ? 1 : 0;
		item.onLineStatus = lady != null && lady.online ? 1 : 0;
		item.sendTime = Dating.date(message.time);
		item.content = message.body;
		item.paperURL = "";
		item.photosURL = Dating.array(message.attachments);
		item.privatePhotos = new EMFPrivatePhotoItem[0];
		item.vgid = message.giftId == null ? "" : message.giftId;
		item.sayHiMsg = "sayHi".equals(message.kind) ? message.body : "";
		return Dating.answer(() -> callback.OnEMFOutboxMsg(true, Dating.OK, "", item));
	}

	@Implementation
	protected static long DeleteMsg(String messageId, int mailType, OnEMFDeleteMsgCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFDeleteMsg(false, Backend.ERR_NO_SESSION, Dating.noSession()));
		}
		Backend.Message message = backend.findMessage(messageId == null ? "" : messageId);
		boolean mine = message != null && (mailType == RequestJniEMF.MailType.INBOX.ordinal() ? message.toId : message.fromId).equals(member.manId);
		if (!mine) {
			return Dating.answer(() -> callback.OnEMFDeleteMsg(false, Backend.ERR_NOT_FOUND, Dating.notFound("mail")));
		}
		synchronized (backend) {
			backend.messages.remove(message);
		}
		return Dating.answer(() -> callback.OnEMFDeleteMsg(true, Dating.OK, ""));
	}

	@Implementation
	protected static long ForwardEmail(String messageId, OnForwardEmailCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnForwardEmail(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		Backend.Message message = backend.findMessage(messageId == null ? "" : messageId);
		if (message == null || !(message.fromId.equals(member.manId) || message.toId.equals(member.manId))) {
			return Dating.answer(() -> callback.OnForwardEmail(false, Backend.ERR_NOT_FOUND, Dating.notFound("mail"), ""));
		}
		// a copy goes to the member's own e-mail: nothing is charged or stored as sent
		return Dating.answer(() -> callback.OnForwardEmail(true, Dating.OK, "", member.email));
	}

	@Implementation
	protected static long UploadAttach(int type, String filePath, String womanId, String[] extras, OnEMFUploadAttachCallback callback) {
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnEMFUploadAttach(true, Backend.ERR_NO_SESSION, Dating.noSession(), "", "", ""));
		}
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			return Dating.answer(() -> callback.OnEMFUploadAttach(true, Backend.ERR_NOT_FOUND, Dating.notFound("file"), "", "", ""));
		}
		String fileId = Dating.backend().newId("AT");
		String url = "http://127.0.0.1/attach/" + (womanId == null ? "" : womanId + "/") + fileId + "-" + file.getName();
		synchronized (Dating.backend()) {
			Dating.backend().uploads.put(fileId, url);
		}
		return Dating.answer(() -> callback.OnEMFUploadAttach(false, Dating.OK, "", url, fileId, file.getName()));
	}

	@Implementation
	protected static long DeleteAttach(String attachId, boolean deleteAll, String womanId, OnDeleteAttachCallback callback) {
		Backend backend = Dating.backend();
		synchronized (backend) {
			if (deleteAll) {
				backend.uploads.values().removeIf(url -> url.startsWith("http://127.0.0.1/attach/" + womanId + "/"));
			} else if (backend.uploads.remove(attachId == null ? "" : attachId) == null) {
				return Dating.answer(() -> callback.OnDeleteAttach(false, Backend.ERR_NOT_FOUND, Dating.notFound("attachment"), attachId));
			}
		}
		return Dating.answer(() -> callback.OnDeleteAttach(true, Dating.OK, "", attachId));
	}

	@Implementation
	protected static long SendLoveCallMsg(String womanId, String body, boolean useIntegral, int replyType, String mtab, String[] gifts, String[] attachs,
			String replyId, String replyBody, String sceneId, String sayHiResponseId, OnEMFSendMsgCallback callback) {
		Backend backend = Dating.backend();
		Backend.Member member = Dating.member();
		if (member == null) {
			return Dating.answer(() -> callback.OnEMFSendMsg(false, Backend.ERR_NO_SESSION, Dating.noSession(), null, null));
		}
		if (womanId == null || backend.findLady(womanId) == null) {
			return Dating.answer(() -> callback.OnEMFSendMsg(false, Backend.ERR_NOT_FOUND, Dating.notFound("lady"), null, null));
		}
		List<String> attachments = new ArrayList<>();
		for (String attach : attachs == null ? new String[0] : attachs) {
			String url = backend.uploads.get(attach);
			attachments.add(url == null ? attach : url);
		}
		double price = backend.price("mail") + backend.price("mailPhoto") * attachments.size();
		for (String giftId : gifts == null ? new String[0] : gifts) {
			Backend.Gift gift = backend.findGift(giftId);
			price += gift == null ? 0 : gift.price;
		}
		if (!backend.charge(price)) {
			EMFSendMsgErrorItem error = new EMFSendMsgErrorItem(String.valueOf(member.credits),
					RequestJniMonthlyFee.MemberType.NORMAL_MEMBER.ordinal(), noMoneyPopup(price, member.credits));
			return Dating.answer(() -> callback.OnEMFSendMsg(false, Backend.ERR_NO_MONEY, Dating.noMoney(), null, error));
		}
		Backend.Message message = backend.store(KIND, member.manId, womanId, body == null ? "" : body, price);
		if (ShadowRequestJniLoveCall.ASKED_TIME.matcher(message.body).find()) {
			backend.loveCallRequests.add(message);
		}
		message.attachments.addAll(attachments);
		message.giftId = gifts == null || gifts.length == 0 ? null : gifts[0];
		message.sceneId = sceneId;
		message.sayHiResponseId = sayHiResponseId;
		if (replyId != null && !replyId.isEmpty()) {
			Backend.Message replied = backend.findMessage(replyId);
			if (replied != null) {
				replied.read = true;
			}
		}
		synchronized (backend) {
			backend.uploads.values().removeAll(attachments);
		}
		return Dating.answer(() -> callback.OnEMFSendMsg(true, Dating.OK, "", new EMFSendMsgItem(), null));
	}

	/** The pop-up the mail screen shows for a send the credits do not reach, with its add-credit link. */
	static String noMoneyPopup(double price, double credits) {
		return "<p>" + Dating.noMoney() + " This mail costs " + price + " credits and you have " + credits + ".</p>"
				+ "<p><a href=\"quatelin://app/open?module=addcredit\">Add credits</a></p>";
	}

	@Implementation
	protected static long PrivatePhotoView(String womanId, String photoId, String sendId, String messageId, String filePath, int type,
			int mode, OnEMFPrivatePhotoViewCallback callback) {
		Backend backend = Dating.backend();
		if (Dating.member() == null) {
			return Dating.answer(() -> callback.OnEMFPrivatePhotoView(false, Backend.ERR_NO_SESSION, Dating.noSession(), ""));
		}
		Backend.Message message = backend.findMessage(messageId == null ? "" : messageId);
		if (message == null) {
			return Dating.answer(() -> callback.OnEMFPrivatePhotoView(false, Backend.ERR_NOT_FOUND, Dating.notFound("mail"), ""));
		}
		if (mode == RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT.ordinal() && !message.attachments.contains(photoId)) {
			// The clear photo is paid for once; the blurred one is free.
			if (!backend.charge(backend.price("privatePhoto"))) {
				return Dating.answer(() -> callback.OnEMFPrivatePhotoView(false, Backend.ERR_NO_MONEY, Dating.noMoney(), ""));
			}
			message.attachments.add(photoId);
		}
		String error = write(filePath);
		return Dating.answer(() -> callback.OnEMFPrivatePhotoView(error == null, error == null ? Dating.OK : Backend.ERR_NOT_FOUND,
				error == null ? "" : error, error == null ? filePath : ""));
	}

	@Implementation
	protected static long GetShortVideoPhoto(String womanId, String sendId, String videoId, String messageId, int size,
			String filePath, OnRequestFileCallback callback) {
		return download(filePath, callback);
	}

	@Implementation
	protected static long GetShortVideo(String womanId, String sendId, String videoId, String messageId, String filePath, OnRequestFileCallback callback) {
		return download(filePath, callback);
	}

	private static long download(String filePath, OnRequestFileCallback callback) {
		long requestId = Dating.backend().newRequestId();
		String error = write(filePath);
		Dating.answer(() -> callback.OnRequestFile(requestId, error == null, error == null ? Dating.OK : Backend.ERR_NOT_FOUND,
				error == null ? "" : error, error == null ? filePath : ""));
		return requestId;
	}

	/** Writes the downloaded file; the error text, or null when it was written. */
	static String write(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			return "No file to save to.";
		}
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(PNG);
			return null;
		} catch (IOException e) {
			return e.getMessage();
		}
	}
}
