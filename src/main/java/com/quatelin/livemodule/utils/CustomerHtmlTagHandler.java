/*
 * Html.TagHandler created through a fluent Builder that collects a Context and width and height
 * values for anchor-flag and gift images. The handler keeps the Builder it came from, and its
 * handleTag has an empty body, so tags that Html does not know add nothing to the output.
 */
package com.quatelin.livemodule.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * 直播间消息html中图片标签的尺寸设置
 */
public class CustomerHtmlTagHandler implements Html.TagHandler {

    /**
     * Holds the Builder instance itself, not a copy, so setter calls made on that Builder after
     * build() are visible through this field.
     */
    private Builder builder;

    private CustomerHtmlTagHandler(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // 未定义的标签不做处理
    }

    /**
     * Each setter returns the same Builder for chaining. Sizes that are never set stay 0, and the
     * context stays null.
     */
    public static class Builder {
        private Context context;
        private int anchorFlagImgWidth;
        private int anchorFlagImgHeight;
        private int giftImgWidth;
        private int giftImgHeight;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAnchorFlagImgWidth(int anchorFlagImgWidth) {
            this.anchorFlagImgWidth = anchorFlagImgWidth;
            return this;
        }

        public Builder setAnchorFlagImgHeight(int anchorFlagImgHeight) {
            this.anchorFlagImgHeight = anchorFlagImgHeight;
            return this;
        }

        public Builder setGiftImgWidth(int giftImgWidth) {
            this.giftImgWidth = giftImgWidth;
            return this;
        }

        public Builder setGiftImgHeight(int giftImgHeight) {
            this.giftImgHeight = giftImgHeight;
            return this;
        }

        /**
         * Every call creates a new handler that shares this same Builder.
         */
        public CustomerHtmlTagHandler build() {
            return new CustomerHtmlTagHandler(this);
        }
    }
}
