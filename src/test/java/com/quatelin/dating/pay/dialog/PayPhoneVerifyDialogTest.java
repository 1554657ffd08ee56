package com.quatelin.dating.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.dating.R;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.ProfileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import serverstub.Backend;
import serverstub.dating.ShadowRequestJniAuthorization;

/**
 * Verifying the member's (already verified) phone before paying: showing the dialog asks the server to send a
 * code, a wrong code shows the server's message, and the code the server sent reports the phone verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayPhoneVerifyDialogTest {

    /**
     * Holds each status the dialog reports, in order; each test instance starts with it empty.
     */
    private final List<Boolean> verified = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.reset();
        DeviceIdManager.newInstance(RuntimeEnvironment.getApplication());
        // The login answer is ignored; idle() below lets it land so the session is set up.
        RequestJniAuthorization.Login("member@example.com", "secret1", "", "device-1", "1", "model", "maker", "af-1", "", false,
                (isSuccess, errno, errmsg, item) -> { });
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due within two seconds, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void sentCodeVerifiesThePhoneAndWrongCodeShowsTheServerMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayPhoneVerifyDialog dialog = new PayPhoneVerifyDialog(activity);
        dialog.setOnPhoneVerifyStatusListener(verified::add);
        // The phone is passed as already verified, yet showing the dialog still asks for a code.
        dialog.setPhoneInfo(RequestEnum.Country.UnitedStates, "5551234", ProfileItem.MobileStatus.Verified);
        dialog.show();
        idle();

        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Here the sent code is looked up by the member's manId.
        String code = ShadowRequestJniAuthorization.sentPhoneCode(Backend.get().session.member.manId);
        assertNotNull(code);

        EditText codeEdit = shown.findViewById(R.id.etVerifyCode);
        // Picks a code sure to be wrong: "111111" if the real code is "000000", otherwise
        // "000000"; for a code of "483920" it sends "000000".
        codeEdit.setText("000000".equals(code) ? "111111" : "000000");
        shown.findViewById(R.id.btnSendVerify).performClick();
        idle();
        // A wrong code reports nothing to the listener.
        assertEquals(List.of(), verified);
        assertEquals("The verification code is wrong.", ((TextView) shown.findViewById(R.id.tvSendTips)).getText().toString());

        codeEdit.setText(code);
        shown.findViewById(R.id.btnSendVerify).performClick();
        idle();
        // The right code reports exactly one true.
        assertEquals(List.of(true), verified);
        dialog.dismiss();
    }
}
