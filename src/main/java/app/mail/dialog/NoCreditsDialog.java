/*
 * Shows a two-button dialog, image hidden, telling the user credits are lacking. The first button
 * offers sending by stamps at the given price, the second getting credits, and the back key and
 * outside touches do not close it.
 */
package app.mail.dialog;

import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

public class NoCreditsDialog {

	public static void showNoCredits(Context context, double stampPrice, TwoBtnRaisedDialog.OnClickCallback callback){
		String sendStampText;
		// Prices above 1 pick the plural string, e.g. 2.0; a price of 1 or less, even 0.5, picks
		// the singular.
		if(stampPrice > 1){
			sendStampText = context.getString(R.string.mail_send_by_stamps_btn, stampPrice);
		}else{
			sendStampText = context.getString(R.string.mail_send_by_stamp_btn, stampPrice);
		}
		TwoBtnRaisedDialog dialog = new TwoBtnRaisedDialog(context, callback);
		dialog.hideImageView();
		dialog.setTitle(context.getString(R.string.mail_no_credits_tips));
		dialog.setMessage("");
		dialog.setFirstButtonText(sendStampText);
		dialog.setSecondButtonText(context.getString(R.string.mail_get_credits_btn));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
