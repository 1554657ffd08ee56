/*
 * Shows the virtual-gift attachment screen with its own 2024 layout, and on close, confirm or
 * cancel it finishes the host activity. Confirm and cancel both return RESULT_OK with the current
 * gift id under the "vgid" extra. The close button's handler is attached after the base class has
 * set up its views, and the fullScreen flag is set in onCreate.
 */
package com.quatelin.dating.emf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quatelin.dating.R;

public class EMFAttachmentVirtualGiftFragment2024 extends EMFAttachmentVirtualGiftFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_emf_attachment_virtual_gift_2024;
    }

    @Override
    protected void initViews(LayoutInflater inflate){
        super.initViews(inflate);
        // closeButton is set up by super.initViews, so the listener can only be attached after
        // that call.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
    
    @Override
    protected void onConfirmClick(View view) {
        Intent it = new Intent();
        // The caller reads the chosen gift from the "vgid" extra of the result intent.
        it.putExtra("vgid", giftId);
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }
    
    @Override
    protected void onCancelClick(View view) {
        Intent it = new Intent();
        it.putExtra("vgid", giftId);
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen = true;
    }

}
