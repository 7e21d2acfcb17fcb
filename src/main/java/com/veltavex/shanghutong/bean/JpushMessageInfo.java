/*
 * Keeps a push message's user, read state, text and date. Only _id, message and date can be read;
 * username and isRead can only be set.
 */
package com.veltavex.shanghutong.bean;

/**
 * 推送消息，由DbUtils存入数据库（_id为自增主键）
 */
public class JpushMessageInfo {

    /**
     * _id has no setter, so it reads 0 until something outside this class assigns it.
     */
    private int _id;
    private String username;
    private boolean isRead;
    private String message;
    private String date;

    public int get_id() {
        return _id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
