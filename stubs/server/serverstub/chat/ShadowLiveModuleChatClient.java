package serverstub.chat;

import com.quatelin.livemodule.livechat.jni.LiveChatClient;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the live module's native live chat client: the chat with broadcasters on the live
 * session, answered from the ChatServer through the listener given to Init, on the main looper.
 */
@Implements(LiveChatClient.class)
public class ShadowLiveModuleChatClient {

	@Implementation
	protected static boolean Init(LiveChatClientListener listener) {
		ChatServer.liveChatListener = listener;
		return listener != null;
	}

	@Implementation
	protected static boolean SendTextMessage(String womanId, String message, int ticket) {
		LiveChatClientListener listener = ChatServer.liveChatListener;
		if (listener == null) {
			return false;
		}
		LiveChatErrType errType = ChatServer.get().sendLiveChat(womanId, message);
		String errMsg = errType == LiveChatErrType.Success ? "" : errMsg(errType);
		Backend.answer(() -> listener.OnSendTextMessage(errType, errMsg, womanId, ticket));
		return true;
	}

	static String errMsg(LiveChatErrType errType) {
		switch (errType) {
			case ConnectFail:
				return "Please log in again.";
			case NoMoney:
				return "You do not have enough credits.";
			case NoMoneyOrChatMin:
				return "You have no chat minutes or credits left.";
			case SideOffline:
				return "She is off line.";
			default:
				return "The request failed.";
		}
	}
}
