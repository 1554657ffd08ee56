/*
 * Uses Robolectric's controllable system clock to check ButtonUtils.isFastDoubleClick. A second
 * tap on the same id right away counts as a double click, a different id does not, and the same id
 * is accepted again once 600 ms have passed.
 */
package com.quatelin.livemodule.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ButtonUtilsTest {

    @Test
    public void secondTapOnTheSameButtonWithinHalfASecondIsDropped() {
        // The clock is moved ten seconds ahead first, so the first tap here lies well outside the
        // window of any tap recorded earlier.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(ButtonUtils.isFastDoubleClick(1));
        assertTrue(ButtonUtils.isFastDoubleClick(1));
        // another button is never a double tap
        assertFalse(ButtonUtils.isFastDoubleClick(2));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ButtonUtils.isFastDoubleClick(2));
    }
}
