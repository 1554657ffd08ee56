/*
 * Fills a price TextView and an original-price TextView from gift items of each price show type,
 * through the list helper setPrice and the detail helper setDetailPrice. The item fixes a weekday
 * price of 30.00, a holiday price of 35.00, a discount of 25.00, and a points price of 9.99 plus
 * 50, so each shown string traces back to one field. The same two views are reused across calls in
 * a test, so each call must overwrite or clear what an earlier call left.
 */
package com.quatelin.dating.flowergift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.widget.TextView;

import com.quatelin.request.RequestJniGift;
import com.quatelin.request.item.FlowerGiftDetailItem;
import com.quatelin.request.item.FlowerGiftItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowerGiftPriceHelperTest {

    /**
     * Views made on the test application; a new pair is made for each test because JUnit creates a
     * new instance per test method.
     */
    private final TextView price = new TextView(RuntimeEnvironment.getApplication());
    private final TextView origin = new TextView(RuntimeEnvironment.getApplication());

    /**
     * All prices are set on every item, so only priceShowType decides which field each call
     * displays.
     */
    private static FlowerGiftItem gift(RequestJniGift.PriceShowType type) {
        FlowerGiftItem item = new FlowerGiftItem();
        item.priceShowType = type;
        item.giftWeekdayPrice = "30.00";
        item.giftHolidayPrice = "35.00";
        item.giftDiscountPrice = "25.00";
        item.integralPriceS = "9.99";
        item.integral = 50;
        return item;
    }

    @Test
    public void eachPriceTypeShowsItsPriceAndClearsOrStrikesTheOriginal() {
        // The stale text checks that a type with no original price clears the view and does not
        // just leave it alone.
        origin.setText("stale");
        FlowerGiftPriceHelper.setPrice(price, origin, gift(RequestJniGift.PriceShowType.HOLIDAY));
        assertEquals("$35.00", price.getText().toString());
        // A holiday price shows only the holiday amount with a "$" prefix and empties the
        // original.
        assertEquals("", origin.getText().toString());

        FlowerGiftPriceHelper.setPrice(price, origin, gift(RequestJniGift.PriceShowType.DISCOUNT));
        assertEquals("$25.00", price.getText().toString());
        assertEquals("$30.00", origin.getText().toString());
        // A discount shows 25.00 as the price and the weekday 30.00 as the struck-through
        // original, with the paint's STRIKE_THRU_TEXT_FLAG set.
        assertTrue((origin.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        FlowerGiftPriceHelper.setPrice(price, origin, gift(RequestJniGift.PriceShowType.INTEGRAL));
        // The points price joins the money and the points: "$" + "9.99" + "+" + 50 + "BP" gives
        // "$9.99+50BP", and the original is cleared again after the discount call.
        assertEquals("$9.99+50BP", price.getText().toString());
        assertEquals("", origin.getText().toString());

        FlowerGiftPriceHelper.setPrice(price, origin, gift(RequestJniGift.PriceShowType.WEEKDAY));
        // Only the price is checked for the weekday type; the original view is not asserted after
        // this call.
        assertEquals("$30.00", price.getText().toString());
    }

    @Test
    public void detailPriceUsesTheSameFormatAsTheList() {
        // The detail item only needs the fields its show type reads, so the points case sets only
        // the points price and count.
        FlowerGiftDetailItem detail = new FlowerGiftDetailItem();
        detail.priceShowType = RequestJniGift.PriceShowType.INTEGRAL;
        detail.integralPriceS = "9.99";
        detail.integral = 50;
        FlowerGiftPriceHelper.setDetailPrice(price, origin, detail);
        assertEquals("$9.99+50BP", price.getText().toString());

        // The same detail item is reused with only the type and the holiday price changed, and the
        // price view switches to "$35.00".
        detail.priceShowType = RequestJniGift.PriceShowType.HOLIDAY;
        detail.giftHolidayPrice = "35.00";
        FlowerGiftPriceHelper.setDetailPrice(price, origin, detail);
        assertEquals("$35.00", price.getText().toString());
    }
}
