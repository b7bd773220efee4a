/*
 * Holds one product line: identity, name, description, unit price, discount price, quantity and
 * list position, plus a selection flag and an edit flag that callers change through setters. The
 * constructor fills the catalogue fields. Position, isChoosed, isEdtor and iamgeUrl start at Java
 * defaults (0, false, false, null) until they are set. No method computes anything from the
 * fields: price, discountPrice and count are stored separately, so any line total must be worked
 * out by the caller. toString prints every field for logging.
 */
package com.caldelix.retail.entity;

//存放产品信息的实体类
public class GoodsInfo {

    /**
     * Id, name, isChoosed and iamgeUrl are protected, so subclasses and classes in the same
     * package can read and write them directly without going through the getters and setters.
     */
    protected String Id;
    protected String name;
    protected boolean isChoosed;
    protected String iamgeUrl;  //产品首图
    private String desc;
    private boolean isEdtor;    //判断是修改还是增加

    private double price;   //产品单价
    private int count;      //产品数量
    /**
     * Stays 0 unless setPosition is called, so code that relies on it must set it after placing
     * the item in a list.
     */
    private int position;   //在列表中的位置

    private String color;
    private String size;

    private String goodsImg;


    /**
     * Stored as given; the class never compares it with price, so nothing ties the two values
     * together.
     */
    private double discountPrice;//产品折扣


    /**
     * The id argument goes into the capitalised Id field. Because the names differ in case, no
     * this. prefix is needed on that line.
     */
    public GoodsInfo(String id, String name, String desc, double price, int count,
                     String goodsImg, double discountPrice) {
        Id = id;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.count = count;
        this.color = color;
        this.size = size;
        this.goodsImg = goodsImg;
        this.discountPrice = discountPrice;
    }

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getIamgeUrl() {
        return iamgeUrl;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public double getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public boolean isEdtor() {
        return isEdtor;
    }


    /**
     * Writes isChoosed. The matching getter is isChoosed() rather than get..., following the
     * JavaBean rule for booleans.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
    public void setIamgeUrl(String iamgeUrl) {
        this.iamgeUrl = iamgeUrl;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsEdtor(boolean edtor) {
        isEdtor = edtor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "GoodsInfo{" +
                "Id='" + Id + '\'' +
                ", name='" + name + '\'' +
                ", isChoosed=" + isChoosed +
                ", iamgeUrl='" + iamgeUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", isEdtor=" + isEdtor +
                ", price=" + price +
                ", count=" + count +
                ", position=" + position +
                ", color='" + color + '\'' +
                ", size='" + size + '\'' +
                ", goodsImg=" + goodsImg +
                ", discountPrice=" + discountPrice +
                '}';
    }
}
