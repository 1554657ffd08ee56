/*
 * Drives FlatToast on a Robolectric activity and advances the paused main looper by fixed amounts.
 * It checks that a progressing toast stays up until cancelImmediately, while done and failed
 * toasts hide themselves within two seconds.
 */
package com.quatelin.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlatToastTest {

    @Test
    public void progressStaysUntilCancelledWhileResultsHideThemselves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FlatToast progress = new FlatToast(activity);
        progress.setProgressing("Loading");
        progress.show();
        // Five seconds of looper time is longer than the result toasts below are given. A progress
        // toast still showing here therefore has no timeout of that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(progress.isShowing());
        progress.cancelImmediately();
        assertFalse(progress.isShowing());

        FlatToast done = new FlatToast(activity);
        done.setProgressing("Sending");
        done.show();
        // Turning an already shown progress toast into a done one keeps it visible at once; only
        // the looper time that follows hides it.
        done.setDone("Sent");
        assertTrue(done.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(done.isShowing());

        FlatToast failed = new FlatToast(activity);
        failed.setFailed("Failed");
        failed.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(failed.isShowing());
    }
}
