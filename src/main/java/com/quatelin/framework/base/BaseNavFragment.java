/*
 * Base fragment for navigation screens. onAttach keeps the host if it implements
 * OnFragmentInteractionListener, onCreate merges the host's bundle for this class into the
 * arguments before the base onCreate runs, and onDetach drops the host again. Loading dialogs and
 * finishing go through the host activity when it has the expected type.
 */
package com.quatelin.framework.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Navigation中的Fragment基类：创建时向宿主Activity要参数(按navId)并合并到arguments
 */
public class BaseNavFragment extends BaseFragment {

    public static final String NAV_LOGIN_FIRST_TIME = "LoginFirstTimeFragment";

    /**
     * 宿主Activity实现
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        /**
         * @param navId Fragment的类名
         */
        Bundle onRequestBundle(String navId);

        void onFinishAct();
    }

    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves mListener null, and readArguments
        // then does nothing.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate. It relies on onAttach having set mListener, which the
        // fragment lifecycle runs first.
        readArguments();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 宿主给出的参数覆盖同名的导航参数
     */
    protected void readArguments() {
        if (mListener == null) {
            return;
        }
        // The key is the simple class name, for example "LoginFirstTimeFragment" for a class of
        // that name.
        Bundle extra = mListener.onRequestBundle(getClass().getSimpleName());
        if (extra == null) {
            return;
        }
        if (getArguments() != null) {
            // putAll overwrites existing keys, so on a clash the host's value wins.
            getArguments().putAll(extra);
        } else if (!isStateSaved()) {
            setArguments(extra);
        }
    }

    protected void showLoadingDialog(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgressDialog(msg);
        }
    }

    protected void hideLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dismissProgressDialogs();
        }
    }

    /**
     * 结束宿主Activity
     */
    protected void finishActivity() {
        // Prefers the host's own finish handling; without a host listener, the activity is
        // finished directly.
        if (mListener != null) {
            mListener.onFinishAct();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
