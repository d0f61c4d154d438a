/*
 * Holds one customer's six values as plain strings, in the same order as the three_customer
 * columns written by the add screen: id, name, mobile, commission, main prize and other prize.
 * Each value has a plain getter and setter with no checks, so any string, empty or null, is kept
 * as given.
 */
package com.dalralio.rubylucky;

public class ThreeCustomerObj {

    /**
     * The id is kept as text, like the stored customer_id, and is never parsed here.
     */
    String custId;
    String custName;
    String custMobile;
    String custCommi;
    String custMainPrize;
    String custOtherPrize;

    /**
     * Arguments follow the column order of three_customer, and all six are strings, so swapped
     * arguments compile without error.
     */
    public ThreeCustomerObj(String custId, String custName, String custMobile, String custCommi, String custMainPrize, String custOtherPrize) {
        this.custId = custId;
        this.custName = custName;
        this.custMobile = custMobile;
        this.custCommi = custCommi;
        this.custMainPrize = custMainPrize;
        this.custOtherPrize = custOtherPrize;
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

    public String getCustCommi() {
        return custCommi;
    }

    public String getCustMainPrize() {
        return custMainPrize;
    }

    public String getCustOtherPrize() {
        return custOtherPrize;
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

    public void setCustCommi(String custCommi) {
        this.custCommi = custCommi;
    }

    public void setCustMainPrize(String custMainPrize) {
        this.custMainPrize = custMainPrize;
    }

    public void setCustOtherPrize(String custOtherPrize) {
        this.custOtherPrize = custOtherPrize;
    }


}
