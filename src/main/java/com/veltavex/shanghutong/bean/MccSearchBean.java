/*
 * Holds ten values as a plain data holder, with all setters listed before all getters and a
 * toString that prints every field; no constructor or check sets or limits them.
 */
package com.veltavex.shanghutong.bean;

public class MccSearchBean {

    /**
     * The five int fields read 0 until set, so an unset value cannot be told apart from a real 0.
     */
    private int appFlag;
    private int capValue;
    private int cateId;
    private int discount;
    /**
     * The only fractional field; every other number here is an int.
     */
    private double jzRate;
    private String mcc;
    private String mccDesc;
    private String mccName;
    private int sanNong;
    private String cateName;


    @Override
    public String toString() {
        // Fields print in declaration order, Strings quoted and numbers bare, e.g. appFlag=1 and
        // mcc='x' would show as appFlag=1, mcc='x'.
        return "MccSearchBean{" +
                "appFlag=" + appFlag +
                ", capValue=" + capValue +
                ", cateId=" + cateId +
                ", discount=" + discount +
                ", jzRate=" + jzRate +
                ", mcc='" + mcc + '\'' +
                ", mccDesc='" + mccDesc + '\'' +
                ", mccName='" + mccName + '\'' +
                ", sanNong=" + sanNong +
                ", cateName='" + cateName + '\'' +
                '}';
    }

    /**
     * Setters store the given value directly with no range or null check.
     */
    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public void setCapValue(int capValue) {
        this.capValue = capValue;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setJzRate(double jzRate) {
        this.jzRate = jzRate;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMccDesc(String mccDesc) {
        this.mccDesc = mccDesc;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public void setSanNong(int sanNong) {
        this.sanNong = sanNong;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * Getters return the stored field as is; a String getter returns null if its setter never ran.
     */
    public int getAppFlag() {
        return appFlag;
    }

    public int getCapValue() {
        return capValue;
    }

    public int getCateId() {
        return cateId;
    }

    public int getDiscount() {
        return discount;
    }

    public double getJzRate() {
        return jzRate;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMccDesc() {
        return mccDesc;
    }

    public String getMccName() {
        return mccName;
    }

    public int getSanNong() {
        return sanNong;
    }

    public String getCateName() {
        return cateName;
    }
}
