/*
 * Formats gift prices into two TextViews: a main price view and an "origin" view that only the
 * discount case fills, with the weekday price drawn through TextViewUtil's center-delete-line
 * formatting. setPrice chooses the text from the item's priceShowType. setDetailPrice handles a
 * detail bean: for the points (INTEGRAL) type it shrinks the points suffix with a size span, and
 * otherwise it copies the price fields into a FlowerGiftItem and hands it to setPrice.
 * isSpecialGiftType is a separate check of a gift type against three fixed codes.
 */
package com.quatelin.dating.flowergift;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.item.FlowerGiftDetailItem;
import com.quatelin.request.item.FlowerGiftItem;

public class FlowerGiftPriceHelper {
    public static final String DOLLAR_SIGN = "$";
    public static final String PLUS_SIGN = "+";
    public static final String POINTS_SUFFIX = "BP";
    public static final int TEXT_LENGTH_LIMIT = 15;

    public static final int CODE_NEG_100 = -100;
    public static final int CODE_NEG_200 = -200;
    public static final int CODE_74 = 74;
    public static final int CODE_20 = 20;
    public static final int CODE_28 = 28;

    /**
     * Builds the points suffix, e.g. integral 50 gives "+50BP".
     */
    private static String formatIntegralAdd(int integral){
        return PLUS_SIGN + integral + POINTS_SUFFIX;
    }

    /**
     * Full points price with the suffix at the end, e.g. integralPrice "9.99" and integral 50 give
     * "$9.99+50BP".
     */
    private static String formatIntegralPrice(int integral, String integralPrice){
        return DOLLAR_SIGN+ integralPrice + formatIntegralAdd(integral);
    }

    /**
     * 礼物详情价格显示处理
     */
    public static void setDetailPrice(TextView priceTv, TextView originTv, FlowerGiftDetailItem bean) {
        if (bean == null) {
            return;
        }

        if (bean.priceShowType == RequestJniGift.PriceShowType.INTEGRAL) {
            String allStr = formatIntegralPrice(bean.integral, bean.integralPriceS);
            String adStr = formatIntegralAdd(bean.integral);
            // The suffix is located inside the full string so that only it gets the smaller size;
            // for "$9.99+50BP" it runs from index 5 up to index 10, exclusive.
            int startIndex = allStr.indexOf(adStr);
            int endIndex = startIndex + adStr.length();
            SpannableString spannableString = new SpannableString(allStr);
            // The single-argument AbsoluteSizeSpan takes pixels, so 12sp is converted for the
            // device's display first.
            AbsoluteSizeSpan adSpan = new AbsoluteSizeSpan(DisplayUtil.sp2px(priceTv.getContext(), 12));
            spannableString.setSpan(adSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTv.setText(spannableString);
            // The origin view is cleared so a reused view does not keep an earlier crossed-out
            // price.
            originTv.setText("");
        } else {
            // Only the fields that setPrice reads are copied, so a non-points detail price renders
            // exactly as a store list card would.
            FlowerGiftItem item = new FlowerGiftItem();
            item.priceShowType = bean.priceShowType;
            item.giftHolidayPrice = bean.giftHolidayPrice;
            item.giftDiscountPrice = bean.giftDiscountPrice;
            item.integralPriceS = bean.integralPriceS;
            item.integral = bean.integral;
            item.giftWeekdayPrice = bean.giftWeekdayPrice;
            setPrice(priceTv, originTv, item);
        }
    }

    /**
     * 礼物价格显示处理
     */
    public static void setPrice(TextView priceTv, TextView originTv, FlowerGiftItem bean) {
        if (bean == null) {
            return;
        }

        // Only DISCOUNT fills the origin view, and every other branch clears it; any show type not
        // listed falls to default and shows the weekday price.
        switch (bean.priceShowType) {
            case HOLIDAY:
                priceTv.setText(DOLLAR_SIGN + bean.giftHolidayPrice);
                originTv.setText("");
                break;
            case DISCOUNT:
                priceTv.setText(DOLLAR_SIGN + bean.giftDiscountPrice);
                TextViewUtil.formatCenterDeleteLineText(originTv, DOLLAR_SIGN + bean.giftWeekdayPrice);
                break;
            case INTEGRAL:
                priceTv.setText(formatIntegralPrice(bean.integral, bean.integralPriceS));
                originTv.setText("");
                break;
            default:
                priceTv.setText(DOLLAR_SIGN + bean.giftWeekdayPrice);
                originTv.setText("");
                break;
        }
    }

    /**
     * 是否特殊礼物
     */
    public static boolean isSpecialGiftType(int giftType) {
        // True only for the codes 74, 20 and 28; any other value gives false.
        return CODE_74 == giftType || CODE_20 == giftType || CODE_28 == giftType;
    }

}
