/*
 * Income response: rtData is a single summary made of a person count and a total amount, and
 * listData holds the profit-share records shown through ItemIncomeAdapter. Every field is
 * read-only, and nothing in this class assigns them.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推广收益（getMerchantProfitByPage）：推广人数、收益总额和分润记录
 */
public class Income implements Serializable {

    private RtDataEntity rtData;
    private List<ListDataEntity> listData;

    public RtDataEntity getRtData() {
        return rtData;
    }

    public List<ListDataEntity> getListData() {
        return listData;
    }

    public static class RtDataEntity implements Serializable {
        /**
         * person is an int count and amount is a double; both read 0 when absent.
         */
        private int person;
        private double amount;

        public int getPerson() {
            return person;
        }

        public double getAmount() {
            return amount;
        }
    }

    public static class ListDataEntity implements Serializable {
        private String appUserName;
        private String splitterType;
        private String splitterTime;
        /**
         * Each record's amount is a double, so a sum over records can differ slightly from the
         * summary amount through floating-point rounding.
         */
        private double amount;

        public String getAppUserName() {
            return appUserName;
        }

        public String getSplitterType() {
            return splitterType;
        }

        public String getSplitterTime() {
            return splitterTime;
        }

        public double getAmount() {
            return amount;
        }
    }
}
