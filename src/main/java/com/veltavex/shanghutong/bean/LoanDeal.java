/*
 * Holds one loan application: applicant identity, contact details, job, image strings, status and
 * bill ids. Of its 20 fields, only area, billStatus, billStatusDesc, billsId, billsType,
 * createDate, idCard, mobile and realName have getters. The other eleven can be set but never read
 * through this class.
 */
package com.veltavex.shanghutong.bean;

/**
 * 平安新一贷的一笔贷款申请（申请记录的一行，申请状态界面的内容）
 */
public class LoanDeal extends Base {

    private String address;
    /**
     * appId is an int and reads 0 when absent, while billsId is a string.
     */
    private int appId;
    private String appName;
    private String area;
    private String auditName;
    /**
     * billStatus is a numeric code and billStatusDesc is its text. The two are set independently,
     * and nothing here keeps them in step.
     */
    private int billStatus;
    private String billStatusDesc;
    private String billsId;
    private String billsType;
    private String company;
    private String createDate;
    private String email;
    /**
     * houseImage and idCardImage are plain strings, not bitmaps.
     */
    private String houseImage;
    private String idCard;
    private String idCardImage;
    /**
     * isDown is an int with no getter, and this class gives no meaning to its values.
     */
    private int isDown;
    private String job;
    private String mobile;
    private String realName;
    /**
     * reason, like auditName, can only be set.
     */
    private String reason;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getBillStatusDesc() {
        return billStatusDesc;
    }

    public void setBillStatusDesc(String billStatusDesc) {
        this.billStatusDesc = billStatusDesc;
    }

    public String getBillsId() {
        return billsId;
    }

    public void setBillsId(String billsId) {
        this.billsId = billsId;
    }

    public String getBillsType() {
        return billsType;
    }

    public void setBillsType(String billsType) {
        this.billsType = billsType;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHouseImage(String houseImage) {
        this.houseImage = houseImage;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardImage(String idCardImage) {
        this.idCardImage = idCardImage;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
