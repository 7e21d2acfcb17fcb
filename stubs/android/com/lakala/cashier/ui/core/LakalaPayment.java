// Plain stand-in for the Lakala cashier SDK (not served): a payment needs its card reader, a device that is not
// here, so each payment is reported as failed because no card reader is attached.
package com.lakala.cashier.ui.core;

import android.app.Activity;

public class LakalaPayment {

    private static LakalaPayment instance;

    public static synchronized LakalaPayment getInstance() {
        if (instance == null) {
            instance = new LakalaPayment();
        }
        return instance;
    }

    public void startPayment(Activity activity, BusinessListener listener, String voucherInfo) {
        listener.onBusinessFailed(BusinessCode.PAYMENT, voucherInfo, "未连接刷卡器");
    }
}
