package com.quatelin.livemodule.liveshow.urlhandle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.liveroom.BaseCommonFullScreenLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

import app.im.model.PaymentOrder;

/**
 * Opens the live screen a module link (see LiveUrlBuilder) points at. Links of another service
 * or an unknown module are not handled.
 */
public class UrlHandler {

    private static final String SERVICE_LIVE = "live";

    private Context context;

    public UrlHandler(Context context) {
        this.context = context;
    }

    /**
     * @return true when the link was opened
     */
    public boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || !SERVICE_LIVE.equals(uri.getQueryParameter(CoreUrlHelper.KEY_SERVICE))) {
            return false;
        }
        String module = uri.getQueryParameter(CoreUrlHelper.KEY_MODULE);
        if (module == null) {
            return false;
        }
        String anchorId = param(uri, "anchorid");
        switch (module) {
            case "liveroom":
                // A live anchor's public room has her id; one-on-one rooms need an invitation the
                // IM layer does not send, so those links are not handled.
                if (!"0".equals(uri.getQueryParameter("liveshowtype")) || TextUtils.isEmpty(anchorId)) {
                    return false;
                }
                context.startActivity(BaseCommonFullScreenLiveRoomActivity.createIntent(context, PayPublicLiveRoomActivity.class, anchorId));
                return true;
            case "livechat":
                LiveChatTalkActivity.launch(context, anchorId, param(uri, "anchorname"), param(uri, "anchorphoto"));
                return true;
            case "sendmail":
                MailReplyActivity.start(context, anchorId);
                return true;
            case "addcredit":
                LiveShowManager.getInstance().openPayment(context, new PaymentOrder(param(uri, "ordertype"), "", param(uri, "number")));
                return true;
            case "login":
                LoginManager.getInstance().login(param(uri, "loginname"));
                return true;
            default:
                return false;
        }
    }

    private String param(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }
}
