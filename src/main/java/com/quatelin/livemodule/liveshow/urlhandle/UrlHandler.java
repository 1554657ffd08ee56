/*
 * Turns a link into a live screen. handleUrl parses the link, checks that its service parameter is
 * live, then switches on the module parameter to start the matching activity or action. Each case
 * reads its own query parameters through param, so missing ones become empty strings. The result
 * is true once a screen or action was started and false for any link it rejects.
 */
package com.quatelin.livemodule.liveshow.urlhandle;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.flowergift.store.FlowersAnchorStoreActivity;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.liveroom.BaseCommonFullScreenLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.HangOutLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.NormalPrivateLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.mail.MailListActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailRecvDetailActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOOOMailSendDetailActivity;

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
        // Opaque URIs such as mailto links are rejected here, before getQueryParameter, which
        // throws on them.
        if (!uri.isHierarchical() || !SERVICE_LIVE.equals(uri.getQueryParameter(CoreUrlHelper.KEY_SERVICE))) {
            return false;
        }
        String module = uri.getQueryParameter(CoreUrlHelper.KEY_MODULE);
        if (module == null) {
            return false;
        }
        // The anchor id is read once for all modules. A link without one gives an empty string,
        // and only the liveroom case checks for that.
        String anchorId = param(uri, "anchorid");
        switch (module) {
            case "liveroom":
                // A live anchor's public room has her id, and so has a one-on-one with her.
                if (TextUtils.isEmpty(anchorId)) {
                    return false;
                }
                // A liveshowtype of 1 opens a private room and 0 a paid public room; any other
                // value, or none, is rejected.
                if ("1".equals(uri.getQueryParameter("liveshowtype"))) {
                    context.startActivity(BaseCommonFullScreenLiveRoomActivity.createIntent(context, NormalPrivateLiveRoomActivity.class, anchorId));
                    return true;
                }
                if (!"0".equals(uri.getQueryParameter("liveshowtype"))) {
                    return false;
                }
                context.startActivity(BaseCommonFullScreenLiveRoomActivity.createIntent(context, PayPublicLiveRoomActivity.class, anchorId));
                return true;
            case "hangout":
                context.startActivity(BaseCommonFullScreenLiveRoomActivity.createIntent(context, HangOutLiveRoomActivity.class, anchorId));
                return true;
            case "giftflowerstore":
                FlowersAnchorStoreActivity.launch(context, anchorId);
                return true;
            case "maildetail":
                // The mail type is compared as text with the OutBox ordinal. A matching value
                // opens the sent-mail view, and anything else, or no value, opens the received
                // view.
                if (String.valueOf(RequestJniLoiLetter.LetterType.OutBox.ordinal()).equals(uri.getQueryParameter("mailtype"))) {
                    ScheduleOOOMailSendDetailActivity.start(context, param(uri, "mailid"));
                } else {
                    // The cast throws ClassCastException if this handler was built with a context
                    // that is not an Activity.
                    ScheduleOOOMailRecvDetailActivity.start((Activity) context, param(uri, "mailid"), anchorId, false, MailListActivity.REQUEST_MAIL_DETAIL);
                }
                return true;
            case "livechat":
                LiveChatTalkActivity.launch(context, anchorId, param(uri, "anchorname"), param(uri, "anchorphoto"));
                return true;
            case "sendmail":
                MailReplyActivity.start(context, anchorId);
                return true;
            case "addcredit":
                // The payment order takes ordertype and number from the link, with an empty string
                // as its middle argument.
                LiveShowManager.getInstance().openPayment(context, new PaymentOrder(param(uri, "ordertype"), "", param(uri, "number")));
                return true;
            case "login":
                LoginManager.getInstance().login(param(uri, "loginname"));
                return true;
            default:
                return false;
        }
    }

    /**
     * Turns a missing parameter into an empty string, so the screens started above never get null
     * from the link.
     */
    private String param(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }
}
