// Plain stand-in for the Lakala cashier SDK (not served): how the cashier reports the end of a payment.
package com.lakala.cashier.ui.core;

public interface BusinessListener {
    void onBusinessSucceed(BusinessCode businessCode, String param);

    void onBusinessFailed(BusinessCode businessCode, String param, String errMsg);

    void onBusinessTimeout(BusinessCode businessCode);

    void onInterrupted(BusinessCode businessCode, int code, String error);
}
