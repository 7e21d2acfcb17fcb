/*
 * Plain mutable bean for a draw record, with account, bill and merchant ids, a date and a status
 * as strings, an int fee and a double amount. It extends no type, so it is not Serializable, and
 * its toString prints all seven fields.
 */
package com.veltavex.shanghutong.bean;

public class JYJL_TK_Bean {

    private String accNo;
    private String billsId;
    private String drawDate;
    /**
     * drawFee is an int while drawMoney is a double, so only whole fees fit, and casting a fee of
     * 2.75 to store it gives 2.
     */
    private int drawFee;
    private double drawMoney;
    private String merchantNo;
    private String tranStatus;

    /**
     * Numbers are printed bare and strings in quotes, so a drawMoney of 100 shows as
     * drawMoney=100.0.
     */
    @Override
    public String toString() {
        return "JYJL_TK_Bean{" +
                "accNo='" + accNo + '\'' +
                ", billsId='" + billsId + '\'' +
                ", drawDate='" + drawDate + '\'' +
                ", drawFee=" + drawFee +
                ", drawMoney=" + drawMoney +
                ", merchantNo='" + merchantNo + '\'' +
                ", tranStatus='" + tranStatus + '\'' +
                '}';
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getBillsId() {
        return billsId;
    }

    public void setBillsId(String billsId) {
        this.billsId = billsId;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public int getDrawFee() {
        return drawFee;
    }

    public void setDrawFee(int drawFee) {
        this.drawFee = drawFee;
    }

    public double getDrawMoney() {
        return drawMoney;
    }

    public void setDrawMoney(double drawMoney) {
        this.drawMoney = drawMoney;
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
}
