/*
 * Describes one product in a listing: id, name, spec name, image, price, sales count, post type,
 * product type and seller id, plus a stock quantity. Every value except the stock is a string, so
 * sales and price need parsing before any arithmetic.
 */
package com.caldelix.retail.domain.back;

public class BackFruitFruit {

    /**
     * 销量.
     */
    private String actualSales;

    /**
     * id.
     */
    private String id;

    /**
     * mal_mobile_price.
     */
    private String malMobilePrice;

    /**
     * MASTER_IMG.
     */
    private String masterImg;

    /**
     * 商品名称.
     */
    private String name;

    /**
     * 单品规格.
     */
    private String normName;

    /**
     * postType.
     */
    private String postType;

    /**
     * 库存数量
     */
    private float productStock = 0;

    /**
     * 水果类型
     */
    private String productType;

    /**
     * 商家id
     */
    private String sellerId;

    public String getActualSales() {
        return actualSales;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the price text unparsed; it may be null, and comparing prices as strings orders "10"
     * before "9".
     */
    public String getMalMobilePrice() {
        return malMobilePrice;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public String getName() {
        return name;
    }

    public String getNormName() {
        return normName;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * Stock is a float initialised to 0, so an object whose stock was never set reports zero
     * rather than null; the type also allows fractional values.
     */
    public float getProductStock() {
        return productStock;
    }

    public String getProductType() {
        return productType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setActualSales(String actualSales) {
        this.actualSales = actualSales;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMalMobilePrice(String malMobilePrice) {
        this.malMobilePrice = malMobilePrice;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    /**
     * Stores any float, including negative values or NaN, without checks.
     */
    public void setProductStock(float productStock) {
        this.productStock = productStock;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
