/*
 * Holds one saved MCC search keyword; id has neither a getter nor a setter here.
 */
package com.veltavex.shanghutong.bean;

/**
 * MCC搜索记录，由DbUtils存入数据库（id为自增主键）
 */
public class SearchMccHistoryBean {

    private int id;
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
