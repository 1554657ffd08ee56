/*
 * Holds the settings for one guide page: a layout resource, the ids of its next and close buttons,
 * and an ordered list of drawables. The setters return the builder so a page can be set up in one
 * chained expression, and the getters read the values back.
 */
package com.quatelin.dating.home.guide;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

class GuidePageBuilder {
    private int layoutId;
    private int nextButtonId;
    private int closeButtonId;

    private List<Integer> drawableIds;

    public GuidePageBuilder() {
        // -1 marks an id that has not been set. For example, the first page for each site never
        // calls setCloseButtonId, so its close id stays -1.
        this.layoutId = -1;
        this.nextButtonId = -1;
        this.closeButtonId = -1;
        this.drawableIds = new ArrayList<>();
    }

    public GuidePageBuilder addDrawable(@DrawableRes int drawableId) {
        // Drawables keep the order of the addDrawable calls, and duplicates are kept.
        drawableIds.add(drawableId);
        return this;
    }

    public int getCloseButtonId() {
        return closeButtonId;
    }

    public int getNextButtonId() {
        return nextButtonId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public List<Integer> getDrawableIds() {
        // Returns the builder's own list, not a copy, so a caller that changes it changes this
        // builder.
        return drawableIds;
    }

    public GuidePageBuilder setCloseButtonId(@IdRes int closeButtonId) {
        this.closeButtonId = closeButtonId;
        return this;
    }

    public GuidePageBuilder setNextButtonId(@IdRes int nextButtonId) {
        this.nextButtonId = nextButtonId;
        return this;
    }

    public GuidePageBuilder setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
