/*
 * Carries one merchant change request: its identity (changeId, custId, custName), settlement bank
 * details, fees and transaction limits. It is Serializable, so the whole object can go into an
 * Intent extra. Fees and limits come in two parallel sets, plain and credit-prefixed. Each set has
 * a charge fee, cap value and draw fee, then per-transaction, daily and monthly limits.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;

/**
 * 商户变更申请（信息、费率或限额），由商户详情交给修改页面
 */
public class MerchantInfoUpdate implements Serializable {

    /**
     * changeId is a string, while custId and cateId are ints and read 0 when never set.
     */
    private String changeId;
    private int custId;
    private String custName;
    private String billStatusDesc;
    private String createDate;
    private int cateId;
    private String bank;
    private String subbank;
    private String accountNo;
    private String email;
    private String mainBusiness;
    /**
     * bankid and bankno are strings here, unlike BankBean's int bankId, so moving an id between
     * the two needs Integer.parseInt or String.valueOf.
     */
    private String bankid;
    private String bankno;
    /**
     * Every fee and limit value is a string, so it must be parsed before any arithmetic or
     * comparison. Double.parseDouble throws NumberFormatException on an empty string and
     * NullPointerException on null, so both cases need handling first.
     */
    private String chargeFee;
    private String capValue;
    private String drawFee;
    /**
     * The credit-prefixed fees match chargeFee, capValue and drawFee one for one and use the same
     * string type.
     */
    private String creditChargeFee;
    private String creditCapValue;
    private String creditDrawFee;
    /**
     * Limits apply per transaction, per day and per month; nothing here checks that the
     * per-transaction limit is at most the daily limit, or the daily limit at most the monthly
     * one.
     */
    private String perLimit;
    private String dayLimit;
    private String monthLimit;
    /**
     * The credit limits match the three limits above one for one.
     */
    private String creditPerLimit;
    private String creditDayLimit;
    private String creditMonthLimit;

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * billStatusDesc and createDate have only setters, so they are stored but never read through
     * this class.
     */
    public void setBillStatusDesc(String billStatusDesc) {
        this.billStatusDesc = billStatusDesc;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getSubbank() {
        return subbank;
    }

    public void setSubbank(String subbank) {
        this.subbank = subbank;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }

    public String getCapValue() {
        return capValue;
    }

    public void setCapValue(String capValue) {
        this.capValue = capValue;
    }

    public String getDrawFee() {
        return drawFee;
    }

    public void setDrawFee(String drawFee) {
        this.drawFee = drawFee;
    }

    public String getCreditChargeFee() {
        return creditChargeFee;
    }

    public void setCreditChargeFee(String creditChargeFee) {
        this.creditChargeFee = creditChargeFee;
    }

    public String getCreditCapValue() {
        return creditCapValue;
    }

    public void setCreditCapValue(String creditCapValue) {
        this.creditCapValue = creditCapValue;
    }

    public String getCreditDrawFee() {
        return creditDrawFee;
    }

    public void setCreditDrawFee(String creditDrawFee) {
        this.creditDrawFee = creditDrawFee;
    }

    public String getPerLimit() {
        return perLimit;
    }

    public void setPerLimit(String perLimit) {
        this.perLimit = perLimit;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getMonthLimit() {
        return monthLimit;
    }

    public void setMonthLimit(String monthLimit) {
        this.monthLimit = monthLimit;
    }

    public String getCreditPerLimit() {
        return creditPerLimit;
    }

    public void setCreditPerLimit(String creditPerLimit) {
        this.creditPerLimit = creditPerLimit;
    }

    public String getCreditDayLimit() {
        return creditDayLimit;
    }

    public void setCreditDayLimit(String creditDayLimit) {
        this.creditDayLimit = creditDayLimit;
    }

    public String getCreditMonthLimit() {
        return creditMonthLimit;
    }

    public void setCreditMonthLimit(String creditMonthLimit) {
        this.creditMonthLimit = creditMonthLimit;
    }
}
