/*
 * Holds one MCC entry with its code, name, description and cateId. Only mcc and mccName can be
 * read; cateId and mccDesc have setters only.
 */
package com.veltavex.shanghutong.bean;

/**
 * 经营类目下的一个MCC（商户类别码）
 */
public class MCC extends Base {

    private int cateId;
    private String mcc;
    private String mccName;
    private String mccDesc;

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * mccName is the text MCCAdapter shows for each row.
     */
    public String getMccName() {
        return mccName;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public void setMccDesc(String mccDesc) {
        this.mccDesc = mccDesc;
    }
}
