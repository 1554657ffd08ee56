/*
 * Shows the dialog that follows an add-to-cart attempt for a gift and routes the user onward from
 * it. handleAddCartResponse is the entry point: a successful response leads to a success dialog,
 * and a failed one goes to handleAddCartError, which picks a dialog by error code. Every dialog is
 * shown through showTracked, which remembers it in shownDialog so dismissAddCartError can close it
 * later. Checkout buttons share openCheckout, which opens checkout for the anchorId given at
 * construction and logs an analytics event.
 */
package com.quatelin.dating.flowergift;

import android.content.Context;
import android.text.Html;

import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.dating.flowergift.bean.FlowersAddGiftResponseBean;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.dialog.FlowerGiftAddSuccessDialog;
import com.quatelin.dating.flowergift.dialog.FlowerGiftCartEmptyDialog;
import com.quatelin.dating.flowergift.dialog.FlowerGiftCommonTipDialog;
import com.quatelin.dating.googleanalytics.AnalyticsManager;

public class FlowersGiftAddCartErrorHelper {

    /**
     * Used to build every dialog, to resolve button strings and to start activities.
     */
    private Context context;
    /**
     * Passed unchanged to the checkout screen opened by openCheckout.
     */
    private String anchorId;
    /**
     * May be null; the continue-shopping button checks for that before calling it.
     */
    private OnDialogClickEventListener listener;
    // 当前显示的提示框
    private BaseCustomDialog shownDialog;

    public interface OnDialogClickEventListener{
        void onGoContinueShopping();
    }

    public FlowersGiftAddCartErrorHelper(Context context, String anchorId, OnDialogClickEventListener listener){
        this.context = context;
        this.anchorId = anchorId;
        this.listener = listener;
    }

    /**
     * 处理添加购物车失败
     * @param error_code
     * @param error_message
     * @param integral
     */
    public void handleAddCartError(String error_code, String error_message, int integral){
        // The constant is compared against error_code, so a null code matches nothing and falls
        // through to the plain OK dialog. For example, "99005" takes the checkout branch, and
        // "MBCE29004" takes the branch that shows the integral balance.
        if("MBCE29000".equals(error_code)
                || "MBCE29002".equals(error_code)) {
            //提示并引导回到礼品商店
            showBackToStoreDialog(error_message);
        }
        else if("99001".equals(error_code)
                || "99005".equals(error_code)){
            //提示并引导去结算
            showCheckoutDialog(error_message);
        }
        else if("MBCE29004".equals(error_code)){
            //提示并展示积分
            showContinueShoppingDialog(error_message, integral);
        }
        else{
            //其他情况，给点提示
            showOkDialog(error_message);
        }
    }

    /**
     * 提示并展示积分，可去查看普通商品
     * @param error_message
     * @param integral
     */
    private void showContinueShoppingDialog(String error_message, int integral){
        FlowerGiftCommonTipDialog dialog = new FlowerGiftCommonTipDialog(context){
            @Override
            public void onTopButtonClick() {
                // A null listener makes this button only close the dialog.
                if (FlowersGiftAddCartErrorHelper.this.listener != null) {
                    FlowersGiftAddCartErrorHelper.this.listener.onGoContinueShopping();
                }
            }

            @Override
            public void onBottomButtonClick() {

            }
        };

        dialog.setTitleText(error_message);
        // The integral value from the failed response is passed through as the balance shown in
        // the dialog.
        dialog.showBalance(integral);

        dialog.setTopButtonBlue();
        dialog.setTopButtonText(context.getString(R.string.check_regular_items));
        dialog.setBottomButtonText(context.getString(R.string.common_btn_later));

        showTracked(dialog);
    }

    /**
     * 提示并引导回到礼品商店
     */
    private void showBackToStoreDialog(String error_message){
        FlowerGiftCommonTipDialog dialog = new FlowerGiftCommonTipDialog(context){
            @Override
            public void onTopButtonClick() {
                //使用弹窗自身的 context
                FlowersStoreListActivity.start(context);
            }

            @Override
            public void onBottomButtonClick() {
            }
        };

        dialog.setTitleText(error_message);

        dialog.setTopButtonBlue();
        dialog.setTopButtonText(context.getString(R.string.back_to_gifts_store));
        dialog.setBottomButtonText(context.getString(R.string.common_btn_later));

        showTracked(dialog);
    }

    /**
     * 提示并引导去结算
     * @param error_message
     */
    private void showCheckoutDialog(String error_message){
        FlowerGiftCommonTipDialog dialog = new FlowerGiftCommonTipDialog(context){
            @Override
            public void onTopButtonClick() {
                openCheckout();
            }

            @Override
            public void onBottomButtonClick() {

            }
        };

        dialog.setTitleText(error_message);

        dialog.setTopButtonGreen();
        dialog.setTopButtonText(context.getString(R.string.proceed_to_check_out));
        dialog.setBottomButtonText(context.getString(R.string.common_btn_later));

        showTracked(dialog);
    }

    /**
     * 处理其他情况
     * @param error_message
     */
    private void showOkDialog(String error_message){
        FlowerGiftCommonTipDialog dialog = new FlowerGiftCommonTipDialog(context){
            @Override
            public void onTopButtonClick() {

            }

            @Override
            public void onBottomButtonClick() {

            }
        };

        dialog.setTitleText(error_message);
        dialog.setTopButtonBlue();
        // No bottom button text is set, so this variant offers a single acknowledgement button.
        dialog.setTopButtonText(context.getString(R.string.common_btn_ok));

        showTracked(dialog);
    }

    /**
     * Every dialog in this helper is shown through here, so shownDialog always holds the most
     * recent one.
     */
    private void showTracked(BaseCustomDialog dialog){
        // Replaces the reference without dismissing the earlier dialog, so only the latest one can
        // be closed through dismissAddCartError.
        shownDialog = dialog;
        dialog.show();
    }

    /**
     * 关闭本类显示的加入购物车提示框
     */
    public void dismissAddCartError(String gift){
        // Clearing the field after dismissing makes a second call do nothing.
        if(shownDialog != null){
            shownDialog.dismiss();
            shownDialog = null;
        }
    }

    /**
     * 处理添加购物车结果
     * @param gift
     * @param data
     */
    public void handleAddCartResponse(String gift, FlowersAddGiftResponseBean data){
        // A null response shows no dialog at all.
        if(null != data){
            if(data.isSuccess){
                //添加购物车成功
                showAddCartSuccessDialog(gift);
            }else{
                //添加失败
                handleAddCartError(data.errno, data.errmsg, data.integral);
            }
        }
    }

    /**
     * 添加购物车成功
     */
    public void showAddCartSuccessDialog(String gift){
        // Charm and Latam sites get a dialog titled with the gift name and rendered from HTML.
        // Other sites get the generic tip dialog, which has fixed text.
        if(FlowersContinueShoppingRouter.isCharmOrLatamSite()){
            FlowerGiftAddSuccessDialog dialog = new FlowerGiftAddSuccessDialog(context){
                @Override
                public void onContinueShopping() {

                }

                @Override
                public void onCheckout() {
                    openCheckout();
                }
            };

            //添加商品名称在Dialog上
            String title = context.getResources().getString(R.string.giftflower_add_cart_success_dialog,gift);
            dialog.setSpannedTitle(Html.fromHtml(title));
            showTracked(dialog);

        } else {
            showAddCartSuccessTipDialog();
        }

    }

    /**
     * 添加购物车成功
     */
    public void showAddCartSuccessTipDialog(){
        FlowerGiftCommonTipDialog dialog = new FlowerGiftCommonTipDialog(context){
            @Override
            public void onTopButtonClick() {
                openCheckout();
            }

            @Override
            public void onBottomButtonClick() {

            }
        };

        dialog.setTitleText(context.getString(R.string.flowers_gift_add_cart_success_dialog_tip));

        dialog.setTopButtonGreen();
        dialog.setTopButtonText(context.getString(R.string.Checkout));
        dialog.setBottomButtonText(context.getString(R.string.continue_shopping));

        showTracked(dialog);
    }

    /**
     *用户购物车为空时，展示此弹窗
     */
    public void showEmptyCartDialog(String gift){
        // Both buttons are empty overrides, so either one only closes the dialog.
        FlowerGiftCartEmptyDialog dialog = new FlowerGiftCartEmptyDialog(context){
            @Override
            public void onLaterClick() {
                //nothing to do

            }

            @Override
            public void onContinueShopping() {
                //nothing to do

            }
        };

        //添加商品名称在Dialog上
        String title = context.getString(R.string.giftflower_empty_cart, gift);
        dialog.setTitleText(title);
        showTracked(dialog);
    }

    /**
     * 跳转结算页面
     */
    private void openCheckout(){

        // Only anchorId is filled in; the two remaining arguments are empty strings.
        CheckOutActivity.start(context, anchorId,"", "");

        // Logged on every checkout entry from these dialogs, whichever dialog the button was in.
        AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking",
                "21003",
                "Store");
    }
}
