/*
 * Holds one withdrawal record. It is Serializable, so a whole record can be put into an Intent or
 * Bundle extra.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;

/**
 * 提款记录：提款流水中的一行
 */
public class DrawInfo implements Serializable {

    private String billsId;
    private String accNo;
    /**
     * drawFee holds whole numbers only, while drawMoney is a double and can hold fractions.
     */
    private int drawFee;
    private String merchantNo;
    /**
     * tranStatus has only a setter; the status can be read back only as text, through
     * tranStatusDesc.
     */
    private String tranStatus;
    private String drawDate;
    private double drawMoney;
    private String tranStatusDesc;

    /**
     * billsId, drawFee and merchantNo can only be set, never read through this class.
     */
    public void setBillsId(String billsId) {
        this.billsId = billsId;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public void setDrawFee(int drawFee) {
        this.drawFee = drawFee;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setTranStatus(String tranStatus) {
        this.tranStatus = tranStatus;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public double getDrawMoney() {
        return drawMoney;
    }

    public void setDrawMoney(double drawMoney) {
        this.drawMoney = drawMoney;
    }

    public String getTranStatusDesc() {
        return tranStatusDesc;
    }

    public void setTranStatusDesc(String tranStatusDesc) {
        this.tranStatusDesc = tranStatusDesc;
    }
}
