/*
 * Shows the checkout cart as a RecyclerView with two kinds of row, picked from each
 * CheckOutListItem's type: flower gifts with a quantity editor, and greeting cards with a name.
 * Quantity changes from the minus and plus buttons, or from typing into the edit box, are not
 * applied here. They are reported with the cart id to OnCheckOutListEventListener, and after a
 * report the row's controls stay locked until the row is bound again. The buttons keep quantities
 * within 1 to maxGiftSum, and a step down to 0 asks for confirmation before a deletion is
 * reported.
 */
package com.quatelin.dating.flowergift.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.listener.DialogUIListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.GreetingCartItem;

import app.dialog.DialogHelper;

import java.util.List;

public class CheckOutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for a greeting card row; onBindViewHolder fills in only nameView.
     */
    protected class ViewHolderGreetingCard extends RecyclerView.ViewHolder {

        public TextView nameView;
        public SimpleDraweeView cardImage;
        public TextView priceView;
        public TextView originPriceView;

        public ViewHolderGreetingCard(@NonNull View view) {
            super(view);

            priceView = view.findViewById(R.id.tv_price);
            originPriceView = view.findViewById(R.id.tv_price_origin);
            nameView = view.findViewById(R.id.tv_flower_name);

            cardImage = view.findViewById(R.id.img_gift);
        }
    }

    /**
     * 花束
     */
    protected class ViewHolderFlower extends RecyclerView.ViewHolder {

        public SimpleDraweeView giftImage;
        public TextView nameView;
        public TextView priceView;
        public ImageView decreaseButton;
        public ImageView increaseButton;
        public EditText sumEdit;
        /**
         * Last quantity seen when the edit box gained focus, starting at 1; it is restored if the
         * user leaves the box empty or starting with 0.
         */
        public int lastValidSum = 1;
        /**
         * True from the edit box gaining focus until a button tap or a reported edit; losing focus
         * reports the typed quantity only while this is true.
         */
        public boolean focused = false;

        public ViewHolderFlower(@NonNull View view) {
            super(view);

            giftImage = view.findViewById(R.id.img_gift);
            decreaseButton = view.findViewById(R.id.img_des);
            increaseButton = view.findViewById(R.id.img_inc);
            nameView = view.findViewById(R.id.tv_flower_name);
            priceView = view.findViewById(R.id.tv_price);
            sumEdit = view.findViewById(R.id.edt_sum);

            // The image hierarchy is set once when the holder is built, so each bind only loads a
            // new URL into it.
            FrescoLoadUtil.setHierarchy(view.getContext(), giftImage, R.color.black4, false, 6.0F, 6.0F, 6.0F, 6.0F);
        }

        /**
         * Greys out and disables the plus button when the shown quantity equals maxGiftSum (99),
         * and restores it otherwise; the edit box must hold a number, because parseInt throws on
         * empty text.
         */
        public void updateIncreaseButton() {
            int sum = Integer.parseInt(sumEdit.getText().toString());
            if (sum == maxGiftSum) {
                increaseButton.setImageResource(R.drawable.ic_add_gift_unable);
                increaseButton.setEnabled(false);
            } else {
                increaseButton.setImageResource(R.drawable.ic_add_gift);
                increaseButton.setEnabled(true);
            }
        }

        /**
         * Locks or unlocks all three quantity controls together, which blocks further input while
         * a change is pending.
         */
        public void setControlsEnabled(boolean enabled) {
            decreaseButton.setEnabled(enabled);
            increaseButton.setEnabled(enabled);
            sumEdit.setEnabled(enabled);
        }
    }


    /**
     * Must be an AppCompatActivity whenever a dialog is shown, because both dialogs cast it.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so rows show later changes to it once the adapter is
     * notified.
     */
    private List<CheckOutListItem> items;
    private String cartId;
    /**
     * Upper bound for a gift's quantity, shared by the plus button and updateIncreaseButton.
     */
    private final int maxGiftSum = 99;
    private OnCheckOutListEventListener listener;

    public CheckOutItemAdapter(Context context, List<CheckOutListItem> items, String cartId) {
        this.context = context;
        this.items = items;
        this.cartId = cartId;
    }

    public void setListener(OnCheckOutListEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder compares against the same
        // ordinals, so the two stay consistent if Type is reordered.
        return items.get(position).type.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Listeners are set again on every bind so they capture this position's gift; the holder's
        // lastValidSum and focused flag carry over between binds.
        if (holder instanceof ViewHolderFlower) {
            final ViewHolderFlower hGift = (ViewHolderFlower) holder;
            final CartGiftItem gift = items.get(i).gift;

            FrescoLoadUtil.loadUrl(hGift.giftImage, gift.giftImg, context.getResources().getDimensionPixelSize(R.dimen.qn_my_cart_flower_img_size));
            hGift.nameView.setText(gift.giftId + " - " + gift.giftName);
            // Unlocks controls that an earlier click or edit left disabled; the rebind that
            // follows the listener's update is what releases them.
            hGift.setControlsEnabled(true);

            int sum = gift.giftNumber;
            // With a giftNumber of 0 or less, the quantity, price and plus button keep what the
            // holder showed before.
            if (sum > 0) {
                hGift.sumEdit.setText(String.valueOf(sum));
                // When points are charged, the price reads as total price plus total points, for
                // example 30.00+200BP.
                if (gift.integral > 0) {
                    hGift.priceView.setText(gift.totalPrice + "+" + gift.totalIntegral + "BP");
                } else {
                    hGift.priceView.setText(gift.totalPrice);
                }
                hGift.updateIncreaseButton();
            }
            hGift.decreaseButton.setOnClickListener(new View.OnClickListener() {//绑定减
                @Override
                public void onClick(View v) {
                    hGift.focused = false;
                    hGift.setControlsEnabled(false);

                    String strSum = hGift.sumEdit.getText().toString();
                    if (TextUtils.isEmpty(strSum)) {
                        hGift.setControlsEnabled(true);
                        return;
                    }
                    hGift.focused = false;

                    // Example: text 3 gives 2, which is reported through onChangeGiftSum; text 1
                    // gives 0, which asks for confirmation instead.
                    int sum = Integer.valueOf(strSum) - 1;
                    if (sum == 0) {
                        // The gift is removed only through onDelGift; the adapter never edits its
                        // items itself.
                        DialogHelper.createMdAlertFull((AppCompatActivity) context,
                                "",
                                context.getString(R.string.my_cart_del_gift),
                                "OK",
                                "Cancel",
                                false,
                                false,
                                new DialogUIListener() {
                                    // onPositive() unlocks the controls again. onNegative() leaves them
                                    // locked and reports the deletion.
                                    @Override
                                    public void onPositive() {//取消减
                                        hGift.setControlsEnabled(true);
                                    }

                                    @Override
                                    public void onNegative() {//确定减
                                        if (listener != null) {
                                            listener.onDelGift(cartId, gift);
                                        }
                                    }
                                }).show();
                    } else {
                        // The text is not updated here; the new quantity appears only after the
                        // caller rebinds the row.
                        if (listener != null) {
                            listener.onChangeGiftSum(cartId, gift, sum);
                        }
                    }
                }
            });

            hGift.increaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hGift.focused = false;
                    hGift.setControlsEnabled(false);

                    String strSum = hGift.sumEdit.getText().toString();
                    if (TextUtils.isEmpty(strSum)) {
                        hGift.setControlsEnabled(true);
                        return;
                    }
                    hGift.focused = false;

                    int sum = Integer.valueOf(strSum);
                    // At the limit nothing is reported and the controls are simply unlocked.
                    // Example: 98 reports 99, after which a rebind disables the plus button; 99
                    // reports nothing.
                    if (sum == maxGiftSum) {
                        hGift.setControlsEnabled(true);
                    } else {
                        sum++;

                        if (listener != null) {
                            listener.onChangeGiftSum(cartId, gift, sum);
                        }
                    }
                }
            });

            hGift.sumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    EditText editText = (EditText) view;
                    if (!b) {//touch outside ,lose focus
                        // Empty text or a leading zero, such as 0 or 05, is rejected with an
                        // alert, and the box reverts to lastValidSum.
                        if (editText.getText().toString().startsWith("0") || editText.getText().toString().equals("")) {
                            DialogHelper.createMdAlertSimple((AppCompatActivity) context,
                                    "",
                                    context.getString(R.string.my_cart_num_out_range),
                                    "OK",
                                    false,
                                    false,
                                    null).show();
                            editText.setText(String.valueOf(hGift.lastValidSum));
                            // Puts the cursor after the first character of the restored number.
                            editText.setSelection(1);
                            return;
                        }
                        // Reports the typed number only if no button was tapped since the box
                        // gained focus, because both buttons clear focused; the flag is then
                        // cleared so one edit is reported once.
                        if (hGift.focused && listener != null) {
                            hGift.setControlsEnabled(false);

                            listener.onChangeGiftSum(cartId, gift, Integer.valueOf(editText.getText().toString()));
                            hGift.focused = false;
                        }
                    } else {//gain focus
                        hGift.focused = true;

                        // Records the value the box held on entry so a rejected edit can return to
                        // it; empty text keeps the previous lastValidSum.
                        if (editText.length() > 0) {
                            hGift.lastValidSum = Integer.valueOf(editText.getText().toString());
                        }
                    }
                }
            });
        } else if (holder instanceof ViewHolderGreetingCard) {
            ViewHolderGreetingCard hCard = (ViewHolderGreetingCard) holder;
            GreetingCartItem cart = items.get(i).card;
            // Only the name is bound; a null card leaves nameView as it was.
            if (cart != null) {
                hCard.nameView.setText(cart.greetingCardName);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type has only Gift and Card, so every view type from getItemViewType matches one branch
        // and holder is set.
        if (viewType == CheckOutListItem.Type.Gift.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_qn_mycart_list_flower, parent, false);
            holder = new ViewHolderFlower(view);
        } else if (viewType == CheckOutListItem.Type.Card.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_checkout_list_card, parent, false);
            holder = new ViewHolderGreetingCard(view);
        }

        return holder;
    }

    /**
     * Passes input text on to a listener.
     */
    protected static class InputFeed {
        private InputListener listener;

        public void setListener(InputListener listener) {
            this.listener = listener;
        }

        /**
         * Forwards the input to the listener if one is set; with none, the input is dropped.
         */
        public void dispatchInput(final String input) {
            if (listener != null) {
                listener.onInputTick(input);
            }
        }

        public interface InputListener {
            void onInputTick(String input);
        }
    }
}
