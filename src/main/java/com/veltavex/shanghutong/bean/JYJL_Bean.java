package com.veltavex.shanghutong.bean;

/**
 * Plain mutable bean for a transaction record, with bill, card and merchant ids, a status and a
 * date as strings, a fee and an amount. It extends no type, so it is not Serializable, and its
 * toString prints all seven fields.
 */
public class JYJL_Bean {

    private String billsIdl;
    private String cardNo;
    /**
     * custFee is an int while transMoney is a double, so the fee holds only whole values and an
     * explicit cast of 1.5 stores 1.
     */
    private int custFee;
    private String merchantNo;
    private String tranStatus;
    private String transDate;
    private double transMoney;

    /**
     * Quotes the string fields and prints the two numbers bare, so a null cardNo appears as
     * cardNo='null'.
     */
    @Override
    public String toString() {
        return "JYJL_Bean{" +
                "billsIdl='" + billsIdl + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", custFee=" + custFee +
                ", merchantNo='" + merchantNo + '\'' +
                ", tranStatus='" + tranStatus + '\'' +
                ", transDate='" + transDate + '\'' +
                ", transMoney=" + transMoney +
                '}';
    }

    public String getBillsIdl() {
        return billsIdl;
    }

    public void setBillsIdl(String billsIdl) {
        this.billsIdl = billsIdl;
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
