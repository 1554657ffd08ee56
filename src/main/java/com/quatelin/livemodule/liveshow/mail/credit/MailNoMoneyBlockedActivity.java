/*
 * Screen shown when reading or sending mail is blocked for lack of balance; it offers buying a
 * stamp package or buying credit. onCreate reads the block type and target id from the extras
 * written by start. initViews then sets the reading or sending description, builds a single-choice
 * list of stamp packages and fills the tariff tips. It also loads the target's header when an id
 * is given and requests the price list. Tapping a package moves the isDefault flag to it; the
 * stamp button pays for the flagged item's code, the credit button pays for credit, and back
 * closes with RESULT_OK.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.RecycleViewDivider;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPostStampsPriceListCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.adapter.MailBlockStampsAdapter;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

import app.im.model.PaymentOrder;
import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class MailNoMoneyBlockedActivity extends BaseFragmentActivity{

    /**
     * Extra keys shared by start and onCreate; the block type travels as its enum ordinal rather
     * than by name.
     */
    private static final String blockTypeKey = "BlockType";
    private static final String targetIdKey = "targetId";


    /**
     * Defaults used when the extras are missing, so a launch without extras behaves as a read
     * block with no header.
     */
    private BlockType blockType = BlockType.BLOCK_READ;
    private String targetId = "";

    private RecyclerView recyclerView;
    private MailBlockStampsAdapter stampAdapter;

    /**
     * Holds the price request subscription so onDestroy can dispose it and results stop reaching a
     * finished screen.
     */
    private Disposable subscription;

    /**
     * Returns the itemCode of the first item flagged isDefault, or an empty string when the list
     * is empty or nothing is flagged. After any tap exactly one item is flagged; before that the
     * server's flags decide, and the first flagged item wins.
     */
    private String getSelectedItemCode(){
        String code = "";
        for(PostStampsPriceItem item : stampAdapter.getList()){
            if(item.isDefault){
                code = item.itemCode;
                break;
            }
        }
        return code;
    }

    private void loadStampPrices(){
        // Wraps the callback-based price request in an Observable: the callback packs its
        // arguments into a ResponseResult and emits it, and the consumer runs on the main thread
        // so it can update the adapter. A failed request or a null array leaves the list as it
        // was, with no retry or message.
        subscription = Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ResponseResult> emitter) throws Exception {

                LiveRequestOperator.getInstance().GetPostStampsPriceList(new OnGetPostStampsPriceListCallback() {
                    @Override
                    public void onGetPostStampsPriceList(boolean success, int errCode, String errMsg, PostStampsPriceItem[] itemList) {
                        ResponseResult result = new ResponseResult(success, errCode, errMsg, itemList);
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if(result.success && result.data != null){
                            PostStampsPriceItem[] data = (PostStampsPriceItem[])result.data;
                            if(stampAdapter != null && data != null){
                                // The adapter gets a fixed-size List view of the array; the click
                                // handler later changes the isDefault flags on the items returned
                                // by getList.
                                stampAdapter.setData(Arrays.asList(data));
                            }
                        }
                    }
                });
    }

    private void showStampTips(){
        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        // Fallback prices are used when the config, its mailTariff or a single base entry is null,
        // and each base entry that is present overrides only its own price. A stampPrice is
        // truncated to int, so 1.5 shows as 1.
        int sendPrice = 1, playPhotoPrice = 1, playVideoPrice = 2;
        if(configItem != null && configItem.mailTariff != null){
            if(configItem.mailTariff.mailSendBase != null){
                sendPrice = new Double(configItem.mailTariff.mailSendBase.stampPrice).intValue();
            }
            if(configItem.mailTariff.mailPhotoBuyBase != null){
                playPhotoPrice = new Double(configItem.mailTariff.mailPhotoBuyBase.stampPrice).intValue();
            }
            if(configItem.mailTariff.mailVideoBuyBase != null){
                playVideoPrice = new Double(configItem.mailTariff.mailVideoBuyBase.stampPrice).intValue();
            }
        }
        TextView tips = findViewById(R.id.tvStampTips);
        // The three prices fill the format string in the order send, photo, video. The result is
        // parsed as HTML, so markup in the string resource renders as styled text.
        tips.setText(Html.fromHtml(getResources().getString(R.string.get_post_stamp_price_notify, String.valueOf(sendPrice), String.valueOf(playPhotoPrice), String.valueOf(playVideoPrice))));
    }

    /**
     * Launches for a result so the caller is told when the screen closes. blockType must be
     * non-null because its ordinal is written here, and onCreate reads it back by index into
     * BlockType.values(), so the enum's order must be the same on both sides.
     */
    public static void start(Activity context, BlockType blockType, String targetId, int requestCode){
        Intent intent = new Intent(context, MailNoMoneyBlockedActivity.class);
        intent.putExtra(blockTypeKey, blockType.ordinal());
        intent.putExtra(targetIdKey, targetId);
        context.startActivityForResult(intent, requestCode);
    }


    private void initViews(){
        TextView descText = (TextView)findViewById(R.id.tvDesc);
        if(blockType == BlockType.BLOCK_READ){
            descText.setText(R.string.get_post_stamp_reading_mail_desc);
        }else{
            descText.setText(R.string.get_post_stamp_sending_mail_desc);
        }
        recyclerView = (RecyclerView)findViewById(R.id.rlStampProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
        stampAdapter = new MailBlockStampsAdapter(activity);
        // Makes the list single-choice: the tapped position gets isDefault true and every other
        // item false, then a full refresh redraws the selection icon on each visible row.
        stampAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<PostStampsPriceItem> data = stampAdapter.getList();
                for(int i = 0; i < data.size(); i++){
                    if(i == position){
                        data.get(i).isDefault = true;
                    }else{
                        data.get(i).isDefault = false;
                    }
                }
                stampAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(stampAdapter);

        // All three buttons are handled by this activity's onClick.
        findViewById(R.id.btnGetPostStamp).setOnClickListener(this);
        findViewById(R.id.btnGetCredit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        //tips价格展示
        showStampTips();
        //加载头部信息
        if(!TextUtils.isEmpty(targetId)) {
            // The header is loaded only when an id was passed; with the default empty id the
            // header view stays as laid out.
            ViewMailTopLadyInfo anchorInfo = (ViewMailTopLadyInfo) findViewById(R.id.v_lady_info);
            MailCreditUtils.loadAnchorInfo(targetId, blockType, anchorInfo);
        }
        //加载邮票数据
        loadStampPrices();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.btnGetPostStamp) {
            //获取邮票
            String itemCode = getSelectedItemCode();
            // If no package is flagged, the order carries an empty item code. The screen finishes
            // without setResult, so the caller gets RESULT_CANCELED, while both back paths return
            // RESULT_OK.
            LiveShowManager.getInstance().startPayment(activity, new PaymentOrder(LSOrderType.stamp, "", itemCode));
            finish();
        } else if (id == R.id.btnGetCredit) {
            //获取余额
            String thirdItemCode = blockType == BlockType.BLOCK_READ ? "B13" : "B12";
            // The credit order's third code depends only on the block type, one constant for
            // reading and another for sending, and its item code is left empty, which is the
            // reverse of the stamp order.
            LiveShowManager.getInstance().startPayment(activity, new PaymentOrder(LSOrderType.credit, thirdItemCode, ""));
            finish();
        } else if (id == R.id.img_back) {
            // Gives the same RESULT_OK with an empty Intent that the hardware back key gives in
            // onKeyDown.
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mail_nomoney_blocked);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(blockTypeKey)){
                // Indexes the enum by the stored ordinal, so a number outside the range of
                // BlockType.values() would throw here.
                blockType = BlockType.values()[bundle.getInt(blockTypeKey)];
            }
            if(bundle.containsKey(targetIdKey)){
                // If the extra was stored as null, this yields null; TextUtils.isEmpty in
                // initViews treats that the same as empty, so no header is loaded.
                targetId = bundle.getString(targetIdKey);
            }
        }

        //初始化view
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subscription != null){
            subscription.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and handles it like the top-left back button with RESULT_OK; other
        // keys fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
