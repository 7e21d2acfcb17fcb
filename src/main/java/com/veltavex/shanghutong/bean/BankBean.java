/*
 * A plain holder for one bank: an int id, a display name, an icon string and a realNameBankCode
 * string. MyBankCard extends it, so these fields also sit on every bound card.
 */
package com.veltavex.shanghutong.bean;

/**
 * 银行列表中的一家银行
 */
public class BankBean extends Base {

    /**
     * bankId is an int, so it reads 0 when it was never set.
     */
    private int bankId;
    private String bankName;
    private String bankIcon;
    private String realNameBankCode;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getRealNameBankCode() {
        return realNameBankCode;
    }

    public void setRealNameBankCode(String realNameBankCode) {
        this.realNameBankCode = realNameBankCode;
    }
}
