/*
 * Serializable customer record holding ids, contact and bank account details, machine type fields,
 * and a status code with its description. MyConsumerAdapter reads custStatus, custStautsDesc,
 * custName, merchantNo and macTypeName to draw its rows, while RealTime_Account_Adapter reads
 * accountName, merchantNo and accountNo. All fields are mutable through plain getters and setters,
 * and toString prints most of them.
 */
package com.veltavex.shanghutong.bean;

public class GLSH_Info extends Base {


    private String custId;
    private String custName;
    private String merchantNo;
    private String macAddress;
    private String contact;
    private String idCard;
    private String telephone;
    private String subbank;
    private String accountNo;
    private String accountName;
    /**
     * macType is an int, while macTypeName and liuMacType are separate strings, and no code here
     * keeps them consistent.
     */
    private int macType;
    private String custType;
    /**
     * isNew is a plain int, and nothing here limits it to particular values.
     */
    private int isNew;
    /**
     * MyConsumerAdapter shows custStautsDesc in blue for 1 or 4 and in red for 3, and leaves the
     * status blank for 2 or any other value.
     */
    private int custStatus;
    private String custStautsDesc;
    private String regType;

    private String macTypeName;
    private String liuMacType;

    public String getLiuMacType() {
        return liuMacType;
    }

    public void setLiuMacType(String liuMacType) {
        this.liuMacType = liuMacType;
    }

    /**
     * Omits custType, isNew and liuMacType, and writes macType inside quotes like the string
     * fields while custStatus is printed bare. For example, macType 2 appears as macType='2'.
     */
    @Override
    public String toString() {
        return "GLSH_Info{" +
                "custId='" + custId + '\'' +
                ", custName='" + custName + '\'' +
                ", merchantNo='" + merchantNo + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", contact='" + contact + '\'' +
                ", idCard='" + idCard + '\'' +
                ", telephone='" + telephone + '\'' +
                ", subbank='" + subbank + '\'' +
                ", accountNo='" + accountNo + '\'' +
                ", accountName='" + accountName + '\'' +
                ", macType='" + macType + '\'' +
                ", custStatus=" + custStatus +
                ", custStautsDesc='" + custStautsDesc + '\'' +
                ", regType='" + regType + '\'' +
                ", macTypeName='" + macTypeName + '\'' +
                '}';
    }

    /**
     * macTypeName is the text MyConsumerAdapter puts in each row's type view.
     */
    public String getMacTypeName() {
        return macTypeName;
    }

    public void setMacTypeName(String macTypeName) {
        this.macTypeName = macTypeName;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public int getCustStatus() {
        return custStatus;
    }

    public void setCustStatus(int custStatus) {
        this.custStatus = custStatus;
    }

    public String getCustStautsDesc() {
        return custStautsDesc;
    }

    public void setCustStautsDesc(String custStautsDesc) {
        this.custStautsDesc = custStautsDesc;
    }

    /**
     * merchantNo is shown by both adapters in this document.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSubbank() {
        return subbank;
    }

    public void setSubbank(String subbank) {
        this.subbank = subbank;
    }

    /**
     * accountNo and accountName fill two of the three texts in RealTime_Account_Adapter rows.
     */
    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getMacType() {
        return macType;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
