/*
 * Plain enums with no fields or conversion methods; PurchaseObserver's callbacks take a
 * PurchaseState or a ResponseCode.
 */
package com.cydanix.billing;

/**
 * Purchase states and response codes of the in-app billing service.
 */
public class Consts {
    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

    public enum ResponseCode {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
    }
}
