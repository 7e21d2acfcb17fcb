/*
 * A Serializable pair of customer name and merchant number, so it can be put into an Intent or
 * Bundle extra. Both fields keep the lowercase names custname and merchantno.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;

/**
 * 可绑定的商户：商户名称和商户号
 */
public class Merchant implements Serializable {

    private String custname;
    private String merchantno;

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getMerchantno() {
        return merchantno;
    }

    public void setMerchantno(String merchantno) {
        this.merchantno = merchantno;
    }
}
