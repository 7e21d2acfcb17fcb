package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.Mine.backOffice;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/** What the tests of merchants' trades share: the back office opens merchants and records card trades. */
final class Trades {

    private Trades() {
    }

    /** An approved merchant of the user with that phone; its merchant number. */
    static String merchant(String phone, String name, int macType) {
        return rtData(backOffice("/stub/merchant", "mobilephone=" + phone + "&custname=" + name + "&mactype=" + macType
                + "&accountno=6222020200001234&accountname=张三&idcard=310101199001011234"), "merchantNo");
    }

    /** A card trade of the merchant, daysAgo days back at noon (0: now); its bill number. */
    static String trade(String merchantNo, double money, int daysAgo) {
        String when = daysAgo == 0 ? "" : "&transdate=" + LocalDateTime.now().minusDays(daysAgo).withHour(12)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd+HH:mm:ss"));
        return rtData(backOffice("/stub/trade", "merchantno=" + merchantNo + "&cardno=6225880212345678&transmoney=" + money + when), "billsId");
    }

    /** The date daysAgo days back, as the screens show it. */
    static String day(int daysAgo) {
        return LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    private static String rtData(String answer, String key) {
        try {
            return new JSONObject(answer).getJSONObject("rtData").getString(key);
        } catch (JSONException e) {
            throw new AssertionError(answer, e);
        }
    }
}
