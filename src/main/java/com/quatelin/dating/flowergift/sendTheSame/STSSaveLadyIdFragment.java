/*
 * Base fragment that holds the state shared by the lady-picking tabs: the chosen ladyId, the
 * parent's listener and the argument key. The constructor stores the given key in the arguments
 * under argKey, and onCreate reads it back into ladyId. setLadyId can overwrite it afterwards.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.os.Bundle;

import com.quatelin.framework.base.BaseFragment;

/**
 * Fragment通信的基类，内有子类共用变量：listener，argKey，ladyId
 * 实现相互通信
 */
public class STSSaveLadyIdFragment extends BaseFragment {

    protected String ladyId;
    protected String argKey = "PARAM_LADY_ID";
    protected OnEventListener listener;

    public STSSaveLadyIdFragment(String key) {
        Bundle bundle = new Bundle();
        // argKey's initializer has already run when the constructor body executes, so the bundle
        // entry is written under PARAM_LADY_ID.
        bundle.putString(argKey, key);
        setArguments(bundle);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void setLadyId(String ladyId) {
        this.ladyId = ladyId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are absent, ladyId keeps whatever setLadyId or a subclass assigned.
        if( getArguments() != null ){
            ladyId = getArguments().getString(argKey);
        }
    }

    /**
     * listener处理父子Fragment通信
     */
    public interface OnEventListener {
        void onLadySelected(String ladyId, String firstName, String photoURL);
    }

}
