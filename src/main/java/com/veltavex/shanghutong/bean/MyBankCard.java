/*
 * Extends BankBean with card id, card number and card type, so a single object carries both the
 * card fields and the bank's id, name, icon and codes.
 */
package com.veltavex.shanghutong.bean;

/**
 * 用户绑定的银行卡：所属银行（编号、名称、图标）之外的卡信息
 */
public class MyBankCard extends BankBean {

    /**
     * cardId is an int that reads 0 when unset and is kept apart from the inherited bankId.
     */
    private int cardId;
    private String cardNo;
    private String bankCardType;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }
}
