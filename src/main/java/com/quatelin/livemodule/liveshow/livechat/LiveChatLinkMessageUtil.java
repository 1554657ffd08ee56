/*
 * Turns chat message HTML into text whose links start in-app purchases. htmlToLinkedText parses
 * the HTML with Html.fromHtml and passes the result to convertLinks. convertLinks copies that
 * result into a SpannableStringBuilder and swaps each URLSpan for a ClickableSpan over the same
 * range. On a click, the original URL is compared with two local link strings to open a
 * chat-minutes or credits payment order through LiveShowManager; any other URL does nothing. The
 * stored Context is used for both the payment call and the link color.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import app.im.model.PaymentOrder;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;

public class LiveChatLinkMessageUtil {

    private Context context;
    /**
     * These URL strings are matched by exact equality on click, so an anchor must carry one of
     * them to start a purchase.
     */
    private final String chatMinLink = "localLink://www.buyChatMin";
    private final String creditsLink = "localLink://www.buyCredits";

    public LiveChatLinkMessageUtil(Context context) {
        this.context = context;
    }

    /**
     * Replaces a URLSpan with a clickable span that opens the matching purchase page.
     */
    private void replaceWithClickableSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {
        // The range is read before the URLSpan is removed, because the builder no longer reports a
        // position for it afterwards.
        final int start = ssb.getSpanStart(urlSpan);
        final int end = ssb.getSpanEnd(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("LiveChatLinkMessageUtil", "URL-click:" + urlSpan.getURL());

                if (urlSpan.getURL().equals(chatMinLink)) {
                    PaymentOrder order = new PaymentOrder(LSOrderType.chatMin);
                    LiveShowManager.getInstance().openPayment(context, order);
                } else if (urlSpan.getURL().equals(creditsLink)) {
                    PaymentOrder order = new PaymentOrder(LSOrderType.credit);
                    LiveShowManager.getInstance().openPayment(context, order);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.linkColor = context.getResources().getColor(R.color.common_normal_orange);
                super.updateDrawState(ds);
            }

        };
        ssb.removeSpan(urlSpan);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable range.
        ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public CharSequence convertLinks(Spanned text) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (final URLSpan urlSpan : spans) {
            replaceWithClickableSpan(ssb, urlSpan);

        }
        return ssb;
    }

    public CharSequence htmlToLinkedText(String content) {
        Spanned spanned = Html.fromHtml(content);
        return convertLinks(spanned);
    }
}
