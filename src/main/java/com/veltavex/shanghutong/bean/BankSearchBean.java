/*
 * Carries the criteria for a branch search: bank, province and city ids plus a keyword, all set
 * separately.
 */
package com.veltavex.shanghutong.bean;

/**
 * 支行查询条件：银行、省、市、关键字
 */
public class BankSearchBean extends Base {

    /**
     * The three ids are ints and read 0 when unset, while keyWord stays null until set.
     */
    private int bankId;
    private int provinceId;
    private int cityId;
    private String keyWord;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
