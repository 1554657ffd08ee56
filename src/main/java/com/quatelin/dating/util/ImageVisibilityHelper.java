/*
 * Shows or hides badge images from two flags, verified and agent, so that each case shows a fixed
 * set of views. In the four-view form, exactly two views are visible in every case. When the user
 * is not verified, the agent flag is ignored.
 */
package com.quatelin.dating.util;

import android.view.View;
import android.widget.ImageView;

public class ImageVisibilityHelper {
    public static void applyFourViewVisibility(boolean isVerified, boolean isAgent, ImageView ivAgent, ImageView ivVerified, ImageView ivNotAgent, ImageView ivNotVerified) {
        if (!isVerified) {
            ivAgent.setVisibility(View.GONE);
            ivVerified.setVisibility(View.GONE);
            ivNotAgent.setVisibility(View.VISIBLE);
            ivNotVerified.setVisibility(View.VISIBLE);
        } else if (isAgent) {
            ivAgent.setVisibility(View.VISIBLE);
            ivVerified.setVisibility(View.VISIBLE);
            ivNotAgent.setVisibility(View.GONE);
            ivNotVerified.setVisibility(View.GONE);
        } else {
            ivAgent.setVisibility(View.GONE);
            ivVerified.setVisibility(View.VISIBLE);
            ivNotAgent.setVisibility(View.VISIBLE);
            ivNotVerified.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules without a not-agent view. Verified but not an agent leaves only ivVerified
     * visible.
     */
    public static void applyThreeViewVisibility(boolean isVerified, boolean isAgent, ImageView ivAgent, ImageView ivVerified, ImageView ivNotVerified) {
        // An unverified user shows ivNotVerified alone in this form.
        if (!isVerified) {
            ivAgent.setVisibility(View.GONE);
            ivVerified.setVisibility(View.GONE);
            ivNotVerified.setVisibility(View.VISIBLE);
        } else if (isAgent) {
            ivAgent.setVisibility(View.VISIBLE);
            ivVerified.setVisibility(View.VISIBLE);
            ivNotVerified.setVisibility(View.GONE);
        } else {
            ivAgent.setVisibility(View.GONE);
            ivVerified.setVisibility(View.VISIBLE);
            ivNotVerified.setVisibility(View.GONE);
        }
    }
}
