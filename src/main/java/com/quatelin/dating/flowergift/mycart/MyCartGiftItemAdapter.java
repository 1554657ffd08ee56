/*
 * Shows the gifts in one woman's cart and lets the user change each gift's count. The minus and
 * plus buttons keep the count within 1 to 99, and the user can also type a number. Each change is
 * sent as old and new counts to the OnCartEventListener, and taps are ignored while the shared
 * MyCartGiftsSynManager reports Loading. The adapter registers itself with the manager. When a
 * result arrives, it writes the new count, or on failure the old one, into the matching gift and
 * redraws that row. A row's controls are locked when a change is sent and unlocked when the row is
 * bound again while the manager is Waiting.
 */
package com.quatelin.dating.flowergift.mycart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FormatUtils;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.CartGiftItem;

import app.dialog.DialogHelper;

public class MyCartGiftItemAdapter extends BaseRecyclerViewAdapter<CartGiftItem,
        MyCartGiftItemAdapter.ViewHolderMyCartItem> implements MyCartGiftsSynManager.OnGiftsSynListener{

    /**
     * Upper limit for a gift's count; at this value the plus button is greyed out and its taps are
     * ignored.
     */
    private final int maxGiftSum = 99;

    /**
     * Holder for one gift row; focused and sumBeforeEdit track a typed edit from the moment the
     * field gains focus until it loses it.
     */
    protected class ViewHolderMyCartItem extends BaseViewHolder<CartGiftItem> {
        public SimpleDraweeView giftImage;
        public ImageView descImage;
        public ImageView incImage;
        public TextView  flowerName;
        public TextView  priceText;
        public EditText  sumEdit;
        public InputFeed inputFeed;
        /**
         * Set when the field gains focus and cleared once a typed change is sent, so losing focus
         * without first gaining it sends nothing.
         */
        public boolean   focused = false;
        public int       sumBeforeEdit = 1;

        private int imageSize;

        public ViewHolderMyCartItem(View itemView) {
            super(itemView);
        }

        /**
         * 由editText及其他按钮监听，控件有效无效状态之间，按钮图标之间的转换
         */
        public void refreshIncrementButton(){
            // Any value other than 99 re-enables plus, even right after setControlsEnabled(false),
            // so plus can look active during Loading while its click handler still ignores taps.
            // An empty or non-numeric field makes parseInt throw NumberFormatException.
            if (Integer.parseInt(sumEdit.getText().toString()) == maxGiftSum){
                incImage.setImageResource(R.drawable.ic_add_gift_unable);
                incImage.setEnabled(false);
            }else {
                incImage.setImageResource(R.drawable.ic_add_gift);
                incImage.setEnabled(true);
            }
        }


        @Override
        public void setData(CartGiftItem data, int index) {
            FrescoLoadUtil.loadUrl(giftImage, data.giftImg, imageSize);
            // The title joins id and name, for example "12 - Rose".
            flowerName.setText(data.giftId + " - " + data.giftName);
            // Price example: giftPrice 2.5, giftNumber 3 and integral 10 give the formatted 7.5
            // followed by "+30BP"; with integral 0 only the coin value shows. A count of zero or
            // less leaves the field and price untouched.
            if (data.giftNumber > 0) {
                sumEdit.setText(String.valueOf(data.giftNumber));
                if (data.integral > 0){
                    priceText.setText(
                            FormatUtils.formatCoinValue(Double.valueOf(data.giftPrice) * data.giftNumber) + "+" +
                                    Integer.valueOf(data.integral) * data.giftNumber + "BP");
                }else {
                    priceText.setText(FormatUtils.formatCoinValue
                            (Double.valueOf(data.giftPrice) * data.giftNumber));
                }
            }
            // Controls are unlocked only when no sync is pending; during Loading they keep their
            // current state.
            if (synManager.getState() == MyCartGiftsSynManager.SynState.Waiting) {
                setControlsEnabled(true);
            }
            refreshIncrementButton();
        }

        @Override
        public void bindItemView(View view) {
            giftImage =  findView(R.id.img_gift);
            descImage =  findView(R.id.img_des);
            incImage =  findView(R.id.img_inc);
            flowerName = findView(R.id.tv_flower_name);
            priceText = findView(R.id.tv_price);
            sumEdit = findView(R.id.edt_sum);
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.qn_my_cart_flower_img_size);
            FrescoLoadUtil.setHierarchy(context,giftImage, R.color.black4,
                    false, 6, 6, 6, 6);
            inputFeed = new InputFeed();
        }

        /**
         * Locks or unlocks minus, plus and the count field together.
         */
        public void setControlsEnabled(boolean enabled){
            descImage.setEnabled(enabled);
            incImage.setEnabled(enabled);
            sumEdit.setEnabled(enabled);
        }
    }


    /**
     * Carries at most one InputListener; notifyInputTick forwards text to it only when one is set.
     */
    protected static class InputFeed {
        private InputListener listener;

        public interface InputListener {
            void onInputTick(String sumText);
        }

        public void notifyInputTick(String sumText) {
            if (null != listener) {
                listener.onInputTick(sumText);
            }
        }

        public void setInputListener(InputListener inputListener) {
            listener = inputListener;
        }
    }


    Context context;
    MyCartGiftsSynManager synManager;
    OnCartEventListener listener;
    String womanId;

    /**
     * Registers with the manager at construction; the manager keeps every registered adapter until
     * clearListeners, and each adapter filters results by woman id.
     */
    public MyCartGiftItemAdapter(Context context, MyCartGiftsSynManager synManager) {
        super(context);
        this.context = context;
        this.synManager = synManager;
        synManager.addListener(this);
    }

    @Override
    public void convertViewHolder(ViewHolderMyCartItem viewHolder, CartGiftItem data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public ViewHolderMyCartItem getViewHolder(View view, int i) {
        return new ViewHolderMyCartItem(view);
    }

    @Override
    public void initViewHolder(final ViewHolderMyCartItem holder) {
        // Minus handling lives in DecreaseClickListener, which reads this adapter's synManager,
        // listener and womanId fields.
        holder.descImage.setOnClickListener(new DecreaseClickListener(this, holder));

        holder.incImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setControlsEnabled(false);
                String currentSum = holder.sumEdit.getText().toString();
                // As with minus, a pending sync or an empty field leaves the count unchanged.
                if (synManager.getState() == MyCartGiftsSynManager.SynState.Loading || TextUtils.isEmpty(currentSum)) {
                    holder.setControlsEnabled(true);
                    return;
                }
                // Example: at 98 a tap sends a change from 98 to 99; at 99 the tap only unlocks
                // the controls.
                if (Integer.valueOf(currentSum) == maxGiftSum){
                    holder.setControlsEnabled(true);//点击后，恢复为可点击状态
                    return;
                }
                int currentSumInt = Integer.valueOf(currentSum);
                int newNum = currentSumInt + 1;
                if (listener != null) {
                    listener.onChangeGiftSum(womanId, getItemBean(getPosition(holder)).giftId,
                            currentSumInt, newNum);
                }
                return;
            }

        });
        holder.sumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edt = (EditText)v;
                // On focus loss, a blank entry or one starting with "0", such as "0" or "05", is
                // rejected: an alert shows and the count recorded when focus was gained is
                // restored.
                if (!hasFocus){
                    String newSum = edt.getText().toString();
                    if (newSum.startsWith("0") || newSum.equals("")){
                        DialogHelper.createMdAlertSimple((AppCompatActivity)context, "", context.getString(R.string.my_cart_num_out_range), "OK", false, false, null).show();
                        edt.setText(String.valueOf(holder.sumBeforeEdit));
                        edt.setSelection(1);
                        return;
                    }
                    int newNum = Integer.valueOf(holder.sumEdit.getText().toString());
                    // Example: with 2 recorded on focus and 5 typed, a change from 2 to 5 is sent
                    // and the row stays locked until it is bound again.
                    if (holder.focused && (newNum != holder.sumBeforeEdit) && listener != null){//若此时对应产品的editText未获得焦点过，改动不合理
                        holder.setControlsEnabled(false);
                        listener.onChangeGiftSum(womanId, getItemBean(getPosition(holder)).giftId, holder.sumBeforeEdit, newNum);
                        holder.focused = false;
                    }
                }else {
                    holder.focused = true; //可编辑
                    // An empty field on focus keeps the previous sumBeforeEdit, which starts at 1.
                    if (edt.length() > 0) {//若长度大于零，先记录初始值
                        String before = edt.getText().toString();
                        holder.sumBeforeEdit = Integer.valueOf(before);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_qn_mycart_list_flower;
    }

    public void setListener(OnCartEventListener listener) {
        this.listener = listener;
    }

    public void setWomanId(String womanId){
        this.womanId = womanId;
    }

    @Override
    public void onChangeSumResult(boolean isSuccess) {
        // Every registered adapter receives each result, so only the adapter showing the synced
        // woman acts on it.
        if (synManager.womanId.equals(womanId)) { //防错判断，若是多个礼物修改值，只除对应改的
            if (isSuccess) {
                // The first gift with the matching id takes the confirmed new count, and its row
                // is redrawn; the manager is already Waiting, so the rebind unlocks the controls.
                for (int i = 0; i < getList().size(); i++) {
                    if (getItemBean(i).giftId.equals(synManager.giftId)) {
                        getItemBean(i).giftNumber = synManager.newSum;
                        changedItem(i);
                        break;
                    }
                }
            } else {//礼物改数量操作失败，需要马上恢复原来的数量
                // On failure the count from before the change is written back, which replaces a
                // typed value still showing in the field.
                for (int i = 0; i < getList().size(); i++) {
                    if (getItemBean(i).giftId.equals(synManager.giftId)) {
                        getItemBean(i).giftNumber = synManager.oldSum;//对应产品的数量记录
                        changedItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof ViewHolderMyCartItem){
            ViewHolderMyCartItem vh = (ViewHolderMyCartItem)holder;
            // The gift image's controller is detached, if it has one, when the row is recycled.
            if (vh.giftImage.getController() != null) {
                vh.giftImage.getController().onDetach();
            }
        }
    }
}
