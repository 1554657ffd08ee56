/*
 * Serves the letter and LOI requests from the shared LiveState, handing each callback result to
 * LiveState.answer and returning what that gives. Most requests look up the signed-in account
 * first and fail when there is none. Box and LOI lists filter the account's letters by inbox or
 * outbox and by tag, sort them newest first and then page them. UploadLetterPhoto records a photo
 * url in state.letterPhotos, and SendEmf accepts only urls recorded there. SendEmf charges the
 * letter price in stamps or credits, stores the new letter and marks the letters it answers as
 * replied. BuyPrivatePhotoVideo charges for a locked attachment and marks it paid, after which
 * GetLetterDetail shows its url; opening a letter or LOI detail marks it read.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOCREDIT_HASSTAMP;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOSTAMP_NOCREDIT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_HASCREDIT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_NOCREDIT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOCREDIT_HASSTAMP;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOSTAMP_NOCREDIT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_HASCREDIT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_NOCREDIT;
import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP;

import com.quatelin.livemodule.httprequest.OnBuyPrivatePhotoVideoCallback;
import com.quatelin.livemodule.httprequest.OnCanSendEmfCallback;
import com.quatelin.livemodule.httprequest.OnGetEmfStatusCallback;
import com.quatelin.livemodule.httprequest.OnGetLetterBoxListCallback;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetLoiDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetLoiListCallback;
import com.quatelin.livemodule.httprequest.OnGetSendMailPriceCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.OnUploadLetterPhotoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterTag;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterType;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.PayFeeStatus;
import com.quatelin.livemodule.httprequest.item.LSAccessKeyStatus;
import com.quatelin.livemodule.httprequest.item.LSLetterAccessKeyInfoItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LetterAnchorDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterBuyAttachItem;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;
import com.quatelin.livemodule.httprequest.item.LoiDetailItem;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;

/**
 * Stand-in for letters and LOIs: the broadcasters' letters seeded in the data file, the member's letters stored as
 * they are sent (paid in credits or stamps), and private photos and videos bought from them.
 */
@Implements(RequestJniLoiLetter.class)
public class ShadowLiveRequestJniLoiLetter {

	static LetterAnchorDetailItem anchor(LiveState.Account account, String anchorId) {
		LiveState.Broadcaster anchor = LiveState.get().broadcaster(anchorId);
		if (anchor == null) {
			return new LetterAnchorDetailItem(anchorId, "", "", "", 0, "", false, false, false);
		}
		return new LetterAnchorDetailItem(anchor.id, anchor.coverUrl, anchor.photoUrl, anchor.nickName, anchor.age, anchor.country,
				anchor.online, anchor.isLive, account.following.contains(anchor.id));
	}

	private static LetterOrLoiListItem listItem(LiveState.Account account, LiveState.Letter letter) {
		LetterAnchorDetailItem anchor = anchor(account, letter.anchorId);
		String brief = letter.content.length() > 60 ? letter.content.substring(0, 60) : letter.content;
		return new LetterOrLoiListItem(anchor, letter.id, (int) letter.time, brief, !letter.images.isEmpty(), !letter.videos.isEmpty(),
				letter.read || letter.fromMember, letter.replied, letter.scheduleId != null, letter.accessKey != null, anchor.onlineStatus);
	}

	private static boolean tagged(LiveState.Account account, LiveState.Letter letter, int tag) {
		if (tag == LetterTag.UnRead.ordinal()) {
			return !letter.read && !letter.fromMember;
		} else if (tag == LetterTag.UnReplied.ordinal()) {
			return !letter.replied && !letter.fromMember;
		} else if (tag == LetterTag.Replied.ordinal()) {
			return letter.replied;
		} else if (tag == LetterTag.Folow.ordinal()) {
			return account.following.contains(letter.anchorId);
		}
		return true;
	}

	/** Letters (or LOIs) of the box, the latest first. */
	private static List<LetterOrLoiListItem> box(LiveState.Account account, boolean loi, boolean outbox, int tag, int pageIndex, int pageSize) {
		List<LiveState.Letter> letters = new ArrayList<>();
		for (LiveState.Letter letter : account.letters) {
			if (letter.loi == loi && letter.fromMember == outbox && tagged(account, letter, tag)) {
				letters.add(letter);
			}
		}
		letters.sort((a, b) -> Long.compare(b.time, a.time));
		List<LetterOrLoiListItem> items = new ArrayList<>();
		for (LiveState.Letter letter : LiveState.page(letters, pageIndex, pageSize)) {
			items.add(listItem(account, letter));
		}
		return items;
	}

	@Implementation
	protected static long GetLetterBoxList(int type, int tag, int pageIndex, int pageSize, OnGetLetterBoxListCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetLetterBoxList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LetterOrLoiListItem[] items = box(account, false, type == LetterType.OutBox.ordinal(), tag, pageIndex, pageSize)
				.toArray(new LetterOrLoiListItem[0]);
		return LiveState.answer(() -> callback.onGetLetterBoxList(true, LiveState.ok(), "", items));
	}

	@Implementation
	protected static long GetLoiList(int tag, int pageIndex, int pageSize, OnGetLoiListCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetLoiList(false, LiveState.expired(), LiveState.noSession(), null));
		}
		LetterOrLoiListItem[] items = box(account, true, false, tag, pageIndex, pageSize).toArray(new LetterOrLoiListItem[0]);
		return LiveState.answer(() -> callback.onGetLoiList(true, LiveState.ok(), "", items));
	}

	@Implementation
	protected static long GetSendMailPrice(int lsLetterType, OnGetSendMailPriceCallback onGetSendMailPriceCallback) {
		LiveState state = LiveState.get();
		// The app asks with the number of photos it attaches.
		int photos = Math.max(0, lsLetterType);
		double credit = state.price("letterCredit") + photos * state.price("sendPhotoCredit");
		double stamp = state.price("letterStamp") + photos * state.price("sendPhotoStamp");
		return LiveState.answer(() -> onGetSendMailPriceCallback.onGetSendMailPrice(true, LiveState.ok(), "", credit, stamp));
	}

	@Implementation
	protected static long BuyPrivatePhotoVideo(String photoVideoID, String sessionId, int lsLetterType,
			OnBuyPrivatePhotoVideoCallback onBuyPrivatePhotoVideoCallback) {
		OnBuyPrivatePhotoVideoCallback callback = onBuyPrivatePhotoVideoCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onBuyPrivatePhotoVideo(false, LiveState.expired(), LiveState.noSession(), null));
		}
		// The app gives the letter id first and the photo or video id second.
		LiveState.Letter letter = state.letter(account, photoVideoID);
		LiveState.Attachment attachment = null;
		boolean video = false;
		if (letter != null) {
			for (LiveState.Attachment image : letter.images) {
				if (image.id.equals(sessionId)) {
					attachment = image;
				}
			}
			for (LiveState.Attachment clip : letter.videos) {
				if (clip.id.equals(sessionId)) {
					attachment = clip;
					video = true;
				}
			}
		}
		if (attachment == null) {
			return LiveState.answer(() -> callback.onBuyPrivatePhotoVideo(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("photo or video"), null));
		}
		if (!attachment.free && !attachment.paid) {
			Backend.Member member = state.member();
			double credits = state.price(video ? "videoCredit" : "photoCredit");
			double stamps = state.price(video ? "videoStamp" : "photoStamp");
			boolean hasCredit = member.credits >= credits;
			boolean hasStamp = member.stamps >= stamps;
			int error = -1;
			if (lsLetterType == LetterCommsumeType.Stamp.ordinal()) {
				if (!state.chargeStamps(stamps, video ? "Private video" : "Private photo", letter.id)) {
					error = video ? (hasCredit ? HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_HASCREDIT : HTTP_LCC_ERR_LETTER_BUYPVIDEO_USESTAMP_NOSTAMP_NOCREDIT).ordinal()
							: (hasCredit ? HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_HASCREDIT : HTTP_LCC_ERR_LETTER_BUYPHOTO_USESTAMP_NOSTAMP_NOCREDIT).ordinal();
				}
			} else if (!state.chargeCredits(credits, video ? "Private video" : "Private photo", letter.id)) {
				error = video ? (hasStamp ? HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOCREDIT_HASSTAMP : HTTP_LCC_ERR_LETTER_BUYPVIDEO_USECREDIT_NOSTAMP_NOCREDIT).ordinal()
						: (hasStamp ? HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOCREDIT_HASSTAMP : HTTP_LCC_ERR_LETTER_BUYPHOTO_USECREDIT_NOSTAMP_NOCREDIT).ordinal();
			}
			if (error >= 0) {
				int code = error;
				return LiveState.answer(() -> callback.onBuyPrivatePhotoVideo(false, code, LiveState.noCredit(), null));
			}
			attachment.paid = true;
		}
		LetterBuyAttachItem item = new LetterBuyAttachItem(letter.id, attachment.id, video ? attachment.cover : attachment.url, video ? attachment.url : "");
		return LiveState.answer(() -> callback.onBuyPrivatePhotoVideo(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long GetEmfStatus(String taskID, OnGetEmfStatusCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.Letter letter = account == null ? null : state.letter(account, taskID);
		if (letter == null) {
			return LiveState.answer(() -> callback.onGetEmfStatus(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("letter"), false));
		}
		// A letter has been paid for once it was sent or opened.
		boolean charged = letter.fromMember || letter.read;
		return LiveState.answer(() -> callback.onGetEmfStatus(true, LiveState.ok(), "", charged));
	}

	/**
	 * As the app calls it: the broadcaster, the LOI and the letter replied to, the text, the uploaded photos' urls, how it
	 * is paid, the say-hi replied to, and for a schedule letter the zone id, the start time and the minutes.
	 */
	@Implementation
	protected static long SendEmf(String userId, String strSubject, String strContent, String strOpenPhotoOrVideoId, String[] photoId,
			int lsLetterType, String strOneLocalPhotoPath, boolean nVideoLengthForMSEL, String lsrequestID, String queryString,
			int interID, boolean isDraft, OnSendEmfCallback onSendEmfCallback) {
		OnSendEmfCallback callback = onSendEmfCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onSendEmf(false, LiveState.expired(), LiveState.noSession(), ""));
		}
		LiveState.Broadcaster anchor = state.broadcaster(userId);
		if (anchor == null) {
			return LiveState.answer(() -> callback.onSendEmf(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster"), ""));
		}
		String content = strOpenPhotoOrVideoId == null ? "" : strOpenPhotoOrVideoId.trim();
		if (content.isEmpty()) {
			return LiveState.answer(() -> callback.onSendEmf(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please write your letter.", ""));
		}
		String[] photos = photoId == null ? new String[0] : photoId;
		for (String url : photos) {
			if (!state.letterPhotos.containsKey(url)) {
				return LiveState.answer(() -> callback.onSendEmf(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("photo"), ""));
			}
		}
		LiveState.ScheduleInvite invite = null;
		if (nVideoLengthForMSEL) {
			invite = ShadowLiveRequstJniScheduleInvite.newInvite(state, anchor, LSScheduleInviteType.Emf.ordinal(), lsrequestID, queryString, interID);
			if (invite == null) {
				return LiveState.answer(() -> callback.onSendEmf(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please choose a valid start time.", ""));
			}
		}
		double credits = state.price("letterCredit") + photos.length * state.price("sendPhotoCredit");
		double stamps = state.price("letterStamp") + photos.length * state.price("sendPhotoStamp");
		boolean paid;
		if (lsLetterType == LetterCommsumeType.Stamp.ordinal()) {
			paid = state.chargeStamps(stamps, "Letter", anchor.id);
		} else if (lsLetterType == LetterCommsumeType.Credit.ordinal()) {
			paid = state.chargeCredits(credits, "Letter", anchor.id);
		} else {
			// No choice made: stamps first, then credits.
			paid = state.chargeStamps(stamps, "Letter", anchor.id) || state.chargeCredits(credits, "Letter", anchor.id);
		}
		if (!paid) {
			return LiveState.answer(() -> callback.onSendEmf(false, LiveState.err(HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP),
					"You do not have enough credits or stamps.", ""));
		}
		LiveState.Letter letter = new LiveState.Letter();
		letter.id = state.newId("LT");
		letter.anchorId = anchor.id;
		letter.content = content;
		letter.fromMember = true;
		letter.read = true;
		letter.time = LiveState.now();
		for (String url : photos) {
			LiveState.Attachment image = new LiveState.Attachment();
			image.id = state.letterPhotos.get(url);
			image.url = url;
			image.free = true;
			image.desc = "";
			letter.images.add(image);
		}
		if (invite != null) {
			account.scheduleInvites.add(invite);
			letter.scheduleId = invite.id;
			invite.refId = letter.id;
		}
		// The letter, LOI or say-hi answered is now replied.
		for (String replied : new String[] {strSubject, strContent, strOneLocalPhotoPath}) {
			LiveState.Letter old = replied == null || replied.isEmpty() ? null : state.letter(account, replied);
			if (old != null) {
				old.replied = true;
			}
		}
		account.letters.add(letter);
		String emfId = letter.id;
		return LiveState.answer(() -> callback.onSendEmf(true, LiveState.ok(), "", emfId));
	}

	@Implementation
	protected static long GetLetterDetail(String id, OnGetLetterDetailCallback onGetLetterDetailCallback) {
		OnGetLetterDetailCallback callback = onGetLetterDetailCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.Letter letter = account == null ? null : state.letter(account, id);
		if (letter == null || letter.loi) {
			return LiveState.answer(() -> callback.onGetLetterDetail(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("letter"), null));
		}
		letter.read = true;
		List<LetterImgListItem> images = new ArrayList<>();
		for (LiveState.Attachment image : letter.images) {
			boolean open = image.free || image.paid;
			images.add(new LetterImgListItem(image.id, image.free, (open ? PayFeeStatus.Paid : PayFeeStatus.UnPaid).ordinal(), image.desc,
					open ? image.url : "", open ? image.url : "", image.url.replace(".jpg", "-blur.jpg")));
		}
		List<LetterVideoListItem> videos = new ArrayList<>();
		for (LiveState.Attachment video : letter.videos) {
			boolean open = video.free || video.paid;
			videos.add(new LetterVideoListItem(video.id, video.free, (open ? PayFeeStatus.Paid : PayFeeStatus.UnPaid).ordinal(), video.desc,
					video.cover, video.cover, open ? video.url : "", video.duration));
		}
		LSLetterAccessKeyInfoItem keyInfo = null;
		if (letter.accessKey != null) {
			LiveState.PremiumVideo video = state.video(letter.videoId);
			boolean used = account.unlocked.contains(video.id);
			keyInfo = new LSLetterAccessKeyInfoItem(video.id, video.title, video.description, video.duration, video.coverUrl,
					video.coverUrl.replace(".png", ".gif"), letter.accessKey, (used ? LSAccessKeyStatus.used : LSAccessKeyStatus.unused).ordinal(),
					ShadowLiveRequestJniPremiumVideo.KEY_VALID_SECONDS, (int) LiveState.now());
		}
		LiveState.ScheduleInvite invite = letter.scheduleId == null ? null : state.invite(account, letter.scheduleId);
		LetterDetailItem item = new LetterDetailItem(anchor(account, letter.anchorId), letter.id, (int) letter.time, letter.content,
				images.toArray(new LetterImgListItem[0]), videos.toArray(new LetterVideoListItem[0]), keyInfo,
				invite == null ? null : ShadowLiveRequstJniScheduleInvite.detail(invite));
		return LiveState.answer(() -> callback.onGetLetterDetail(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long GetLoiDetail(String letterId, OnGetLoiDetailCallback onGetLoiDetailCallback) {
		OnGetLoiDetailCallback callback = onGetLoiDetailCallback;
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		LiveState.Letter loi = account == null ? null : state.letter(account, letterId);
		if (loi == null || !loi.loi) {
			return LiveState.answer(() -> callback.onGetLoiDetail(false, LiveState.err(HTTP_LCC_ERR_FAIL),
					account == null ? LiveState.noSession() : LiveState.notFound("LOI"), null));
		}
		loi.read = true;
		List<LoiImgListItem> images = new ArrayList<>();
		for (LiveState.Attachment image : loi.images) {
			images.add(new LoiImgListItem(image.url));
		}
		List<LoiVideoListItem> videos = new ArrayList<>();
		for (LiveState.Attachment video : loi.videos) {
			videos.add(new LoiVideoListItem(video.cover, video.url, video.duration));
		}
		LoiDetailItem item = new LoiDetailItem(anchor(account, loi.anchorId), loi.id, (int) loi.time, loi.content, loi.replied,
				images.toArray(new LoiImgListItem[0]), videos.toArray(new LoiVideoListItem[0]));
		return LiveState.answer(() -> callback.onGetLoiDetail(true, LiveState.ok(), "", item));
	}

	@Implementation
	protected static long CanSendEmf(String userID, OnCanSendEmfCallback onCanSendEmfCallback) {
		LiveState state = LiveState.get();
		if (state.account() == null) {
			return LiveState.answer(() -> onCanSendEmfCallback.onCanSendEmf(false, LiveState.expired(), LiveState.noSession()));
		}
		if (state.broadcaster(userID) == null) {
			return LiveState.answer(() -> onCanSendEmfCallback.onCanSendEmf(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.notFound("broadcaster")));
		}
		return LiveState.answer(() -> onCanSendEmfCallback.onCanSendEmf(true, LiveState.ok(), ""));
	}

	/** As the app calls it: the local file path, then the file name. The photo gets the url (and id) that SendEmf takes. */
	@Implementation
	protected static long UploadLetterPhoto(String strRequestId, String strFilePath, OnUploadLetterPhotoCallback onUploadLetterPhotoCallback) {
		OnUploadLetterPhotoCallback callback = onUploadLetterPhotoCallback;
		LiveState state = LiveState.get();
		if (state.account() == null) {
			return LiveState.answer(() -> callback.onUploadLetterPhoto(false, LiveState.expired(), LiveState.noSession(), "", "", ""));
		}
		if (strRequestId == null || !new File(strRequestId).isFile()) {
			return LiveState.answer(() -> callback.onUploadLetterPhoto(false, LiveState.err(HTTP_LCC_ERR_FAIL), "The photo could not be read.", "", "", ""));
		}
		String id = state.newId("LP");
		String url = "http://127.0.0.1/letter/" + id + ".jpg";
		state.letterPhotos.put(url, id);
		return LiveState.answer(() -> callback.onUploadLetterPhoto(true, LiveState.ok(), "", url, id, strFilePath == null ? "" : strFilePath));
	}
}
