// Stand-in for the app's backend server, which can't be had: what the user's merchants need beyond TradeState's
// merchants: their rates and limits, the change requests per merchant and kind, and the card-payment orders.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyMerchants {
    /** The rates (per cent) and limits (yuan) a merchant starts with, under the names the merchant lists answer with. */
    static final Map<String, String> TERMS = new LinkedHashMap<>();

    static {
        TERMS.put("debitRateCharge", "0.6");
        TERMS.put("debitMaxAmtCharge", "20");
        TERMS.put("debitRateDraw", "0.2");
        TERMS.put("creditRateCharge", "0.6");
        TERMS.put("creditMaxAmtCharge", "0");
        TERMS.put("creditRateDraw", "0.2");
        TERMS.put("debitPerLimitCharge", "50000");
        TERMS.put("debitDayLimitCharge", "100000");
        TERMS.put("debitMonthLimitCharge", "1000000");
        TERMS.put("creditPerLimitCharge", "20000");
        TERMS.put("creditDayLimitCharge", "50000");
        TERMS.put("creditMonthLimitCharge", "500000");
    }

    /** A card-payment order made before the cashier takes the card. */
    public static final class Order {
        public String orderId, merchantNo, phoneNumber, deviceCode, createDate;
        public int custId;
        public double amount;
    }

    /** The latest change request per custId and kind (merchant, rate, quota), its fields as the app reads them. */
    public final Map<String, Map<String, Object>> changes = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    private int nextChange = 1, nextOrder = 1;

    synchronized Map<String, Object> change(int custId, String kind) {
        return changes.get(custId + "/" + kind);
    }

    synchronized Map<String, Object> newChange(int custId, String kind) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("changeId", String.valueOf(nextChange++));
        changes.put(custId + "/" + kind, c);
        return c;
    }

    synchronized Order addOrder(TradeState.Merchant m, double amount, String phoneNumber, String deviceCode) {
        Order o = new Order();
        o.orderId = String.format("LKL%08d", nextOrder++);
        o.custId = m.custId;
        o.merchantNo = m.merchantNo;
        o.amount = TradeState.round(amount);
        o.phoneNumber = phoneNumber;
        o.deviceCode = deviceCode;
        o.createDate = TradeState.now();
        orders.add(o);
        return o;
    }
}
