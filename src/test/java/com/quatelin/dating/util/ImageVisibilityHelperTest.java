/*
 * Checks ImageVisibilityHelper.applyThreeViewVisibility for a verified user who is not an agent,
 * using three fresh image views, one per badge. Only the verified view must end up VISIBLE. The
 * other two must be GONE rather than INVISIBLE, so they take no layout space.
 */
package com.quatelin.dating.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageVisibilityHelperTest {

    /**
     * JUnit builds a new test instance for each test, so these views start with default visibility
     * every time.
     */
    private final ImageView agent = new ImageView(RuntimeEnvironment.getApplication());
    private final ImageView verified = new ImageView(RuntimeEnvironment.getApplication());
    private final ImageView notVerified = new ImageView(RuntimeEnvironment.getApplication());

    @Test
    public void verifiedUserWhoIsNoAgentShowsOnlyTheVerifiedBadgeOfThree() {
        ImageVisibilityHelper.applyThreeViewVisibility(true, false, agent, verified, notVerified);
        assertEquals(View.GONE, agent.getVisibility());
        assertEquals(View.VISIBLE, verified.getVisibility());
        assertEquals(View.GONE, notVerified.getVisibility());
    }
}
