/*
 * Holds one product's id, price and description as strings that are set in the constructor and
 * never changed afterwards. The price stays text, so callers parse it themselves.
 */
package com.ixvotec.pay;

/**
 * 商品信息
 */
public class ProductInfo {
    private String mProductId;
    private String mPriceAmount;
    private String mDescription;

    public ProductInfo(String productId, String priceAmount, String description) {
        mProductId = productId;
        mPriceAmount = priceAmount;
        mDescription = description;
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * 价格(元)
     */
    public String getPriceAmount() {
        return mPriceAmount;
    }

    /**
     * 商品描述，支付SDK以此作为商品名称
     */
    public String getDescription() {
        return mDescription;
    }
}
