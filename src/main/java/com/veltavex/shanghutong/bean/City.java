/*
 * Plain mutable bean for a city record, with int ids for the city and its province, a name, a zip
 * code and majorIndex. It is Serializable through Base.
 */
package com.veltavex.shanghutong.bean;

public class City extends Base {

    /**
     * Fields default to 0 or null until their setters are called.
     */
    private int cityId;
    private String cityName;
    private int majorIndex;
    private int provId;
    private String zipCode;

    /**
     * Lists all five fields and quotes the two strings, so a null name prints as cityName='null'.
     */
    @Override
    public String toString() {
        return "City{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", majorIndex=" + majorIndex +
                ", provId=" + provId +
                ", zipCode='" + zipCode + '\'' +
                '}';
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
