/*
 * Holds a merchant's settlement details from an earlier submission, together with a
 * RejectMposMertInfoBean. These cover the account holder, id card, bank and branch, account
 * number, licence and legal-person data. Every string field has a getter except content.
 * rejectMposMertInfoBean has only a setter, so this class gives no way to read it back.
 */
package com.veltavex.shanghutong.bean;

/**
 * 驳回修改：商户上次提交的结算信息，和哪些项被驳回（rejectMposMertInfoBean）
 */
public class ParentReMpMertInfoBean extends Base {
    /**
     * accountName and idCard are stored apart from corporation and corpIdCard, and no link is kept
     * between the two pairs.
     */
    private String accountName;
    private String idCard;
    private String bank;
    private String subBank;
    private String accountNo;
    private String licenseNumber;
    private String email;
    /**
     * content has a setter but no getter.
     */
    private String content;
    private String corporation;
    private String corpIdCard;
    private String licenceAddress;
    /**
     * corpIdCardEnd and licenceEnd are plain strings, so any date comparison needs parsing first;
     * no format is enforced here.
     */
    private String corpIdCardEnd;
    private String licenceEnd;
    /**
     * accountNature is a string, the same type AccountNatureAdapter lists, so a chosen item can be
     * stored here unchanged.
     */
    private String accountNature;
    private RejectMposMertInfoBean rejectMposMertInfoBean;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getSubBank() {
        return subBank;
    }

    public void setSubBank(String subBank) {
        this.subBank = subBank;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getCorpIdCard() {
        return corpIdCard;
    }

    public void setCorpIdCard(String corpIdCard) {
        this.corpIdCard = corpIdCard;
    }

    public String getLicenceAddress() {
        return licenceAddress;
    }

    public void setLicenceAddress(String licenceAddress) {
        this.licenceAddress = licenceAddress;
    }

    public String getCorpIdCardEnd() {
        return corpIdCardEnd;
    }

    public void setCorpIdCardEnd(String corpIdCardEnd) {
        this.corpIdCardEnd = corpIdCardEnd;
    }

    public String getLicenceEnd() {
        return licenceEnd;
    }

    public void setLicenceEnd(String licenceEnd) {
        this.licenceEnd = licenceEnd;
    }

    public String getAccountNature() {
        return accountNature;
    }

    public void setAccountNature(String accountNature) {
        this.accountNature = accountNature;
    }

    public void setRejectMposMertInfoBean(RejectMposMertInfoBean rejectMposMertInfoBean) {
        this.rejectMposMertInfoBean = rejectMposMertInfoBean;
    }
}
