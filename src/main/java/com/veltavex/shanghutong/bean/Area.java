/*
 * Holds a chosen region as three parts that are set separately: province, city and district, each
 * null until set.
 */
package com.veltavex.shanghutong.bean;

/**
 * 选择的地区：省、市、区县
 */
public class Area extends Base {

    /**
     * No setter checks that the city lies in the province or that the district lies in the city.
     */
    private Province province;
    private City city;
    private District district;

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }
}
