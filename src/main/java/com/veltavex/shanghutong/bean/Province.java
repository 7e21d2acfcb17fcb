/*
 * Holds one province entry on top of Base, with an id, a name and a majorIndex, plus a toString
 * that prints all three.
 */
package com.veltavex.shanghutong.bean;

public class Province extends Base{

    /**
     * Both int fields read 0 until set, so an id of 0 can mean unset.
     */
    private int majorIndex;
    private int provId;
    private String provinceName;

    @Override
    public String toString() {
        // Only provinceName is quoted in the printed form.
        return "Province{" +
                "majorIndex=" + majorIndex +
                ", provId=" + provId +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }

    public int getMajorIndex() {
        return majorIndex;
    }

    public void setMajorIndex(int majorIndex) {
        this.majorIndex = majorIndex;
    }

    public int getProvId() {
        return provId;
    }

    public void setProvId(int provId) {
        this.provId = provId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
