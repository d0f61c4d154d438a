/*
 * A mutable pair holding a date string and a lucky-number string. Both are set in the constructor
 * and can be replaced through setters, with no validation or null checks.
 */
package com.dalralio.rubylucky;

public class ThreeLuckyObj {

    String luckyDate, luckyNumb;

    public ThreeLuckyObj(String luckyDate, String luckyNumb){
        this.luckyDate  = luckyDate;
        this.luckyNumb  = luckyNumb;
    }

    ///// setter methods
    public void setLuckyDate(String luckyDate){
        this.luckyDate  = luckyDate;
    }

    public void setLuckyNumb(String luckyNumb){
        this.luckyNumb  = luckyNumb;
    }

    ///// getter methods
    public String getLuckyDate(){
        return luckyDate;
    }

    public String getLuckyNumb(){
        return luckyNumb;
    }

}
