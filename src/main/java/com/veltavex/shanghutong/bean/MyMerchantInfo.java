/*
 * Holds one merchant's details as a flat set of fields on top of Base: identity and contact text,
 * bank and account details, terminal info, and card rate and limit values, each with a getter and
 * setter. Every String field starts as the text "0" instead of null, so a getter returns "0" until
 * its setter runs. Rates and limits are kept as strings, so a caller doing arithmetic must parse
 * them first, e.g. Double.parseDouble, and the default "0" parses to 0.0, so an unset rate and a
 * real zero look the same. The class declares no toString, validation or cross-field check.
 */
package com.veltavex.shanghutong.bean;

public class MyMerchantInfo extends Base {
    /**
     * A default of "0" rather than null means string methods on an unset field do not throw, but
     * "0" cannot be told apart from a real zero value.
     */
    private String debitRateCharge = "0";//借记卡费率
    private String mainBusiness = "0";//主营业务
    private String macAddress = "0";//终端号
    private String contact = "0";//联系人
    private String debitPerLimitCharge = "0";//借记卡单笔限额

    private String bankNo = "0";//银行帐号
    private String debitRateDraw = "0";//借记卡提现费率
    private String bank = "0";//开户银行
    private String custStautsDesc = "0";//商户状态描述
    /**
     * The int fields (custId, isNew, cateId, macType, custStatus) have no initialiser and read 0
     * until set.
     */
    private int custId;
    /**
     * A String although custId and custStatus beside it are ints, so comparing it needs equals,
     * e.g. "0".equals(getCustType()).
     */
    private String custType = "0";
    private String creditDayLimitCharge = "0";//信用卡日累积限额
    private String idCard = "0";//身份证
    private String subbank = "0";//支行
    private String creditRateDraw = "0";//信用卡提现费率
    private int isNew;
    private String creditMonthLimitCharge = "0";//信用卡月累积限额
    private String creditRateCharge = "0";//信用卡费率
    private String creditMaxAmtCharge = "0";//信用卡最高签购金额
    private String accountNo = "0";//账户卡号
    private String debitMonthLimitCharge = "0";//借记卡月累积限额
    private String debitMaxAmtCharge = "0";//借记卡最高签购金额
    private int cateId;
    private String debitDayLimitCharge = "0";//借记卡日累积限额
    private String bankId = "0";//银行ID
    private String creditPerLimitCharge = "0";//信用卡单笔限额
    private String accountName = "0";//账户名称
    private String email = "0";//电子邮箱
    private String macTypeName = "0";//机器类型描述
    /**
     * macType carries the number while macTypeName carries its text; the two are set separately
     * and nothing keeps them in step.
     */
    private int macType;//机器型号
    private String custName = "0";
    private String merchantNo = "0";//商户号
    /**
     * custStatus is an int while custStautsDesc holds its text; they are set independently, so a
     * caller must update both together.
     */
    private int custStatus;
    private String telephone = "0";

    /**
     * Getters return the field as stored; nothing is copied or trimmed.
     */
    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * Returns "0" if the setter never ran; parse it before comparing against an amount.
     */
    public String getDebitRateCharge() {
        return debitRateCharge;
    }

    /**
     * Setters accept null, after which the getter returns null instead of the "0" default, so
     * callers that rely on the default can fail.
     */
    public void setDebitRateCharge(String debitRateCharge) {
        this.debitRateCharge = debitRateCharge;
    }

    public int getMacType() {
        return macType;
    }

    /**
     * No range check: any int, negative ones included, is stored.
     */
    public void setMacType(int macType) {
        this.macType = macType;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDebitPerLimitCharge() {
        return debitPerLimitCharge;
    }

    public void setDebitPerLimitCharge(String debitPerLimitCharge) {
        this.debitPerLimitCharge = debitPerLimitCharge;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getDebitRateDraw() {
        return debitRateDraw;
    }

    public void setDebitRateDraw(String debitRateDraw) {
        this.debitRateDraw = debitRateDraw;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * The accessor names follow the field's own spelling, custStautsDesc.
     */
    public String getCustStautsDesc() {
        return custStautsDesc;
    }

    public void setCustStautsDesc(String custStautsDesc) {
        this.custStautsDesc = custStautsDesc;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getCreditDayLimitCharge() {
        return creditDayLimitCharge;
    }

    public void setCreditDayLimitCharge(String creditDayLimitCharge) {
        this.creditDayLimitCharge = creditDayLimitCharge;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSubbank() {
        return subbank;
    }

    public void setSubbank(String subbank) {
        this.subbank = subbank;
    }

    public String getCreditRateDraw() {
        return creditRateDraw;
    }

    public void setCreditRateDraw(String creditRateDraw) {
        this.creditRateDraw = creditRateDraw;
    }

    /**
     * isNew is an int, not a boolean, so any value is stored as given.
     */
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getCreditMonthLimitCharge() {
        return creditMonthLimitCharge;
    }

    public void setCreditMonthLimitCharge(String creditMonthLimitCharge) {
        this.creditMonthLimitCharge = creditMonthLimitCharge;
    }

    /**
     * Rates are text; e.g. a value "0.6" must be parsed to 0.6 before use, and the default "0"
     * parses to 0.
     */
    public String getCreditRateCharge() {
        return creditRateCharge;
    }

    public void setCreditRateCharge(String creditRateCharge) {
        this.creditRateCharge = creditRateCharge;
    }

    /**
     * Limit and maximum amounts are also text; comparing them as strings orders them lexically,
     * e.g. "900" sorts after "1000".
     */
    public String getCreditMaxAmtCharge() {
        return creditMaxAmtCharge;
    }

    public void setCreditMaxAmtCharge(String creditMaxAmtCharge) {
        this.creditMaxAmtCharge = creditMaxAmtCharge;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getDebitMonthLimitCharge() {
        return debitMonthLimitCharge;
    }

    public void setDebitMonthLimitCharge(String debitMonthLimitCharge) {
        this.debitMonthLimitCharge = debitMonthLimitCharge;
    }

    public String getDebitMaxAmtCharge() {
        return debitMaxAmtCharge;
    }

    public void setDebitMaxAmtCharge(String debitMaxAmtCharge) {
        this.debitMaxAmtCharge = debitMaxAmtCharge;
    }

    public String getDebitDayLimitCharge() {
        return debitDayLimitCharge;
    }

    public void setDebitDayLimitCharge(String debitDayLimitCharge) {
        this.debitDayLimitCharge = debitDayLimitCharge;
    }

    /**
     * bankId and bank are separate strings; setting one never updates the other.
     */
    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCreditPerLimitCharge() {
        return creditPerLimitCharge;
    }

    public void setCreditPerLimitCharge(String creditPerLimitCharge) {
        this.creditPerLimitCharge = creditPerLimitCharge;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMacTypeName() {
        return macTypeName;
    }

    public void setMacTypeName(String macTypeName) {
        this.macTypeName = macTypeName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * Like the others, returns "0" until set, not null or empty.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public int getCustStatus() {
        return custStatus;
    }

    public void setCustStatus(int custStatus) {
        this.custStatus = custStatus;
    }

    /**
     * The last accessor pair; telephone is text, so leading zeros and symbols are kept as given.
     */
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
