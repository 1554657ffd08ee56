/*
 * Lets the user pick a virtual gift: on create it builds a horizontal tag row and a two-column
 * gift grid, then asks VirtualGiftManager for the gift types and gifts for womanId. The callback
 * groups gifts by type into tagItems and giftsByType, then sends a RequestBaseResponse through
 * sendHandlerMessage. onHandleMessage reads that response to fill the tag adapter and show the
 * first tag's gifts. Tapping a tag moves the selection and swaps the grid's list. Selecting a gift
 * returns its vgid at once, while a preview opens a preview screen whose OK result is returned
 * with an add flag.
 */
package com.quatelin.dating.emf.change;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.adapter.EMFVGiftAdapter;
import com.quatelin.dating.emf.adapter.EMFVGiftTagAdapter;
import com.quatelin.dating.emf.change.virtualgift.EMFVirtualGiftPreviewActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.HorizontalLineDecoration;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.item.Gift;
import com.quatelin.request.item.VirtualGiftTypeItem;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMFVirtualGiftSelectActivity extends BaseActionBarFragmentActivity implements VirtualGiftManager.OnOnGetVirtualGiftCallback {

    /**
     * Intent extra keys: womanId and vg_id are read from the launch intent, and vg_id and addFlag
     * are written into the result.
     */
    public static final String EXTRA_WOMAN_ID = "womanId";
    public static final String EXTRA_VG_ID = "vg_id";
    public static final String EXTRA_ADD_FLAG = "addFlag";

    /**
     * Request codes for the preview screen; the code chosen decides whether addFlag is returned as
     * true or false.
     */
    private static final int REQUEST_CODE_ADD = 0; //添加
    private static final int REQUEST_CODE_CHANGE = 1; //修改

    private RecyclerView tagRecyclerView;
    private EMFVGiftTagAdapter tagAdapter;
    private RecyclerView themeRecyclerView;
    private EMFVGiftAdapter giftAdapter;

    /**
     * One entry per gift type, in the order the manager returned them; isSelect marks the tag that
     * is shown.
     */
    private List<BaseSelectBean<VirtualGiftTypeItem>> tagItems;
    /**
     * Keyed by typeId; a type with no matching gifts gets no key, so get returns null for it.
     */
    private Map<String, List<Gift>> giftsByType;
    /**
     * Stays empty unless the launch intent carries vg_id; compared against the previewed gift to
     * choose the delete preview or the add preview.
     */
    private String selectedVgId = "";
    private String womanId;

    //点击tag
    private void selectTag(int position){
        // Sets isSelect only on the clicked index, so for position 2 of four tags the flags become
        // false, false, true, false.
        List<BaseSelectBean<VirtualGiftTypeItem>> items = tagAdapter.getList();
        int size = items != null ? items.size() : 0;
        if(size > 0){
            for(int i=0; i<size; i++){
                items.get(i).isSelect = (i == position);
            }
            tagAdapter.notifyDataSetChanged();
        }

        //礼物列表
        showGiftsForTag(position);
    }

    private void initViews(){

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            womanId = bundle.getString(EXTRA_WOMAN_ID);
            // Overwrites the empty default only when the key exists.
            if(bundle.containsKey(EXTRA_VG_ID)){
                selectedVgId = bundle.getString(EXTRA_VG_ID);
            }
        }

        // Created before initData, because the callback clears and fills these collections.
        tagItems = new ArrayList<>();
        giftsByType = new HashMap<>();

        setStatusBarColor(R.color.transparent_7);
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);

        getAppBar().addButtonToLeft(R.id.common_button_back, "back", R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().addButtonToRight(R.id.common_button_send, "", R.drawable.ic_info_outline_grey600_24dp);
        getAppBar().setTitle(getString(R.string.emf_select_virtual_gift_title), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(Color.WHITE);

        tagRecyclerView = findViewById(R.id.rv_tag);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int padding = DisplayUtil.dip2px(activity, 10F);
        HorizontalLineDecoration tagDecoration = new HorizontalLineDecoration(padding);
        tagRecyclerView.addItemDecoration(tagDecoration);
        tagAdapter = new EMFVGiftTagAdapter(activity);
        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectTag(position);
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);

        themeRecyclerView = findViewById(R.id.rv_theme);
        // Two gift columns, with the same 10dp spacing on both axes.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        themeRecyclerView.setLayoutManager(layoutManager);
        int spacing = DisplayUtil.dip2px(activity, 10F);
        SpacingDecoration itemDecoration = new SpacingDecoration(spacing, spacing, true);
        themeRecyclerView.addItemDecoration(itemDecoration);
        giftAdapter = new EMFVGiftAdapter(activity);
        themeRecyclerView.setAdapter(giftAdapter);
        giftAdapter.setListener(new EMFVGiftAdapter.OnGiftEventListener() {
            @Override
            public void onItemPreview(int position, Gift gift) {
                EMFAttachmentBean item = new EMFAttachmentBean();
                item.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
                // The vgid is read from the adapter's list at position, not from the gift
                // argument.
                item.vgId = giftAdapter.getList().get(position).vgid;

                // Counts as the current selection only when both ids are non-empty and equal; with
                // selectedVgId empty, every preview takes the add path.
                boolean hasSelction = false;
                if(!TextUtils.isEmpty(selectedVgId)
                        && !TextUtils.isEmpty(item.vgId)
                        && item.vgId.equals(selectedVgId)){
                    hasSelction = true;
                }

                if(hasSelction){
                    //删除
                    EMFVirtualGiftPreviewActivity.startPreviewDelVideo(EMFVirtualGiftSelectActivity.this, item, REQUEST_CODE_CHANGE);
                }else{
                    //添加
                    EMFVirtualGiftPreviewActivity.startPreview(EMFVirtualGiftSelectActivity.this, item, REQUEST_CODE_ADD);
                }
            }

            @Override
            public void onItemSelect(int position, Gift gift) {
                // Direct selection returns only the vgid, with no addFlag extra.
                Intent data = new Intent();
                data.putExtra(EXTRA_VG_ID, gift.vgid);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void bindGiftData(List<Gift> gifts, List<VirtualGiftTypeItem> types, String birthdayType){
        // Runs only when ListUtils.isList accepts both lists; otherwise the earlier tags and gifts
        // are left as they were.
        if(ListUtils.isList(gifts) && ListUtils.isList(types)){
            tagItems.clear();
            giftsByType.clear();
            for(int i=0, size=types.size(); i<size; i++){
                VirtualGiftTypeItem type = types.get(i);

                //生日类型
                if(type.typeId.equals(birthdayType)){
                    type.isBirthDay = true;
                }else{
                    type.isBirthDay = false;
                }

                //tag
                BaseSelectBean<VirtualGiftTypeItem> baseSelect = new BaseSelectBean<>();
                // Only the first type starts selected, which matches showGiftsForTag(0) in
                // onHandleMessage.
                baseSelect.isSelect = (i==0);
                baseSelect.data = type;
                tagItems.add(baseSelect);

                //gifts
                List<Gift> typeGifts = giftsByType.get(type.typeId);
                // If a typeId repeats, the list stored for it is reused, so that type's gifts are
                // appended a second time and a second tag is added.
                if(!ListUtils.isList(typeGifts)){
                    typeGifts = new ArrayList<>();
                }
                // Scans the whole gift list once per type, keeping gifts whose typeId matches.
                for(Gift gift : gifts){
                    if(gift.typeId.equals(type.typeId)){
                        typeGifts.add(gift);
                    }
                }
                // Empty lists are not stored, so showGiftsForTag hands null to the adapter for
                // that type.
                if(ListUtils.isList(typeGifts)){
                    giftsByType.put(type.typeId, typeGifts);
                }
            }
        }
    }

    private void initData(){
        VirtualGiftManager.getInstance().getVirtualGift(womanId, this);
    }

    //根据tag设置
    private void showGiftsForTag(int position){
        // Position indexes tagItems directly, so it has to be within the tag count.
        if(ListUtils.isList(tagItems)){
            BaseSelectBean<VirtualGiftTypeItem> item = tagItems.get(position);
            List<Gift> gifts = giftsByType.get(item.data.typeId);
            giftAdapter.setData(gifts);
        }
    }

    @Override
    public void OnGetVirtualGift(boolean isSuccess, String errCode, String errMsg, List<VirtualGiftTypeItem> types, List<Gift> gifts, String birthdayType) {
        // On failure the collections keep their previous contents and only the error message is
        // used.
        if(isSuccess){
            bindGiftData(gifts, types, birthdayType);
        }

        Message msg = Message.obtain();
        // Carries just the status and error text; the grouped data is read from the fields.
        msg.obj = new RequestBaseResponse(isSuccess, errCode, errMsg, null);
        sendHandlerMessage(msg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        RequestBaseResponse response = (RequestBaseResponse)msg.obj;
        // On success the tag adapter gets the tagItems list itself, so selectTag changes the
        // isSelect flags on the same objects.
        if(response.isSuccess){
            //tag更新
            tagAdapter.setData(tagItems);
            //gift更新
            showGiftsForTag(0);

        }else{
            // Failure shows the server's error text.
            ToastUtil.showToast(activity, response.errmsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases read the preview's "vgid" result and return it under vg_id; ADD sets addFlag
        // true, CHANGE sets it false. A non-OK result keeps this screen open.
        switch (requestCode){
            case REQUEST_CODE_ADD:{
                    if(resultCode == RESULT_OK){
                        String vgId = data.getExtras().getString("vgid");

                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_VG_ID, vgId);
                        intent.putExtra(EXTRA_ADD_FLAG, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }break;
            case REQUEST_CODE_CHANGE:{
                    if(resultCode == RESULT_OK){
                        String vgId = data.getExtras().getString("vgid");

                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_VG_ID, vgId);
                        intent.putExtra(EXTRA_ADD_FLAG, false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The info button added to the app bar opens a one-button alert that shows the sending
            // tip.
            case R.id.common_button_send:{
                    MaterialDialogAlert dialogAlert = new MaterialDialogAlert(this);
                    dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_ok), null));
                    dialogAlert.setMessage(getString(R.string.emf_virtual_gift_send_tip));
                    dialogAlert.show();
                }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initViews looks up the RecyclerViews, and initData runs
        // after the adapters exist, since the callback fills them.
        inflateContent(R.layout.activity_emf_virtual_gift_select);

        initViews();
        initData();
    }
}
