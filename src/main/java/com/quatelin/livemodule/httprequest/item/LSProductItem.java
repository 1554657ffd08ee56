/*
 * Holds one purchasable product (id, name, price text, icon link) plus a kind tag. Neither
 * constructor sets that tag, so it stays Credit unless assigned afterwards.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSProductItem {

    /**
     * Initialised here, so every instance starts as Credit whichever constructor built it.
     */
    public Type type = Type.Credit;

    public String productId;              //商品id
    public String productName;            //商品名称
    public String productPrice;           //商品价格
    public String productIcon;            //商品图标链接

    public enum Type{
        Credit,Stamp,ChatMin;
    }

    public LSProductItem(){

    }

    @Override
    public String toString() {
        // Returns the same fixed text for every instance and shows no field values.
        return "LSProductItem[orderNumber:]";
    }

    public LSProductItem(
            String productId,
            String productName,
            String productPrice,
            String productIcon
            ){
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productIcon = productIcon;
    }
}
