/*
 * Holds one message-center entry. seqId, title, content, sendTime and readFlag can be read back;
 * bodyId, fromId, toName, smsType, smsTypeDesc, deleteFlag and hostIP can only be set.
 */
package com.veltavex.shanghutong.bean;

/**
 * 消息中心的一条消息（公告、交易、业务）
 */
public class Message extends Base {

    private String seqId;
    private String bodyId;
    private int fromId;
    private String toName;
    /**
     * smsType is a numeric code whose text arrives separately in smsTypeDesc, and nothing here
     * maps one to the other.
     */
    private int smsType;
    private String smsTypeDesc;
    private String title;
    private String content;
    private String sendTime;
    /**
     * readFlag and deleteFlag are ints that read 0 when unset; this class gives no meaning to
     * their values.
     */
    private int readFlag;
    private int deleteFlag;
    private String hostIP;

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void setSmsTypeDesc(String smsTypeDesc) {
        this.smsTypeDesc = smsTypeDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }
}
