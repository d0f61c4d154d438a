/*
 * Holds the id, number, amount, date time and customer id of one voucher, all as strings. Nothing
 * here parses them, so the caller must turn the amount and date time into numbers or dates.
 */
package com.dalralio.rubylucky;

public class ThreeReceiptObj {

    String orderId;
    String orderNumb;
    String orderAmt;
    String orderDateTime;
    /**
     * Stored as given. In three_order a customer id of "0" means no customer, but this class does
     * not check for it.
     */
    String orderCustId;

    /**
     * The arguments go into the fields in the order given, so callers must pass them as id,
     * number, amount, date time, then customer id.
     */
    public ThreeReceiptObj(String orderId, String orderNumb, String orderAmt, String orderDateTime, String orderCustId) {
        this.orderId = orderId;
        this.orderNumb = orderNumb;
        this.orderAmt = orderAmt;
        this.orderDateTime = orderDateTime;
        this.orderCustId = orderCustId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumb() {
        return orderNumb;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public String getOrderCustId() {
        return orderCustId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNumb(String orderNumb) {
        this.orderNumb = orderNumb;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public void setOrderCustId(String orderCustId) {
        this.orderCustId = orderCustId;
    }
}
