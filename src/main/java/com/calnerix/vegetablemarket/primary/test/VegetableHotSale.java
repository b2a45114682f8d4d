/*
 * Holds the display values for one hot-selling item: an int drawable resource id for its picture,
 * plus text for sale count, name, stall, specification, current price and earlier price. Every
 * value except the icon is stored as a String. Callers show them as given and must parse them
 * before doing any arithmetic; the class does no checking or formatting.
 */
package com.calnerix.vegetablemarket.primary.test;

/**
 * 市场的热销蔬菜
 */
public class VegetableHotSale {

    // 蔬菜的 图片
    private int icon;
    // 销售量
    private String numSale;

    // 蔬菜名称
    private String vegetableName;
    // 摊位名称
    private String stallName;
    // 菜品规格
    private String specification;
    // 当前价格
    private String priceCurrent;
    // 打折前的价格
    private String priceBefore;

    /**
     * Leaves every string null and the icon 0, so a caller using this constructor must set the
     * fields before the item is shown.
     */
    public VegetableHotSale() {

    }

    /**
     * Six of the seven arguments are Strings, so swapping two of them, such as priceCurrent and
     * priceBefore, still compiles but shows the wrong values.
     */
    public VegetableHotSale(int icon, String numSale, String vegetableName,
            String stallName, String specification, String priceCurrent,
            String priceBefore) {
        super();
        this.icon = icon;
        this.numSale = numSale;
        this.vegetableName = vegetableName;
        this.stallName = stallName;
        this.specification = specification;
        this.priceCurrent = priceCurrent;
        this.priceBefore = priceBefore;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getNumSale() {
        return numSale;
    }

    public void setNumSale(String numSale) {
        this.numSale = numSale;
    }

    public String getVegetableName() {
        return vegetableName;
    }

    public void setVegetableName(String vegetableName) {
        this.vegetableName = vegetableName;
    }

    public String getStallName() {
        return stallName;
    }

    public void setStallName(String stallName) {
        this.stallName = stallName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getPriceCurrent() {
        return priceCurrent;
    }

    public void setPriceCurrent(String priceCurrent) {
        this.priceCurrent = priceCurrent;
    }

    public String getPriceBefore() {
        return priceBefore;
    }

    public void setPriceBefore(String priceBefore) {
        this.priceBefore = priceBefore;
    }

}
