/*
 * Wraps a list of GLSH_Info entries on top of Base and marks the whole object Serializable.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantlistInfo extends Base implements Serializable{
    private List<GLSH_Info> infoList;

    public List<GLSH_Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<GLSH_Info> infoList) {
        this.infoList = infoList;
    }
}
