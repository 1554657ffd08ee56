/*
 * Lets a logged-in user write a say-hi to one anchor by choosing a theme image and a message
 * template, then send it. start passes the anchor id and name as extras; initData resolves the
 * name and fetches the templates, and the send button submits the selected pair. Each asynchronous
 * result (templates, name lookups, favoriting, sending) is wrapped in a RequestBaseResponse and
 * posted with a request code to onHandleMessage, which updates the views or opens the next dialog.
 * A successful send shows the anchor's detail dialog, and closing it finishes the activity; a
 * refused send shows an error dialog that can offer favoriting or viewing an earlier say-hi.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.sayhi.dialog.SayHiEditDialog;
import com.quatelin.dating.sayhi.dialog.SayHiLadyDetailDialog;
import com.quatelin.dating.sayhi.dialog.SayHiSendErrorDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnGetSayHiTempateCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnSendSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiMsgTempateItem;
import com.quatelin.request.item.SayHiSendFailItem;
import com.quatelin.request.item.SayHiSendInfoItem;
import com.quatelin.request.item.SayHiTempateItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.Arrays;
import java.util.List;

public class SayHiEditActivity extends BaseFragmentActivity {

    /**
     * These codes become msg.what values so onHandleMessage can tell which request a posted result
     * belongs to, so each must stay distinct.
     */
    private final int templateRequestCode = 11;
    private final int sendRequestCode = 12;
    private final int ladyDialogRequestCode = 13;
    private final int ladyNameRequestCode = 14;
    private final int favoriteRequestCode = 15;

    private static final String ANCHOR_ID_EXTRA = "anchorId";
    private static final String ANCHOR_NAME_EXTRA = "anchorName";
    private String anchorId = "";
    private String anchorName = "";

    /**
     * Both must be set before the send button does anything; handleTemplates preselects the first
     * of each.
     */
    private SayHiImgTempateItem selectedImgTemplate;//选中主题
    private SayHiMsgTempateItem selectedMsgTemplate;//选中文案

    private SimpleDraweeView avatarView;

    private ImageView backView;
    private ImageView freeTagView;
    private View contentRootView;
    private TextView anchorNameView;
    private TextView noteContentView;
    private TextView manNameView;
    private SayHiEditTabLayout tabLayout;
    private SayHiEditDialog templateDialog;

    @Override
    public void initViews2() {
        setStatusBarColor(R.color.transparent_full);
        setContentView(R.layout.activity_say_hi_edit_qn);

        avatarView = findViewById(R.id.iv_image);
        backView = findViewById(R.id.iv_back);
        freeTagView = findViewById(R.id.iv_free_tag);
        contentRootView = findViewById(R.id.view_content_root);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        noteContentView = findViewById(R.id.tv_note_content);
        manNameView = findViewById(R.id.tv_man_name);
        ButtonRaisedQN btnSend = findViewById(R.id.btn_send);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSwitchEnabled(false);

        // Both tabs open the same lazily created template dialog, switching its tab first so it
        // opens on the tapped section.
        tabLayout.setOnTabChangeListener(new SayHiEditTabLayout.OnTabChangeListener() {
            @Override
            public void onTabTheme() {
                getTemplateDialog().setTab(SayHiEditTabLayout.Tab.THEME);
                getTemplateDialog().show();
            }

            @Override
            public void onTabWord() {
                getTemplateDialog().setTab(SayHiEditTabLayout.Tab.LOVE_WORD);
                getTemplateDialog().show();
            }
        });

        // On API 19 and later, the back button and content are pushed down by the status bar
        // height so they sit below the status bar made transparent above. The layout params are
        // changed in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backView.getLayoutParams();
            params.topMargin = params.topMargin + DisplayUtil.getStatusBarHeight(activity);

            params = (FrameLayout.LayoutParams) contentRootView.getLayoutParams();
            params.topMargin = params.topMargin + DisplayUtil.getStatusBarHeight(activity);
        }
        backView.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        freeTagView.setVisibility(SayHiUtils.isAsiaMeOrLatamSite() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Resolves the anchor name in order: the intent extra, then the cached LadyDetail from
     * LadyDetailManager, then an asynchronous query whose result arrives as ladyNameRequestCode.
     * Template loading starts no matter how the name is found.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            anchorId = intent.getStringExtra(ANCHOR_ID_EXTRA);
            anchorName = intent.getStringExtra(ANCHOR_NAME_EXTRA);
        }
        if (TextUtils.isEmpty(anchorName)) {
            LadyDetail item = LadyDetailManager.getInstance().getLadyDetail(anchorId);
            if (item != null) {
                anchorName = item.firstname;
            }
        }
        if (TextUtils.isEmpty(anchorName)) {
            queryLadyDetailForName();
        } else {
            SayHiUtils.setFromToNames(activity, anchorName, anchorNameView, manNameView);
        }
        // onHandleMessage acts on this result only when the body is non-null and never checks
        // isSuccess, so a failed template load shows nothing to the user.
        SayHiTemplateManager.getInstance().getTemplate(new OnGetSayHiTempateCallback() {
            @Override
            public void onGetSayHiTempate(boolean isSuccess, String errno, String errmsg, SayHiTempateItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = templateRequestCode;
                msg.obj = response;
                sendHandlerMessage(msg);
            }
        });
    }

    private void favoriteAnchor(String anchorId) {
        // This progress toast becomes a done or failed toast when favoriteRequestCode is handled.
        showProgressToast(getString(R.string.favorites_adding));
        LadyDetailManager.getInstance().addFavorite(anchorId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = favoriteRequestCode;
                msg.obj = response;
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * Created once on first use and reused afterwards, so every selection made in the dialog calls
     * back into this activity's select methods.
     */
    private SayHiEditDialog getTemplateDialog() {
        if (templateDialog == null) {
            templateDialog = new SayHiEditDialog(activity) {
                @Override
                public void onThemeSelected(SayHiImgTempateItem item) {
                    selectImgTemplate(item);
                }

                @Override
                public void onNoteSelected(SayHiMsgTempateItem item) {
                    selectMsgTemplate(item);
                }
            };
        }
        return templateDialog;
    }

    private void selectImgTemplate(SayHiImgTempateItem item) {
        this.selectedImgTemplate = item;
        SayHiUtils.loadPhoto(activity, avatarView, item.bgUrl);
    }

    private void selectMsgTemplate(SayHiMsgTempateItem item) {
        this.selectedMsgTemplate = item;
        noteContentView.setText(item.msg);
    }

    private void handleTemplates(SayHiTempateItem item) {
        // A null array counts as zero, which leaves themeList or noteList null; the dialog then
        // receives null for that section.
        int picNum = item.imgList != null ? item.imgList.length : 0;
        int wordNum = item.msgList != null ? item.msgList.length : 0;

        List<SayHiImgTempateItem> themeList = null;
        List<SayHiMsgTempateItem> noteList = null;
        if (picNum > 0) {
            themeList = Arrays.asList(item.imgList);
        }
        if (wordNum > 0) {
            noteList = Arrays.asList(item.msgList);
        }
        //内容普通请求成功之后，默认设置第一条信息
        if (ListUtils.isList(themeList)) {
            // Preselecting the first theme and message lets the user send without opening the
            // dialog. For example, with three images and two messages, image 0 and message 0 are
            // shown and selected.
            selectImgTemplate(themeList.get(0));
        }
        if (ListUtils.isList(noteList)) {
            selectMsgTemplate(noteList.get(0));
        }

        getTemplateDialog().setThemeData(themeList);
        getTemplateDialog().setNoteData(noteList);
    }

    private void queryLadyDetailForName() {
        LadyDetailManager.getInstance().queryLadyDetail(anchorId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
            @Override
            public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = ladyNameRequestCode;
                msg.obj = response;
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * Same query as queryLadyDetailForName, but posted under ladyDialogRequestCode, so the result
     * opens the detail dialog instead of setting the name.
     */
    private void queryLadyDetailForDialog() {
        LadyDetailManager.getInstance().queryLadyDetail(anchorId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
            @Override
            public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = ladyDialogRequestCode;
                msg.obj = response;
                sendHandlerMessage(msg);
            }
        });
    }

    private void setLadyDetail(LadyDetail ladyDetail) {
        // Closing this dialog finishes the activity, so after a successful send the screen ends
        // here.
        SayHiLadyDetailDialog dialog = new SayHiLadyDetailDialog(activity, anchorId) {
            @Override
            public void onClose() {
                finish();
            }
        };
        dialog.setLadyDetail(ladyDetail);
        dialog.show();
    }

    private void sendSayHi(String imgId, String wordId) {
        // This dialog is closed by dismissProgressDialogs at the start of onHandleMessage.
        showProgressDialog("Loading...");
        RequestOperator.getInstance().SendSayHi(anchorId, imgId, wordId, new OnSendSayHiCallback() {
            @Override
            public void onSendSayHi(boolean isSuccess, String errno, String errmsg, SayHiSendInfoItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = sendRequestCode;
                msg.obj = response;
                sendHandlerMessage(msg);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Runs for every posted result, not only the send result, so any of them closes an open
        // progress dialog.
        dismissProgressDialogs();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case templateRequestCode://获取模板配置信息
                SayHiTempateItem templateItem = (SayHiTempateItem) response.body;
                if (templateItem != null) {
                    handleTemplates(templateItem);
                }
                break;
            case ladyNameRequestCode:
                // The response itself is not read. The name comes from LadyDetailManager's cache,
                // and if that has no entry for anchorId the name views stay unchanged.
                LadyDetail item = LadyDetailManager.getInstance().getLadyDetail(anchorId);
                if (item != null) {
                    anchorName = item.firstname;
                    SayHiUtils.setFromToNames(activity, anchorName, anchorNameView, manNameView);
                }
                break;
            case ladyDialogRequestCode:
                // The cached detail is passed to the dialog even if it is null; the response body
                // is ignored here too.
                LadyDetail detail = LadyDetailManager.getInstance().getLadyDetail(anchorId);
                setLadyDetail(detail);
                break;
            case favoriteRequestCode:
                if (response.isSuccess) {
                    updateToastDone(activity.getString(R.string.favorites_add_success));
                } else {
                    // On failure, both the failed toast and the returned errmsg are shown.
                    updateToastFailed(activity.getString(R.string.favorites_add_failed));
                    ToastUtil.showToast(this, response.errmsg);
                }
                break;
            case sendRequestCode: {
                SayHiSendInfoItem sendInfoItem = (SayHiSendInfoItem) response.body;
                // Only a successful response whose status is CanSend counts as sent. Any other
                // status, even on a successful response, goes to the failure dialog built from
                // failDate.
                if (response.isSuccess && sendInfoItem.status == RequestJniSayHi.SayHiSendCanType.CanSend) {
                    queryLadyDetailForDialog();
                } else {
                    showSendFailDialog(sendInfoItem.failDate);
                }
            }
            break;
        }
    }

    private void showSendFailDialog(SayHiSendFailItem item) {
        // No dialog is shown when the response carries no failure item.
        if (item == null) {
            return;
        }
        SayHiSendErrorDialog dialog = new SayHiSendErrorDialog(activity) {
            @Override
            public void onAddFav() {
                favoriteAnchor(anchorId);
            }

            @Override
            public void onSayHi(String userId) {
                // An empty id opens the say-hi list; otherwise the say-hi detail opens for that id
                // with an empty response id.
                if (TextUtils.isEmpty(userId)) {
                    SayHiListActivity.start(context);
                } else {
                    SayHiDetailActivity.start(context, userId, "");
                }
            }
        };
        dialog.setTitle(anchorName);
        dialog.setContent(item.failMsg);
        switch (item.failCode) {
            case ReadlySend:
                // An earlier say-hi can be viewed only when both its id and its submit date are
                // present. The add-favorite option is shown only in that case, and only when the
                // anchor is not yet a favorite.
                if (TextUtils.isEmpty(item.sayHiId) || TextUtils.isEmpty(item.submitDate)) {
                    dialog.setSayHiVisible(false);
                    dialog.setAddFavVisible(false);
                } else {
                    dialog.setSayHiVisible(true);
                    dialog.setUserId(item.sayHiId);
                    dialog.setSayHiText(getString(R.string.view_this_say_hi_message));
                    if (!item.isFavorite) {
                        dialog.setAddFavVisible(true);
                        dialog.showAddFavTip(anchorName);
                    }
                }
                break;
            case NoMemberUnReplyTotalLimit:
            case ReplyTotalLimit:
            case UnReplyTotalLimit:
                // setUserId is not called for these limit codes, so the view button's target
                // depends on the id the dialog passes to onSayHi; an empty id opens the say-hi
                // list.
                dialog.setSayHiVisible(true);
                dialog.setSayHiText(getString(R.string.view_this_say_hi_message));
                if (!item.isFavorite) {
                    dialog.setAddFavVisible(true);
                    dialog.showAddFavTip(anchorName);
                }
                break;
            default:
                // Any other failure code shows just the title and the failure message.
                dialog.setSayHiVisible(false);
                dialog.setAddFavVisible(false);
                break;
        }
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_send) {
            // Sending does nothing, with no message, until both a theme and a message are
            // selected; this normally happens once the templates load.
            if (selectedImgTemplate != null && selectedMsgTemplate != null) {
                sendSayHi(selectedImgTemplate.bgId, selectedMsgTemplate.msgId);
            }
        }
    }

    public static void start(Context context, String anchorId, String anchorName) {
        //判断用户是否登录
        if (LoginManager.getInstance().checkLogin(context)) {
            // Reached only when checkLogin succeeds; otherwise nothing is started from here.
            Intent intent = new Intent(context, SayHiEditActivity.class);
            intent.putExtra(ANCHOR_ID_EXTRA, anchorId);
            intent.putExtra(ANCHOR_NAME_EXTRA, anchorName);
            context.startActivity(intent);
        }
    }
}
