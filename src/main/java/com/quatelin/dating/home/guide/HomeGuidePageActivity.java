/*
 * Shows the home guide as a series of pages chosen by the current website type. start opens the
 * activity for a result and applies fade animations. setupPages builds each page with
 * GuidePageBuilder and passes it to addPage. Each known site gets five pages: one on layout a with
 * only a next button, three on layout b with next and close buttons, and a last one on layout c.
 * Any other site type gets no pages and the activity finishes. The back key is swallowed, so the
 * user leaves only through the page buttons or finish.
 */
package com.quatelin.dating.home.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;

public class HomeGuidePageActivity extends BaseGuidePageActivity {
    /**
     * The caller's onActivityResult can match this code to tell when the guide has closed.
     */
    public static final int REQUEST_CODE = 2021;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeGuidePageActivity.class);
        // The context must be an Activity, because startActivityForResult exists only there. Any
        // other Context makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, REQUEST_CODE);
        // This runs right after startActivityForResult, so the fade-in and fade-out replace the
        // default transition for this launch.
        activity.overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    @Override
    void setupPages() {
        // The site type is read again for each branch. Only CharmDate, AsiaMe and LatamDate get
        // pages.
        if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.CharmDate) {
            // The first page sets no close button id, so getCloseButtonId stays -1 and this page
            // offers only a next button.
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd1_0).addDrawable(R.drawable.g_cd1_1)
                    .setLayoutId(R.layout.view_guide_opera_a).setNextButtonId(R.id.btn_next));
            // The middle pages use layout b with four drawables each, plus both a next button and
            // a close button.
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd2_0).addDrawable(R.drawable.g_cd2_1)
                    .addDrawable(R.drawable.g_cd2_2).addDrawable(R.drawable.g_cd2_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd3_0).addDrawable(R.drawable.g_cd3_1)
                    .addDrawable(R.drawable.g_cd3_2).addDrawable(R.drawable.g_cd3_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd4_0).addDrawable(R.drawable.g_cd4_1)
                    .addDrawable(R.drawable.g_cd4_2).addDrawable(R.drawable.g_cd4_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // The last page switches to layout c but keeps the same button ids.
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd5_0).addDrawable(R.drawable.g_cd5_1)
                    .addDrawable(R.drawable.g_cd5_2).addDrawable(R.drawable.g_cd5_3)
                    .setLayoutId(R.layout.view_guide_opera_c).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
        } else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe) {
            // The AsiaMe pages follow the same layouts as CharmDate. Their drawables mix AsiaMe
            // images with some shared g_cd images, and most pages carry three drawables instead of
            // four.
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am1_0).addDrawable(R.drawable.g_am1_1)
                    .setLayoutId(R.layout.view_guide_opera_a).setNextButtonId(R.id.btn_next));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am2_0).addDrawable(R.drawable.g_cd2_1)
                    .addDrawable(R.drawable.g_am2_2).setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next).setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am3_0).addDrawable(R.drawable.g_cd3_1)
                    .addDrawable(R.drawable.g_cd3_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am4_0).addDrawable(R.drawable.g_cd4_1)
                    .addDrawable(R.drawable.g_am4_2).addDrawable(R.drawable.g_am4_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am5_0).addDrawable(R.drawable.g_cd5_1)
                    .addDrawable(R.drawable.g_am5_2)
                    .setLayoutId(R.layout.view_guide_opera_c).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
        } else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate) {
            // The LatamDate pages follow the same layout order and also reuse some g_cd drawables
            // alongside the g_ld ones.
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld1_0).addDrawable(R.drawable.g_ld1_1)
                    .setLayoutId(R.layout.view_guide_opera_a).setNextButtonId(R.id.btn_next));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld2_0).addDrawable(R.drawable.g_cd2_1)
                    .addDrawable(R.drawable.g_ld2_2).setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next).setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld3_0).addDrawable(R.drawable.g_cd3_1)
                    .addDrawable(R.drawable.g_cd3_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld4_0).addDrawable(R.drawable.g_cd4_1)
                    .addDrawable(R.drawable.g_cd4_2).addDrawable(R.drawable.g_cd4_3)
                    .setLayoutId(R.layout.view_guide_opera_b).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld5_0).addDrawable(R.drawable.g_cd5_1)
                    .addDrawable(R.drawable.g_ld5_2).addDrawable(R.drawable.g_ld5_3)
                    .setLayoutId(R.layout.view_guide_opera_c).setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
        } else {
            // For any other site type no page is added, and the activity closes at once.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes the guide. All other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
