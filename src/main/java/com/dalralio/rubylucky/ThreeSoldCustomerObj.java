/*
 * Holds one customer's id, name, mobile number and amount, all as strings, with a getter and a
 * setter for each field and no validation or conversion.
 */
package com.dalralio.rubylucky;

public class ThreeSoldCustomerObj{

    /**
     * Amount is kept as text; any arithmetic on it needs a parse first, as populatedata does with
     * order amounts.
     */
    String custId;
    String custName;
    String custMobile;
    String custAmt;

    public ThreeSoldCustomerObj(String custId, String custName, String custMobile,String custAmt) {
        this.custId = custId;
        this.custName = custName;
        this.custMobile = custMobile;
        this.custAmt = custAmt;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getCustAmt() {
        return custAmt;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public void setCustAmt(String custAmt) {
        this.custAmt = custAmt;
    }

}
