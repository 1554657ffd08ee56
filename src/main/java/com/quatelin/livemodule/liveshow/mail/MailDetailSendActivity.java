/*
 * Shows one sent letter: createBodyView inflates the body and wires the attachment grid, and
 * initData reads the id and requests the detail. The callback packs the reply into a Message for
 * uiHandler, so views change only in handleUiMessage and showLetterDetail. attachmentList holds a
 * preview bean for each adapter item in the same order, so a tapped position opens the previewer
 * on the matching entry of the full list. initData writes to timeAndIdView, so it depends on
 * createBodyView having bound the views already.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.im.result.ResponseResult;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetLetterDetailCallback;
import com.quatelin.livemodule.httprequest.item.LetterDetailItem;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.mail.adapter.MailDetailSendAdapter;
import com.quatelin.livemodule.liveshow.mail.detail.MailViewerWithTopActivity;
import com.quatelin.livemodule.liveshow.mail.util.MailLayoutUtil;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoItemBean;
import com.quatelin.livemodule.liveshow.mail.video.MailImageAndVideoPreviewBean;
import com.quatelin.livemodule.liveshow.mail.video.MailPhotoAndVideoPreviewActivity;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detail screen for a sent mail: reply is disabled, and the mail id comes in as the "emf_id" extra
 * and is kept in emfId.
 */
public class MailDetailSendActivity extends MailViewerWithTopActivity {

    /**
     * Message code for the detail response; handleUiMessage matches on it.
     */
    private final static int MSG_LETTER_DETAIL = 10;

    private ImageView contentDefaultView;
    private TextView contentView;
    private TextView timeAndIdView;

    // attachments
    private View attachmentsLayout;
    private RecyclerView attachmentsRecycler;

    private MailDetailSendAdapter adapter;

    /**
     * Set only when the response carries oppAnchor, so onTopInfoClicked passes null until a detail
     * with an anchor arrives.
     */
    private String oppAnchorId;

    /**
     * Created in initData and refilled on each response, index-aligned with the adapter's items so
     * a grid position can double as the preview start position.
     */
    private List<MailImageAndVideoItemBean> attachmentList;

    public static void start(Context context, String mailId) {
        Intent intent = new Intent(context, MailDetailSendActivity.class);
        intent.putExtra("emf_id", mailId);
        context.startActivity(intent);
    }

    @Override
    protected View createBodyView(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_mail_detail_send, parent, false);
        contentDefaultView = view.findViewById(R.id.iv_mail_content_default);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        timeAndIdView =view.findViewById(R.id.tv_mail_time_and_id);

        attachmentsLayout = view.findViewById(R.id.ll_attachments);
        attachmentsRecycler = view.findViewById(R.id.rv_attachments);

        // Until the detail arrives, attachments stay hidden and the placeholder shows;
        // showLetterDetail reverses both.
        attachmentsLayout.setVisibility(View.GONE);
        contentDefaultView.setVisibility(View.VISIBLE);

        MailLayoutUtil.setupGrid(activity, attachmentsRecycler);
        adapter = new MailDetailSendAdapter(activity);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps repeated quickly on the same view id are dropped, so the preview screen is
                // not opened twice.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                LetterImgListItem item = adapter.getItemBean(position);
                if (item != null) {
                    MailImageAndVideoPreviewBean bean = new MailImageAndVideoPreviewBean();
                    bean.switchPos = position;
                    bean.emfId = emfId;

                    // The previewer gets its own copy of all attachments; switchPos works as an
                    // index into it because both lists come from emfImgList in the same order.
                    ArrayList<MailImageAndVideoItemBean> list = new ArrayList<>();
                    list.addAll(attachmentList);
                    bean.list = list;

                    MailPhotoAndVideoPreviewActivity.startPreview(activity, bean);
                }
            }
        });
        attachmentsRecycler.setAdapter(adapter);

        return view;
    }

    @Override
    protected boolean isReplyEnabled() {
        return false;
    }

    @Override
    protected void onReplyClicked() {
        // nothing to do
    }

    @Override
    protected void initData() {
        emfId = getIntent().getStringExtra("emf_id");
        attachmentList = new ArrayList<>();

        // Shows send time 0 and the requested id until showLetterDetail replaces them with the
        // real send time and letterId.
        MailLayoutUtil.setTimeAndIdText(timeAndIdView, 0, emfId);

        requestLetterDetail();
    }

    @Override
    protected MailDetailType getMailDetailType() {
        return MailDetailType.SEND;
    }

    @Override
    protected void onTopInfoClicked() {
        openAnchorProfile(oppAnchorId);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        ResponseResult result = (ResponseResult) msg.obj;
        switch (msg.what) {
            case MSG_LETTER_DETAIL:
                LetterDetailItem detailItem = (LetterDetailItem) result.data;
                // On failure or empty data only a toast with errorMessage appears; the placeholder
                // stays visible and nothing else changes.
                if (result.success && detailItem != null) {
                    // show content
                    showLetterDetail(detailItem);
                } else {
                    ToastUtil.showToast(activity, result.errorMessage);
                }
                break;
        }
    }

    private void showLetterDetail(LetterDetailItem item) {
        // The anchor id and header are bound only when oppAnchor is present; the content, time and
        // attachments below are filled either way.
        if (item.oppAnchor != null) {
            oppAnchorId = item.oppAnchor.anchorId;
            bindLetterDetail(item);
        }

        contentDefaultView.setVisibility(View.GONE);
        // Newlines become <br /> first because Html.fromHtml collapses raw line breaks into plain
        // whitespace.
        contentView.setText(Html.fromHtml(item.letterContent.replace("\n", "<br />")));
        MailLayoutUtil.setTimeAndIdText(timeAndIdView, item.letterSendTime, item.letterId);

        // Cleared before refilling so a repeated response does not append duplicate preview beans.
        attachmentList.clear();

        // A null image array counts as zero attachments and hides the section.
        int count = item.emfImgList == null ? 0 : item.emfImgList.length;
        if (count > 0) {
            attachmentsLayout.setVisibility(View.VISIBLE);
            List<LetterImgListItem> list = Arrays.asList(item.emfImgList);
            adapter.setData(list);
            addAttachments(list);
        } else {
            attachmentsLayout.setVisibility(View.GONE);
        }

    }

    private void requestLetterDetail() {
        LiveRequestOperator.getInstance().GetLetterDetail(emfId, new OnGetLetterDetailCallback() {
            @Override
            public void onGetLetterDetail(boolean isSuccess, int errCode, String errMsg, LetterDetailItem data) {
                ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, data);
                Message msg = Message.obtain();
                msg.what = MSG_LETTER_DETAIL;
                msg.obj = result;
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Each attachment becomes a PHOTO-typed bean that keeps the original item and its resourceId,
     * in list order so it stays aligned with the adapter.
     */
    private void addAttachments(List<LetterImgListItem> list) {
        if (ListUtils.isList(list)) {
            for (LetterImgListItem item: list) {
                MailImageAndVideoItemBean bean = new MailImageAndVideoItemBean();
                bean.image = item;
                bean.resourceId = item.resourceId;
                bean.mailResType = MailImageAndVideoItemBean.MailResType.PHOTO;
                attachmentList.add(bean);
            }
        }
    }
}
