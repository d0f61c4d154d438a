/*
 * A mutable pair of strings, pcode and pamt, set in the constructor and changed or read through
 * plain setters and getters.
 */
package com.dalralio.rubylucky;

public class ThreeProductObj {

    String pcode, pamt;

    public ThreeProductObj(String pcode, String pamt){
        this.pcode = pcode;
        this.pamt = pamt;
    }

    public void setPcode(String pcode){
        this.pcode = pcode;
    }

    public void setPamt(String pamt){
        this.pamt = pamt;
    }

    public String getPcode(){
        return pcode;
    }

    public String getPamt(){
        return pamt;
    }

}
