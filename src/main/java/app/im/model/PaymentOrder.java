/*
 * Holds a payment order's type, number, remark and extra data. Constructors either default the
 * type to credit, take it as an enum, parse it from a numeric string code, or build a flower-gift
 * order that carries the gift in orderExtra. setOrderType parses the same string codes later.
 */
package app.im.model;

import com.quatelin.livemodule.httprequest.item.LSOrderType;

public class PaymentOrder {
    public LSOrderType orderType;
    public String orderNo;
    public String orderRemark;
    public String orderExtra;

    public PaymentOrder(){
        this.orderType = LSOrderType.credit;
    }

    public PaymentOrder(LSOrderType orderType){
        this.orderType = orderType;
    }

    public PaymentOrder(LSOrderType orderType, String orderNo, String orderRemark){
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.orderRemark = orderRemark;
    }

    public PaymentOrder(String orderType, String orderNo, String orderRemark){
        this.orderType = parseOrderType(orderType);
        this.orderNo = orderNo;
        this.orderRemark = orderRemark;
    }

    /**
     * A lone string marks a flower gift and is kept in orderExtra, leaving orderNo and orderRemark
     * null.
     */
    public PaymentOrder(String orderGift){
        this.orderType = LSOrderType.flowerGift;
        this.orderExtra = orderGift;
    }

    public static final int CODE_CREDIT = 0;
    public static final int CODE_MONTH_FREE = 5;
    public static final int CODE_STAMP = 7;
    public static final int CODE_CHAT_MIN = 8;

    /**
     * Maps codes 0, 5, 7 and 8 to credit, monthFree, stamp and chatMin. Any other number, e.g.
     * "3", keeps the credit default. So does a null or non-numeric string such as "7a", whose
     * NumberFormatException is caught and printed.
     */
    public LSOrderType parseOrderType(String orderType){
        LSOrderType orderTypeEnum = LSOrderType.credit;

        try{
            int orderTypeInteger = Integer.valueOf(orderType);
            switch (orderTypeInteger){

                case CODE_CREDIT:
                    orderTypeEnum = LSOrderType.credit;
                    break;

                case CODE_MONTH_FREE:
                    orderTypeEnum = LSOrderType.monthFree;
                    break;

                case CODE_STAMP:
                    orderTypeEnum = LSOrderType.stamp;
                    break;

                case CODE_CHAT_MIN:
                    orderTypeEnum = LSOrderType.chatMin;
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return orderTypeEnum;
    }

    public void setOrderType(String orderType){
        this.orderType = parseOrderType(orderType);
    }

}
