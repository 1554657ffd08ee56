/*
 * Provides a mail-area entry view that opens the CharmDate online lady list on click. This is the
 * online lady list, not the admirer list. Which tracking event it sends depends on the use type
 * set by the host screen. useType starts as Other, and with Other a click navigates without
 * tracking. The constructor inflates the layout before binding the HTML text and the click
 * handler.
 */
package com.quatelin.dating.ametocd;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;

public class ViewMailCDEntrance extends FrameLayout {

    public enum UseType {
        Other,
        EMFList,
        EMFDetail,
        AdmirerList,
        AdmirerDetail
    }

    private Context context;
    private TextView contentText;
    private TextView goText;

    private UseType useType;   //使用场景

    public ViewMailCDEntrance(@NonNull Context context) {
        this(context,null);
    }

    public ViewMailCDEntrance(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Runs after initView because it writes into contentText.
        bindData();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mail_cd_entrance, this, false);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        goText = (TextView) view.findViewById(R.id.tv_go);

        addView(view);
    }

    private void bindData(){
        // Set before the listener exists, so clicks made before setUseType are logged as Other.
        useType = UseType.Other;
        contentText.setText(Html.fromHtml(context.getString(R.string.cd_entrance_mail)));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到Charm界面
                AmeCdNavigator.openOnlineLadyList(context);

                //埋点
                if (useType == UseType.AdmirerDetail) {
                    // The mapping is AdmirerDetail to 3008, AdmirerList to 3006, EMFDetail to 3012
                    // and EMFList to 3010, each sent with an empty lady id.
                    AmeCdEventTracker.trackAdmirerDetail("");
                } else if (useType == UseType.AdmirerList) {
                    AmeCdEventTracker.trackAdmirerList("");
                } else if (useType == UseType.EMFDetail) {
                    AmeCdEventTracker.trackEmfDetail("");
                } else if (useType == UseType.EMFList) {
                    AmeCdEventTracker.trackEmfList("");
                }
                Log.i("Jagger", "ViewMailCDEntrance 在:"+useType.name()+"界面中");
            }
        });
    }

    // ==== public methods ====

    public void setUseType(UseType useType) {
        // Takes effect on the next click, because the handler reads the field at click time.
        this.useType = useType;
    }
}
