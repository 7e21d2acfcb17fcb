/*
 * Holds one transaction record as seven fields with plain getters and setters, and prints them all
 * through toString; nothing is checked or converted on the way in or out.
 */
package com.veltavex.shanghutong.bean;

public class LSHBean {

    private String billsId;
    private String cardNo;
    /**
     * An int, unlike transMoney below, so this fee holds whole numbers only and reads 0 until set.
     */
    private int custFee;
    private String merchantNo;
    private String tranStatus;
    /**
     * Kept as the raw string; no date parsing or format check happens here.
     */
    private String transDate;
    /**
     * A double, so sums of amounts can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double transMoney;

    @Override
    public String toString() {
        // Strings print inside single quotes and numbers bare, so an unset String shows as 'null'
        // in quotes.
        return "LSHBean{" +
                "billsId='" + billsId + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", custFee=" + custFee +
                ", merchantNo='" + merchantNo + '\'' +
                ", tranStatus='" + tranStatus + '\'' +
                ", transDate='" + transDate + '\'' +
                ", transMoney=" + transMoney +
                '}';
    }

    public String getBillsId() {
        return billsId;
    }

    public void setBillsId(String billsId) {
        this.billsId = billsId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCustFee() {
        return custFee;
    }

    public void setCustFee(int custFee) {
        this.custFee = custFee;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTranStatus() {
        return tranStatus;
    }

    public void setTranStatus(String tranStatus) {
        this.tranStatus = tranStatus;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public double getTransMoney() {
        return transMoney;
    }

    public void setTransMoney(double transMoney) {
        this.transMoney = transMoney;
    }
}
