/*
 * Ties the live login to the Backend dating session. GetAuthToken hands out that session's id and
 * token, and DoLogin succeeds only when loginByToken finds a session whose id equals sid, which
 * becomes LiveState.liveSession. A phone code is stored on the account and in Backend.phoneCodes,
 * and one correct check marks the phone verified and clears the code.
 */
package serverstub.live;

import static com.quatelin.livemodule.httprequest.item.HttpLccErrType.HTTP_LCC_ERR_FAIL;

import com.quatelin.livemodule.httprequest.OnGetCommonPhoneVerifyCodeCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnRequestSidCallback;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serverstub.Backend;

/**
 * Stand-in for the live login: the auth token is the dating session's token, and DoLogin opens the live session on it.
 */
@Implements(RequestJniAuthorization.class)
public class ShadowLiveRequestJniAuthorization {

	@Implementation
	protected static long GetAuthToken(int siteId, OnRequestSidCallback callback) {
		Backend.Session session = Backend.get().session;
		if (session == null) {
			return LiveState.answer(() -> callback.onRequestSid(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.noSession(), "", ""));
		}
		String sid = session.sessionId;
		String token = session.token;
		return LiveState.answer(() -> callback.onRequestSid(true, LiveState.ok(), "", sid, token));
	}

	@Implementation
	protected static long DoLogin(String authToken, String sid, String deviceId, String versionCode, String model,
			String manufacturer, OnRequestCallback callback) {
		LiveState state = LiveState.get();
		Backend.Session session = authToken == null ? null : Backend.get().loginByToken(authToken);
		if (session == null || !session.sessionId.equals(sid)) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), "The login token is not valid."));
		}
		state.liveSession = session;
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}

	@Implementation
	protected static long GetCommonPhoneVerifyCode(String countryCode, String phoneNo, String deviceId, int vCodeType,
			OnGetCommonPhoneVerifyCodeCallback callback) {
		LiveState state = LiveState.get();
		LiveState.Account account = state.account();
		if (account == null) {
			return LiveState.answer(() -> callback.onGetCommonPhoneVerifyCode(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.noSession(), ""));
		}
		if (phoneNo == null || phoneNo.trim().isEmpty()) {
			return LiveState.answer(() -> callback.onGetCommonPhoneVerifyCode(false, LiveState.err(HTTP_LCC_ERR_FAIL), "Please enter your phone number.", ""));
		}
		account.orderPhoneCode = state.newCode();
		Backend.get().phoneCodes.put(phoneNo, account.orderPhoneCode);
		String token = state.newId("VT");
		return LiveState.answer(() -> callback.onGetCommonPhoneVerifyCode(true, LiveState.ok(), "", token));
	}

	@Implementation
	protected static long CheckCommonPhoneVerifyCode(String verifyCode, String deviceId, int vCodeType, OnRequestCallback callback) {
		LiveState.Account account = LiveState.get().account();
		if (account == null) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), LiveState.noSession()));
		}
		if (account.orderPhoneCode == null || !account.orderPhoneCode.equals(verifyCode)) {
			return LiveState.answer(() -> callback.onRequest(false, LiveState.err(HTTP_LCC_ERR_FAIL), "The verification code is wrong."));
		}
		account.orderPhoneVerified = true;
		account.orderPhoneCode = null;
		return LiveState.answer(() -> callback.onRequest(true, LiveState.ok(), ""));
	}
}
