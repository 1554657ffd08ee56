/*
 * Shows a centred dialog for a user short of credit, with two ways to continue: buy credits, or
 * buy one of the stamp products listed. initView builds a highlighted title, an HTML description,
 * a tips line with a tappable link that opens a stamp explanation, and the product list, and then
 * starts loading stamp prices. Prices arrive through a callback wrapped in an RxJava Observable.
 * The results are moved to the main thread and handed to the adapter. Every purchase path starts a
 * payment through LiveShowManager and then dismisses the dialog. destroy disposes the pending
 * price request.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.widget.RecycleViewDivider;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPostStampsPriceListCallback;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.mail.credit.MailCreditUtils;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

/**
 * no credit dialog
 * */
public class ScheduleNoCreditDialog extends BaseCommonDialog implements View.OnClickListener{

    private RecyclerView stampProductList;
    private ScheduleStampProductAdapter stampProductAdapter;
    /**
     * Subscription for the stamp price request. It is kept so destroy can dispose it and a late
     * reply no longer reaches the adapter.
     */
    private Disposable requestDisposable;

    public ScheduleNoCreditDialog(Context context) {
        super(context, R.layout.dialog_schedule_normal_no_credit);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = getDialogNormalWidth();
        setDialogParams(params);
        // The dialog is not cancelable. The close icon, the buy-credits link and a stamp item each
        // call dismiss themselves.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View contentView) {
        TextView title = contentView.findViewById(R.id.tv_title);
        setupTitle(title);

        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tvStampTips = contentView.findViewById(R.id.tvDescTitle);
        tvStampTips.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_post_stamp_to_tips)));

        setupTipsText(contentView.findViewById(R.id.tvTriffTips));

        TextView tvBuyCredit = contentView.findViewById(R.id.tvBuyCredits);
        // setFlags replaces every paint flag with the underline alone, so anti-aliasing has to be
        // switched back on afterwards.
        tvBuyCredit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBuyCredit.getPaint().setAntiAlias(true);
        tvBuyCredit.setOnClickListener(this);

        stampProductList = contentView.findViewById(R.id.rlStampProducts);
        //init layout manager
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        stampProductList.setLayoutManager(manager);
        //fixed item size
        stampProductList.setHasFixedSize(true);
        //add dividerItem
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        stampProductList.addItemDecoration(divider);
        //init adapter
        stampProductAdapter = new ScheduleStampProductAdapter(mContext);
        // Tapping a stamp product starts a stamp payment for that item and closes the dialog.
        stampProductAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //购买邮票
                PostStampsPriceItem itemBean = stampProductAdapter.getItemBean(position);
                // If no item exists at the position, an empty stamp id is sent rather than
                // failing.
                String stampId = itemBean!=null ? itemBean.itemCode : "";
                LiveShowManager.getInstance().startPayment(mContext,
                        new PaymentOrder(LSOrderType.stamp,"",stampId));
                dismiss();
            }
        });
        stampProductList.setAdapter(stampProductAdapter);

        // Loading starts only after the adapter is assigned, because updateProducts does nothing
        // while the adapter is null.
        loadStampPrices();
    }

    /**
     * Places the save-up text inside the title string, then colours and bolds exactly that
     * substring. indexOf finds the span wherever the translated title puts it. For example, a
     * 12-character save-up text found at index 5 gets spans covering 5 to 17.
     */
    private void setupTitle(TextView title){
        String saveUpAmount = ScheduleZoneAndPriceDataManager.getInstance().getScheduleSaveUp();
        String saveUpTips = mContext.getString(R.string.save_up_to, saveUpAmount);
        String titleStr = mContext.getString(R.string.schedule_ooo_mail_send_nomoney_title, saveUpTips);
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString ss = new SpannableString(titleStr);
        int start = titleStr.indexOf(saveUpTips);
        int end = start + saveUpTips.length();
        ss.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(ss);
    }

    private void setupTipsText(TextView tvTriffTice){
        // A transparent highlight stops the link from showing a coloured background while it is
        // pressed.
        tvTriffTice.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        String tips2 = mContext.getResources().getString(R.string.get_post_stamp_tips2);
        // The first tips string is plain text. The second is appended as a span, so only that
        // second part can be tapped.
        tvTriffTice.setText(mContext.getResources().getString(R.string.get_post_stamp_tips1));
        SpannableString spannableString = new SpannableString(tips2);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //弹出邮票说明对话框
                MaterialDialogAlert alert = new MaterialDialogAlert(mContext);
                CharSequence stampTips = MailCreditUtils.getStampTips(mContext);
                alert.setMessage(stampTips);
                alert.addButton(alert.createButton(mContext.getResources().getString(R.string.common_btn_ok), null));
                alert.show();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true);
            }
        };
        // The clickable span covers the whole second tips string.
        spannableString.setSpan(clickableSpan, 0, tips2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTriffTice.append(spannableString);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        tvTriffTice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化邮票商品信息
     * */
    private void loadStampPrices(){
        // Turns the callback-style price request into an Observable. Each callback emits one
        // ResponseResult, and the stream is never completed. observeOn moves handling to the main
        // thread, so the adapter is only touched there.
        requestDisposable = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetPostStampsPriceList(new OnGetPostStampsPriceListCallback() {
                    @Override
                    public void onGetPostStampsPriceList(boolean success, int errCode, String errMsg, PostStampsPriceItem[] prices) {
                        // The prices array travels in the result's data field and is cast back to
                        // PostStampsPriceItem[] in accept.
                        ResponseResult result = new ResponseResult(success, errCode, errMsg, prices);
                        emitter.onNext(result);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // On failure or missing data nothing changes, and the list stays as it
                        // was.
                        if (result.success && result.data != null) {
                            PostStampsPriceItem[] items = (PostStampsPriceItem[]) result.data;
                            updateProducts(items);
                        }
                    }
                });
    }

    /**
     * A null or empty array keeps the items already shown instead of clearing them.
     */
    private void updateProducts(PostStampsPriceItem[] items) {
        if(items!=null && items.length>0 && stampProductAdapter!=null){
            stampProductAdapter.setData(Arrays.asList(items));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(requestDisposable!=null){
            requestDisposable.dispose();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dispatches on the clicked view's id. Only the close icon and the buy-credits link register
     * this listener.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tvBuyCredits) {
            // The credit order fills the second PaymentOrder argument and leaves the third empty.
            // This is the reverse of the stamp order, which sends the stamp id in the third.
            LiveShowManager.getInstance().startPayment(mContext,
                    new PaymentOrder(LSOrderType.credit, "B12", ""));
            dismiss();

        }
    }

}
