/*
 * Holds a session id, a username and a mert number as values that can only be set; with no
 * getters, nothing reads them through this class.
 */
package com.veltavex.shanghutong.bean;

/**
 * 登录后的用户，随Intent传给主界面
 */
public class User extends Base {

    private String jsessionid;
    private String username;
    private int mert;

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMert(int mert) {
        this.mert = mert;
    }
}
