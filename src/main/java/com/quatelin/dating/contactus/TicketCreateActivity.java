/*
 * Lets the user fill in a support ticket with a problem category, subject, body and an optional
 * photo picked from the album, then sends it through RequestOperator.AddTicket. onCreate loads the
 * category strings, sets up the app bar and views, and opens the category dialog straight away.
 * The dialog callback stores the chosen position's mapped code in ticketType. A photo pick returns
 * through onActivityResult, which keeps photoPath and shows a thumbnail. The request outcome
 * reaches OnRequest, which hands a Message to sendHandlerMessage; onHandleMessage then closes the
 * progress dialog and either finishes with RESULT_OK or shows an error toast.
 */
package com.quatelin.dating.contactus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.sysPermissions.album.SelectPhotoEventHandler;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FileUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumImageConverter;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniTicket;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogSingleChoice;

import java.io.File;

public class TicketCreateActivity extends BaseActionBarFragmentActivity implements MaterialDialogSingleChoice.OnClickCallback, OnRequestCallback {

    /**
     * What codes for the Message built in OnRequest; onHandleMessage switches on codes 0 and 1.
     */
    private static final int MSG_CREATE_SUCCESS = 0;
    private static final int MSG_CREATE_FAILURE = 1;
    private static final int MSG_SUBMITTING = 2;
    private TextView problemText;
    private EditText subjectInput;
    private EditText bodyInput;
    private ImageView addShotButton;
    private SimpleDraweeView shotPhoto;
    private TextView submitButton;
    private String[] ticketFormOptions;
    private MaterialDialogSingleChoice ticketTypeDialog;
    /**
     * Stays empty until an album pick returns; while it is empty, addTicket sends the ticket with
     * an empty attachment path.
     */
    private String photoPath="";//选择图片的path

    //当前选择的Ticket Type
    private int ticketType = mapTicketType(0);

    /**
     * Converts a position in the contact_ticket_form array to the type code sent with AddTicket:
     * positions 0 to 4 give 3, 5, 2, 1 and 0, and any other position gives 20. The field therefore
     * starts at 3, which matches option 0, the option initViews first shows in the label.
     */
    private int mapTicketType(int index){
        switch (index){
            case 0:
                return 3;
            case 1:
                return 5;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 0;
            default:
                return 20;
        }
    }

    /**
     * Styles the base class app bar with the create-ticket title in dark text on the secondary
     * action bar colour, and gives the back button a grey arrow with light touch feedback.
     */
    private void setupAppBar() {
        getAppBar().setTitle(getString(R.string.ticket_create_new), getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
    }

    /**
     * Both fields are trimmed, so input made only of whitespace counts as empty. The subject is
     * checked first, so when both are blank only the subject field shakes. The progress dialog
     * opened here is closed in onHandleMessage once a request result arrives.
     */
    private void submitTicket() {
        String subject = subjectInput.getText().toString().trim();
        String body = bodyInput.getText().toString().trim();
        if (subject.length() == 0) {
            shakeViewWithVibrate(subjectInput, true);
        } else if (body.length() == 0) {
            shakeViewWithVibrate(bodyInput, true);
        } else {
            showProgressDialog("Submitting");
            addTicket(photoPath, subject, body);
        }
    }

    //选择图片
    private void selectPhoto() {
        // A new handler is made on each tap; the picked image comes back through onActivityResult
        // under REQUEST_CODE_ALBUM.
        new SelectPhotoEventHandler().select(this);
    }


    /**
     * Requires ticketFormOptions to be loaded first, because the label shows option 0 and the
     * dialog is built from the array. The activity handles clicks on the thumbnail, the add
     * button, submit and the problem label, and the category dialog opens as soon as the screen is
     * set up.
     */
    private void initViews() {
        problemText = findViewById(R.id.tvProblem);
        subjectInput = findViewById(R.id.etSubject);
        bodyInput = findViewById(R.id.etBody);
        addShotButton = findViewById(R.id.ivAddShot);
        shotPhoto = findViewById(R.id.ivShotPhoto);
        submitButton = findViewById(R.id.tvSummit);
        shotPhoto.setOnClickListener(this);
        addShotButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        problemText.setText(getString(R.string.contact_form) + ticketFormOptions[0]);
        problemText.setOnClickListener(this);
        ticketTypeDialog = new MaterialDialogSingleChoice(this, ticketFormOptions, this);
        ticketTypeDialog.setTitle(getString(R.string.What_is_your_problem_relatedto));
        ticketTypeDialog.show();
    }


    /**
     * With a photo, the image first goes through AlbumImageConverter.convert. PhotoMax5mCropHelper
     * then writes its output to a destination path built from the converted file's name, and the
     * ticket is sent only from onCropSuccess. Without a photo, the ticket is sent at once. In both
     * cases this activity is the OnRequestCallback.
     */
    private void addTicket(String photoPath, final String subject, final String body) {
        if (!TextUtils.isEmpty(photoPath)) {
            String compressPath = AlbumImageConverter.convert(photoPath);
            PhotoMax5mCropHelper photoMax5mCropHelper = new PhotoMax5mCropHelper();
            final String destPath = AlbumImageConverter.getCropDestPath(FileUtil.getFileName(compressPath));
            photoMax5mCropHelper.setDestPhotoPath(destPath);
            photoMax5mCropHelper.photoCrop(compressPath);
            photoMax5mCropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
                @Override
                public void onCropSuccess(String croppedPath) {
                    // Sends destPath, the path set on the helper before cropping, as the
                    // attachment; the croppedPath argument is not read.
                    RequestOperator.newInstance(TicketCreateActivity.this.activity).AddTicket(
                            ticketType, subject, body, destPath, RequestJniTicket.TicketFromIdType.IGNORE, TicketCreateActivity.this);
                }
            });
        } else {
            //无图片
            RequestOperator.newInstance(this.activity).AddTicket(
                    ticketType, subject, body, "", RequestJniTicket.TicketFromIdType.IGNORE, this);
        }
    }


    /**
     * Does not touch views directly; it wraps the outcome in a Message. On failure, the error code
     * and message travel as a RequestFailBean in msg.obj.
     */
    @Override
    public void OnRequest(boolean isSuccess, String errCode, String errMsg) {
        Message msg = Message.obtain();
        if (isSuccess) {
            msg.what = MSG_CREATE_SUCCESS;
        } else {
            msg.what = MSG_CREATE_FAILURE;
            msg.obj = new RequestFailBean(errCode,errMsg);
        }
        sendHandlerMessage(msg);
    }

    /**
     * The progress dialog is dismissed for every message code before the switch. Success returns
     * RESULT_OK to the caller, shows a toast and finishes. Failure shows the bean's errmsg, or the
     * generic send_fail text when errmsg is null or empty.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialogs();
        switch (msg.what) {
            case MSG_CREATE_SUCCESS:
                setResult(RESULT_OK,null);
                ToastUtil.showToast(this,getResources().getString(R.string.title_create_success));
                finish();
                break;
            case MSG_CREATE_FAILURE:
                RequestFailBean failBean = (RequestFailBean) msg.obj;
                String tip = "";
                if (!TextUtils.isEmpty(failBean.errmsg)) {
                    tip = failBean.errmsg;
                } else {
                    tip = getString(R.string.send_fail);
                }
                ToastUtil.showToast(activity,tip);
                break;
        }
    }


    /**
     * Any result other than RESULT_OK returns early. For an album pick, the Uri is resolved to a
     * file path, and a 70dp thumbnail with 5dp rounded corners is loaded only if that file exists.
     * The thumbnail loads from the Uri when CompatAboveQPhotoUtil reports Android Q, and from the
     * path otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SelectPhotoEventHandler.REQUEST_CODE_ALBUM: {
                if (data != null) {
                    Uri originalUri = data.getData();
                    photoPath = CompatUtil.getSelectedPhotoPath(this, originalUri);
                    if(!TextUtils.isEmpty(photoPath)&&new File(photoPath).exists()){
                        int round = DisplayUtil.dip2px(activity, 5);
                        if (CompatAboveQPhotoUtil.getInstance().isAndroidQ()) {
                            FrescoLoadUtil.loadFile(shotPhoto, originalUri,
                                    DisplayUtil.dip2px(activity, 70), DisplayUtil.dip2px(activity, 70), false,
                                     0, -1, round, round, round, round);

                        } else {
                            FrescoLoadUtil.loadFile(shotPhoto, photoPath,
                                    DisplayUtil.dip2px(activity, 70), DisplayUtil.dip2px(activity, 70),round);
                        }
                    }


                }
            }
            break;
        }
    }



    /**
     * The add button and the existing thumbnail both reopen the picker, and a new pick replaces
     * photoPath. The problem label reopens the category dialog only when it is not already
     * showing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSummit:
                submitTicket();
                break;
            case R.id.ivAddShot:
            case R.id.ivShotPhoto:
                selectPhoto();
                break;
            case R.id.tvProblem:
                if (ticketTypeDialog != null) {
                    if (!ticketTypeDialog.isShowing()) {
                        ticketTypeDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * The order matters: the option array must be loaded before initViews, which reads
     * ticketFormOptions[0] and builds the dialog from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_create_new_ticket);
        ticketFormOptions = getResources().getStringArray(R.array.contact_ticket_form);
        setupAppBar();
        initViews();
    }

    /*
     * MaterialDialogSingleChoice.OnClickCallback
     */
    @Override
    public void onClick(AdapterView<?> parent, View view, int position) {
        // Dialog selection callback in which position indexes both the label array and
        // mapTicketType; for example, position 2 shows the third option and sets ticketType to 2.
        String title = getString(R.string.contact_form) + ticketFormOptions[position];
        ticketType = mapTicketType(position);
        problemText.setText(title);
    }
}
