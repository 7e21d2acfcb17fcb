// Plain stand-in for the Lakala cashier SDK (a card-reader payment service, not served): the business a report is about.
package com.lakala.cashier.ui.core;

public enum BusinessCode {
    PAYMENT
}
