/*
 * Provides a clickable entry view that opens the CharmDate admirer list. Depending on the use type
 * set by its host screen, it also sends an admirer tracking event. The constructor inflates the
 * layout and then binds the HTML text and the click handler. useType starts as Other until
 * setUseType changes it, and the click handler reads it at click time.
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

public class ViewAdmirerCDEntrance extends FrameLayout {

    public enum UseType {
        Other,
        AdmirerList,
        AdmirerDetail
    }

    private Context context;
    private TextView contentText;
    private UseType useType;   //使用场景

    public ViewAdmirerCDEntrance(@NonNull Context context) {
        this(context,null);
    }

    public ViewAdmirerCDEntrance(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Must run after initView, because it writes into contentText.
        bindData();
    }

    private void initView() {
        // Inflates without attaching, then adds the view explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_admirer_cd_entrance, this, false);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        addView(view);
    }

    private void bindData() {
        // With Other, a click navigates but sends no tracking event.
        useType = UseType.Other;
        contentText.setText(Html.fromHtml(context.getString(R.string.cd_entrance_admirer)));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到Charm界面
                AmeCdNavigator.openAdmirerList(context);

                //埋点
                if (useType == UseType.AdmirerList) {
                    // List and detail clicks send events 3006 and 3008 with an empty lady id.
                    AmeCdEventTracker.trackAdmirerList("");
                } else if (useType == UseType.AdmirerDetail) {
                    AmeCdEventTracker.trackAdmirerDetail("");
                }

                Log.i("Jagger", "AdmirerCDEntrance 在:"+useType.name()+"界面中");
            }
        });
    }

    // ==== public methods ====

    public void setUseType(UseType useType) {
        // May be called at any time after construction, since the click handler reads the field
        // only when clicked.
        this.useType = useType;
    }
}
