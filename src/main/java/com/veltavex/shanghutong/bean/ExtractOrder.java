/*
 * Serializable wrapper for a list response: a state code, a message, a total record count and the
 * list of RtDataEntity rows. Each row carries bill, card and merchant ids, a date and status as
 * strings, money amounts and fees as doubles, and a local checked flag. The checked flag has no
 * link to the other fields, so toggling it leaves the transaction values unchanged.
 */
package com.veltavex.shanghutong.bean;

import java.util.List;

public class ExtractOrder extends Base {

    private int rtState;
    private String rtMsrg;
    /**
     * totalRecord is set on its own and is not derived from rtData, so it may differ from the
     * list's size.
     */
    private int totalRecord;
    /**
     * rtData stays null until set. The getter hands back the stored list itself, so changes made
     * through it affect this object.
     */
    private List<RtDataEntity> rtData;

    public int getRtState() {
        return rtState;
    }

    public void setRtState(int rtState) {
        this.rtState = rtState;
    }

    public String getRtMsrg() {
        return rtMsrg;
    }

    public void setRtMsrg(String rtMsrg) {
        this.rtMsrg = rtMsrg;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<RtDataEntity> getRtData() {
        return rtData;
    }

    public void setRtData(List<RtDataEntity> rtData) {
        this.rtData = rtData;
    }

    /**
     * Declared static, so rows can be built without an ExtractOrder instance.
     */
    public static class RtDataEntity {

        private String cardNo;
        private String transDate;
        private double custFee;
        private double transMoney;
        private String billsId;
        private String merchantNo;
        private String tranStatus;
        /**
         * This boolean is exposed through isChecked and setChecked, so bean-style tools see a
         * property named checked.
         */
        private boolean isChecked;
        private double available;
        private double drawFee;

        public String getBillsId() {
            return billsId;
        }

        public void setBillsId(String billsId) {
            this.billsId = billsId;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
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

        public double getCustFee() {
            return custFee;
        }

        public void setCustFee(double custFee) {
            this.custFee = custFee;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getTranStatus() {
            return tranStatus;
        }

        public void setTranStatus(String tranStatus) {
            this.tranStatus = tranStatus;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public double getAvailable() {
            return available;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public double getDrawFee() {
            return drawFee;
        }

        public void setDrawFee(double drawFee) {
            this.drawFee = drawFee;
        }
    }
}
