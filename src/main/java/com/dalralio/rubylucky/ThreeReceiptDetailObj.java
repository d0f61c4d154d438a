/*
 * Holds one line of a voucher: its id, description and amount, all as strings read from
 * three_order_desc. The adapter parses the amount only when a row is drawn.
 */
package com.dalralio.rubylucky;

/**
 * Nothing in the class checks the values, so an amount that is not a number only fails later, when
 * it is parsed.
 */
public class ThreeReceiptDetailObj {

    String descId;
    String descDesc;
    String descAmt;

    public ThreeReceiptDetailObj(String descId, String descDesc, String descAmt) {
        this.descId = descId;
        this.descDesc = descDesc;
        this.descAmt = descAmt;
    }

    public String getDescId() {
        return descId;
    }

    public String getDescDesc() {
        return descDesc;
    }

    public String getDescAmt() {
        return descAmt;
    }

    public void setDescId(String descId) {
        this.descId = descId;
    }

    public void setDescDesc(String descDesc) {
        this.descDesc = descDesc;
    }

    public void setDescAmt(String descAmt) {
        this.descAmt = descAmt;
    }
}
