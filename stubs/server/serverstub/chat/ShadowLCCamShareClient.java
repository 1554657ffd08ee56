package serverstub.chat;

import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LCCamShareClient.CamShareClientErrorType;
import com.quatelin.livechat.LCCamShareClient.OnLCCamShareClientListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the native cam share client: invites, answers and the stream move through their states in the
 * ChatServer and are answered through the listener given to Init, on the main looper. There is no picture.
 * A lady with her cam on accepts the member's invite; connecting pays the first minute ("camShareMinute").
 */
@Implements(LCCamShareClient.class)
public class ShadowLCCamShareClient {

	@Implementation
	protected static boolean Init(OnLCCamShareClientListener listener) {
		ChatServer.camShareListener = listener;
		return listener != null;
	}

	/** Why a cam share with the lady cannot start now, or null. */
	private static CamShareClientErrorType refusal(ChatServer server, String targetId) {
		Backend backend = Backend.get();
		Backend.Lady lady = targetId == null ? null : backend.findLady(targetId);
		if (lady == null || !lady.online || !lady.camOnline) {
			return CamShareClientErrorType.CamshareTargetException;
		}
		Backend.Member member = server.member();
		if (member.credits < backend.price("camShareMinute")) {
			return CamShareClientErrorType.CamshareNoEnoughMoney;
		}
		return null;
	}

	@Implementation
	protected static boolean SendInvite(String host, String userId, String sid, String targetId) {
		OnLCCamShareClientListener listener = ChatServer.camShareListener;
		ChatServer server = ChatServer.get();
		if (listener == null || server.member() == null) {
			return false;
		}
		CamShareClientErrorType errType;
		String inviteId;
		synchronized (server) {
			errType = refusal(server, targetId);
			inviteId = errType == null ? Backend.get().newId("CS") : "";
			if (errType == null) {
				ChatServer.CamShare cam = new ChatServer.CamShare();
				cam.inviteId = inviteId;
				cam.accepted = true;
				server.camShares.put(targetId, cam);
			}
		}
		Backend.answer(() -> {
			listener.onCamShareInviteStart(targetId);
			listener.onCamShareInviteFinish(errType == null, false, errType == null ? CamShareClientErrorType.NONE : errType, targetId, inviteId);
		});
		return true;
	}

	/** Answers the lady's pending invite with that id. */
	@Implementation
	protected static boolean AnswerInvite(String host, String userId, String sid, String targetId, String inviteId) {
		OnLCCamShareClientListener listener = ChatServer.camShareListener;
		ChatServer server = ChatServer.get();
		if (listener == null || server.member() == null) {
			return false;
		}
		CamShareClientErrorType errType;
		synchronized (server) {
			ChatServer.CamShare cam = server.camShares.get(targetId);
			if (cam == null || !cam.fromLady || !cam.inviteId.equals(inviteId)) {
				errType = CamShareClientErrorType.CamshareInviteOverTime;
			} else {
				errType = refusal(server, targetId);
				if (errType == null) {
					cam.accepted = true;
				} else {
					server.camShares.remove(targetId);
				}
			}
		}
		Backend.answer(() -> listener.onCamShareInviteFinish(errType == null, true, errType == null ? CamShareClientErrorType.NONE : errType,
				targetId, inviteId));
		return true;
	}

	@Implementation
	protected static boolean CancelInvite(String targetId) {
		return remove(targetId);
	}

	@Implementation
	protected static boolean RejectInvite(String targetId, String inviteId) {
		return remove(targetId);
	}

	private static boolean remove(String targetId) {
		ChatServer server = ChatServer.get();
		synchronized (server) {
			return server.camShares.remove(targetId) != null;
		}
	}

	/** Opens the stream of an accepted invite, paying its first minute. */
	@Implementation
	protected static boolean Connect(String host, String userId, String userName, String targetId, String inviteId) {
		OnLCCamShareClientListener listener = ChatServer.camShareListener;
		ChatServer server = ChatServer.get();
		if (listener == null || server.member() == null) {
			return false;
		}
		CamShareClientErrorType errType = null;
		synchronized (server) {
			ChatServer.CamShare cam = server.camShares.get(targetId);
			if (cam == null || !cam.accepted || !cam.inviteId.equals(inviteId)) {
				errType = CamShareClientErrorType.CamshareServiceException;
			} else if (!cam.streaming) {
				Backend backend = Backend.get();
				if (backend.charge(backend.price("camShareMinute"))) {
					cam.streaming = true;
				} else {
					errType = CamShareClientErrorType.CamshareNoEnoughMoney;
				}
			}
		}
		CamShareClientErrorType failure = errType;
		Backend.answer(() -> {
			if (failure == null) {
				listener.onStreamMediaConnected(targetId);
			} else {
				listener.onCamShareClientFailed(targetId, failure);
			}
		});
		return true;
	}

	/** Ends the stream; the accepted invite stays, so the same cam share can be connected again. */
	@Implementation
	protected static boolean Hangup(String targetId, String reason) {
		ChatServer server = ChatServer.get();
		synchronized (server) {
			ChatServer.CamShare cam = server.camShares.get(targetId);
			if (cam != null) {
				cam.streaming = false;
			}
			return cam != null;
		}
	}

	@Implementation
	protected static boolean SetPaused(String targetId, boolean isPaused) {
		ChatServer server = ChatServer.get();
		synchronized (server) {
			ChatServer.CamShare cam = server.camShares.get(targetId);
			if (cam != null) {
				cam.paused = isPaused;
			}
			return cam != null;
		}
	}

	@Implementation
	protected static boolean SetLocalVideoEnabled(boolean isEnabled) {
		ChatServer server = ChatServer.get();
		synchronized (server) {
			server.localVideoEnabled = isEnabled;
		}
		return true;
	}
}
