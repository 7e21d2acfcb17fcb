/*
 * Holds one balance entry as six fields with getters and setters, and a toString that prints the
 * id, direction, amount, remark and date.
 */
package com.veltavex.shanghutong.bean;

public class MyBalanceBean {

    private String balanceid;
    /**
     * An int whose values are not checked here; it reads 0 until set.
     */
    private int direction;
    /**
     * Held as a double with no rounding, so an amount is stored exactly as the setter receives it.
     */
    private double amount;
    private String remark;
    /**
     * createDate and billType are strings, kept exactly as given with no format check.
     */
    private String createDate;
    private String billType;

    @Override
    public String toString() {
        return "MyBalanceBean{" +
                "balanceid='" + balanceid + '\'' +
                ", direction=" + direction +
                ", amount=" + amount +
                ", remark='" + remark + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setBalanceid(String balanceid) {
        this.balanceid = balanceid;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBalanceid() {
        return balanceid;
    }

    public int getDirection() {
        return direction;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }
}
