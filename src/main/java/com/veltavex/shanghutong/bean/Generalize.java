/*
 * Response holder whose rtData list has one entry per promoted user. The nested fields have
 * getters only, so no code here writes them.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我推广的用户（getExpandAppUserByPage）
 */
public class Generalize implements Serializable {

    /**
     * rtData stays null until it is filled, so callers must check it for null before building a
     * list from it.
     */
    private List<RtDataEntity> rtData;

    public List<RtDataEntity> getRtData() {
        return rtData;
    }

    public static class RtDataEntity implements Serializable {
        private String mobilephone;
        private String nickName;
        private String createTime;

        public String getMobilephone() {
            return mobilephone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
