/*
 * Shows a two-button dialog, image hidden, saying stamps are lacking. The first button offers
 * getting stamps, the second sending by credits for the given price, and the back key and outside
 * touches do not close it.
 */
package app.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

public class NoStampsDialog {

	public static void showNoStamps(Context context, double stampPrice, TwoBtnRaisedDialog.OnClickCallback callback){
		TwoBtnRaisedDialog dialog = new TwoBtnRaisedDialog(context, callback);
		dialog.hideImageView();
		dialog.setTitle(context.getString(R.string.mail_no_stamps_tips));
		dialog.setMessage("");
		dialog.setFirstButtonText(context.getString(R.string.mail_get_stamps_btn));
		// The price is formatted by formatCoinValueNoZero before it fills the credits button text.
		dialog.setSecondButtonText(context.getString(R.string.mail_send_by_credits_btn, ApplicationSettingUtil.formatCoinValueNoZero(stampPrice)));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
