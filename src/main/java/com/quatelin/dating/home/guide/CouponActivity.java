/*
 * Shows coupon counts and a recommended-lady view after the guide. onCreate sets up the views and
 * then requests counts. The result is delivered on the main thread and either fills the coupon
 * rows or finishes the activity. A missing item, or zero for both counts, hides the coupon section
 * and tells the recommend view to show all. The recommend view then loads, and it closes this
 * screen on a failed load or after opening a lady's detail. Every exit goes through finish, which
 * plays the fade transition.
 */
package com.quatelin.dating.home.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.RecommendLadyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CouponActivity extends AnalyticsFragmentActivity {
    private ImageView closeButton;
    private LinearLayout bodyLayout;
    private LinearLayout couponLayout;
    private ConstraintLayout chatCouponLayout;
    private ConstraintLayout shCouponLayout;
    private TextView chatCouponText;
    private TextView shCouponText;
    private RecommendLadyView recommendView;
    private TextView noteText;
    private ProgressBar loadingBar;

    private void initData() {
        // Wraps the callback request in an Observable. The callback builds one HttpRespObject,
        // emits it and completes. There is no subscribeOn, so the request starts on the
        // subscribing thread, while observeOn moves the result to the main thread before any view
        // is touched.
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                // GetCount takes sixteen positional boolean flags; here only the second, eighth
                // and sixteenth are true.
                RequestOperator.getInstance().GetCount(
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        true, new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean isSuccess, String errno, String errMsg, OtherGetCountItem item) {
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errMsg, item);
                        emitter.onNext(resp);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject httpRespObject) throws Exception {
                // A failed request finishes the screen without showing any coupon.
                if (httpRespObject.isSuccess) {
                    showCoupons(httpRespObject);
                } else {
                    closeOnError();
                }
            }
        });
    }

    /**
     * 与获取到的SayHi count相同
     * 对于AsiaMe和LatamDate站点，不显示SayHi Coupon
     */
    private int getSayHiCount(OtherGetCountItem item) {
        // For example, sayHiCanSendNum 5 on an AsiaMe site becomes 0, so showCoupons leaves the
        // say-hi row hidden.
        int count = item.sayHiCanSendNum;
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        if (webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe
                || webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) {
            count = 0;
        }
        return count;
    }

    /**
     * context must be an Activity. The cast comes after startActivity, so any other Context throws
     * ClassCastException after the start request has already been sent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    private void closeOnError() {
        finish();
    }

    private void showCoupons(HttpRespObject httpRespObject) {

        // The loading bar and body swap here in every success case, before the item is inspected.
        loadingBar.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.VISIBLE);
        OtherGetCountItem item = (OtherGetCountItem) httpRespObject.data;
        if (item != null) {
            int sayHiCan = getSayHiCount(item);
            int chatCount = item.chatCoupon;
            // For example, chatCoupon 2 with say-hi 0 shows only the chat row with the text 2.
            // Both at 0 hides the whole coupon section, just as a null item does.
            if (chatCount == 0 && sayHiCan == 0) {
                couponLayout.setVisibility(View.GONE);
                recommendView.showAll();
            } else {
                if (chatCount > 0) {
                    chatCouponLayout.setVisibility(View.VISIBLE);
                    chatCouponText.setText(String.valueOf(item.chatCoupon));
                }
                if (sayHiCan > 0) {
                    shCouponLayout.setVisibility(View.VISIBLE);
                    shCouponText.setText(String.valueOf(sayHiCan));
                }
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            recommendView.showAll();
        }

        // Runs in every case after the coupon section is settled. A failed load finishes the
        // activity even when coupons were shown.
        recommendView.loadData(new RecommendLadyView.OnRecommendsEventListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (!isSuccess) {
                    closeOnError();
                }
            }

            @Override
            public void onVideoDetailClicked(LadyHomeRecommendItem item) {
                // The detail screen is launched before this one finishes.
                LadyDetailActivity.launch(CouponActivity.this, item.womanId, true, false);
                finish();
            }
        });
    }

    private void setupNoteText() {
        String s = getResources().getString(R.string.dialog_coupon_note);
        SpannableString spanableText = new SpannableString(s);
        String s2 = getResources().getString(R.string.dialog_coupon_note_link);
        // The link text must occur inside the note text. Otherwise indexOf gives -1 and setSpan
        // throws IndexOutOfBoundsException. Tapping the span finishes the screen.
        spanableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(CouponActivity.this, R.color.color_ff9428));
                ds.setUnderlineText(true);
            }
        }, s.indexOf(s2), s.indexOf(s2) + s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noteText.setText(spanableText);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        noteText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit: the close button, errors, the note link and a detail click.
        overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    public void initViews() {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_full)
                .statusBarDarkFont(true)
                .init();
        loadingBar = findViewById(R.id.pb_loading);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bodyLayout = findViewById(R.id.ll_body);
        couponLayout = findViewById(R.id.ll_coupon);

        chatCouponLayout = findViewById(R.id.cl_chat_coupon);
        shCouponLayout = findViewById(R.id.cl_sh_coupon);
        chatCouponText = findViewById(R.id.txt_chat_coupon);
        shCouponText = findViewById(R.id.txt_sh_coupon);
        recommendView = findViewById(R.id.rlv);

        noteText = findViewById(R.id.tv_note);
        // Called after noteText is found, since it writes into that view.
        setupNoteText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews, so the views exist when the result arrives.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in initViews.
        ImmersionBar.with(this).destroy();
    }
}
