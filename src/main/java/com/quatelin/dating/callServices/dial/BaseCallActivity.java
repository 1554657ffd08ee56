/*
 * Base screen for call flows: it reads a DialBean from the launch intent, shows the lady's photo
 * and name in a shared frame, and embeds a subclass layout. Subclasses supply hooks for extras,
 * data, views and tip text. onCreate runs readDialBeanFromIntent, initData, bindDialInfo and
 * loadLadyDetailIfMissing in that order; a missing name or photo is fetched and written back into
 * the same bean. All Rx work is tracked in one CompositeDisposable, which finish disposes.
 */
package com.quatelin.dating.callServices.dial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameTruncateUtil;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyCircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseCallActivity extends BaseFragmentActivity {

    private static final String EXTRA_DIAL_BEAN = "PARAM_DIAL_BEAN";
    protected abstract int getLayoutResId();
    protected abstract void parseExtras(Bundle extras);
    protected abstract void refreshTipsText();
    protected abstract void initData();
    protected abstract void initViews();

    /**
     * Subclasses build their launch intent here; the bean travels as the serializable extra that
     * readDialBeanFromIntent reads back.
     */
    public static Intent createIntent(Context context, Class<?> clz, DialBean dialBean){
        Intent intent = new Intent(context, clz);
        intent.putExtra(EXTRA_DIAL_BEAN, dialBean);
        return intent;
    }

    protected DialBean dialBean;
    private CompositeDisposable disposables;
    private Disposable ladyDetailDisposable;

    protected TextView titleView;
    private ConstraintLayout backgroundLayout;
    protected FrameLayout bodyLayout;
    private LadyCircleImageView photoView;
    protected TextView nameView;

    private FrameLayout customBodyLayout;
    private ImageView closeButton;

    /**
     * Runs only when the bean lacks a photo URL or a name. The emitter sends a value only on a
     * successful query with a non-null detail and never completes, so nothing on screen changes
     * when the query fails. The result moves to the main thread before the views and the tips text
     * are refreshed from the updated bean.
     */
    private void loadLadyDetailIfMissing(){
        if(TextUtils.isEmpty(dialBean.ladyPhotoUrl) || TextUtils.isEmpty(dialBean.ladyName)){
            ladyDetailDisposable = Observable.create(new ObservableOnSubscribe<LadyDetail>() {
                @Override
                public void subscribe(ObservableEmitter<LadyDetail> emitter) throws Exception {
                    LadyDetailManager ladyDetailManager = new LadyDetailManager(activity);
                    ladyDetailManager.queryLadyDetail(dialBean.ladyId, new LadyDetailManager.OnLadyDetailManagerQueryLadyDetailCallback() {
                        @Override
                        public void OnQueryLadyDetailCallback(boolean isSuccess, String errno, String errmsg, LadyDetail ladyDetail) {
                            if (isSuccess && ladyDetail != null) {
                                emitter.onNext(ladyDetail);
                            }
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LadyDetail>() {
                @Override
                public void accept(LadyDetail ladyDetail) throws Exception {
                    dialBean.ladyName = ladyDetail.firstname;
                    dialBean.ladyPhotoUrl = ladyDetail.photoURL;
                    refreshLadyViews();
                    refreshTipsText();
                }
            });


            // Tracking the subscription here means finish disposes it, so a late result is not
            // delivered to a finished screen.
            disposables.add(ladyDetailDisposable);
        }
    }


    /**
     * With no extras at all, dialBean stays null and parseExtras is not called. The steps that
     * follow in onCreate dereference dialBean, so the intent must carry the bean.
     */
    private void readDialBeanFromIntent(){
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            dialBean = (DialBean) getIntent().getSerializableExtra(EXTRA_DIAL_BEAN);

            parseExtras(bundle);
        }
    }

    /**
     * Empty fields are skipped, so the views keep what they already show until the detail query
     * fills the fields in.
     */
    private void refreshLadyViews(){
        if(!TextUtils.isEmpty(dialBean.ladyPhotoUrl)){
            photoView.loadPhotoUrl(dialBean.ladyPhotoUrl, getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));
        }

        if(!TextUtils.isEmpty(dialBean.ladyName)){
            nameView.setText(NameTruncateUtil.truncateName(activity, dialBean.ladyName, false));
        }
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Dereferences titleView, nameView and photoView, so the views from initViews2 must already be
     * bound when onCreate reaches this call. Only scheduled calls change the title.
     */
    protected void bindDialInfo(){
        refreshLadyViews();

        if(dialBean.callType == DialBean.CallType.ScheduleCall){
            titleView.setText(getString(R.string.scheduled_call_title));
        }
    }



    @Override
    public void finish() {
        super.finish();
        // dispose cancels all tracked work and clear empties the container; the fade transition
        // replaces the default close animation.
        disposables.dispose();
        disposables.clear();

        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_base_call_dial);

        titleView = findViewById(R.id.tv_title);
        backgroundLayout = findViewById(R.id.cl_bg);
        bodyLayout = findViewById(R.id.ll_body);
        // Above API 18, the status bar height is added to the configured top margin of the body.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bodyLayout.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight(activity)
                    + getResources().getDimensionPixelSize(R.dimen.instant_call_marginTop);
        }
        customBodyLayout = findViewById(R.id.fl_custom_body);
        // The subclass layout is inflated into the custom body slot before initViews runs, so
        // subclasses can find their own views there.
        customBodyLayout.addView(LayoutInflater.from(this).inflate(getLayoutResId(), null));
        photoView = findViewById(R.id.iv_photo);
        nameView = findViewById(R.id.tv_name);

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the steps below so that loadLadyDetailIfMissing and finish have a
        // container to use.
        disposables = new CompositeDisposable();
        readDialBeanFromIntent();

        initData();

        bindDialInfo();

        loadLadyDetailIfMissing();
    }


}
