/*
 * Holds one branch from a branch search result. Only subBank, bankNo and address can be read back;
 * the other eight fields have setters only.
 */
package com.veltavex.shanghutong.bean;

/**
 * 支行查询结果中的一个支行
 */
public class BankSearchInfoListBean extends Base {

    private String subBank;
    private String bankNo;
    private String settleNo;
    private String address;
    private String telephone;
    /**
     * bankId is an int but provId and cityId are strings, unlike the int ids in BankSearchBean, so
     * matching them needs a conversion.
     */
    private int bankId;
    private String bankName;
    private String provId;
    private String provName;
    private String cityId;
    private String cityName;

    public String getSubBank() {
        return subBank;
    }

    public void setSubBank(String subBank) {
        this.subBank = subBank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    /**
     * settleNo, telephone and the bank, province and city fields below have setters but no getters
     * in this class.
     */
    public void setSettleNo(String settleNo) {
        this.settleNo = settleNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
