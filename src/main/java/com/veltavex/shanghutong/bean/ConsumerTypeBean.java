/*
 * Plain mutable bean describing a consumer category: ids for the category, customer and policy,
 * plus a name, icon path, policy text, remark, a cap value, majorIndex and two fees. Unlike the
 * beans that extend Base, it implements no Serializable type, and it overrides no toString.
 */
package com.veltavex.shanghutong.bean;

public class ConsumerTypeBean {

    private int capValue;
    private int cateId;
    private String cateName;
    /**
     * Both fees are doubles while capValue is an int, so fractional fees are kept but capValue
     * holds whole values only.
     */
    private double chargeFee;
    private int custId;
    private double drawFee;
    /**
     * iconPath, policy and remark stay null until set, since no defaults are applied.
     */
    private String iconPath;
    private int majorIndex;
    private String policy;
    /**
     * policyId is a separate int from the policy string, and nothing here keeps the two in step.
     */
    private int policyId;
    private String remark;

    public int getCapValue() {
        return capValue;
    }

    public void setCapValue(int capValue) {
        this.capValue = capValue;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public double getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(double chargeFee) {
        this.chargeFee = chargeFee;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public double getDrawFee() {
        return drawFee;
    }

    public void setDrawFee(double drawFee) {
        this.drawFee = drawFee;
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMajorIndex() {
        return majorIndex;
    }

    public void setMajorIndex(int majorIndex) {
        this.majorIndex = majorIndex;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }
}
