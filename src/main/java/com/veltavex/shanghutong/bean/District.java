/*
 * Plain mutable district bean, Serializable through Base. It links to a city by int cityId and
 * carries two separate string codes, kalaCode and yeepCode, beside the district name.
 */
package com.veltavex.shanghutong.bean;

public class District extends Base {

    private int districtId;
    /**
     * cityId is an int like City's cityId, and nothing here checks that a matching City exists.
     */
    private int cityId;
    private String kalaCode;
    private String district;
    private int majorIndex;
    /**
     * There is no toString override, so printing one shows only the class name and hash.
     */
    private String yeepCode;

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getKalaCode() {
        return kalaCode;
    }

    public void setKalaCode(String kalaCode) {
        this.kalaCode = kalaCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getMajorIndex() {
        return majorIndex;
    }

    public void setMajorIndex(int majorIndex) {
        this.majorIndex = majorIndex;
    }

    public String getYeepCode() {
        return yeepCode;
    }

    public void setYeepCode(String yeepCode) {
        this.yeepCode = yeepCode;
    }
}
