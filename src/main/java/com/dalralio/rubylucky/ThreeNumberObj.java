/*
 * A mutable holder for three strings: a key, a list and an amount, each set in the constructor and
 * exposed through a getter and a setter.
 */
package com.dalralio.rubylucky;

public class ThreeNumberObj {

    /**
     * All three values, including the amount, are kept as String, so callers that need numbers
     * must parse them.
     */
    String eachNumberKey, eachNumberList, eachNumberAmount;

    public ThreeNumberObj(String eachNumberKey, String eachNumberList, String eachNumberAmount){
        this.eachNumberKey      = eachNumberKey;
        this.eachNumberList     = eachNumberList;
        this.eachNumberAmount   = eachNumberAmount;
    }

    ///// setter methods
    public void setEachNumberKey(String eachNumberKey){
        this.eachNumberKey  = eachNumberKey;
    }

    public void setEachNumberList(String eachNumberList){
        this.eachNumberList = eachNumberList;
    }

    public void setEachNumberAmount(String eachNumberAmount){
        this.eachNumberAmount   = eachNumberAmount;
    }

    ///// getter methods
    public String getEachNumberKey(){
        return eachNumberKey;
    }

    public String getEachNumberList(){
        return eachNumberList;
    }

    public String getEachNumberAmount(){
        return eachNumberAmount;
    }

}
