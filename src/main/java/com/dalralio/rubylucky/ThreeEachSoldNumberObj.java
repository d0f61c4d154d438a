/*
 * Holds one displayed sale row as four strings: the order id, order number, desc text and amount,
 * filled by the activity's joined queries and read back by its adapter.
 */
package com.dalralio.rubylucky;

public class ThreeEachSoldNumberObj {

    String orderId;
    String orderNumb;
    String orderDesc;
    /**
     * Kept as text; the activity parses it with Double.parseDouble both when summing and when
     * formatting a row.
     */
    String orderItemAmount;

    public ThreeEachSoldNumberObj(String orderId, String orderNumb, String orderDesc, String orderItemAmount) {
        this.orderId = orderId;
        this.orderNumb = orderNumb;
        this.orderDesc = orderDesc;
        this.orderItemAmount = orderItemAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNumb(String orderNumb) {
        this.orderNumb = orderNumb;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderItemAmount(String orderItemAmount) {
        this.orderItemAmount = orderItemAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumb() {
        return orderNumb;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderItemAmount() {
        return orderItemAmount;
    }
}
