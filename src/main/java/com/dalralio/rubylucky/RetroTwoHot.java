/*
 * Holds a status, an error message, five twoDeHot header strings and a list of id and number
 * pairs; fields are private with getters only, so they stay null until filled reflectively.
 */
package com.dalralio.rubylucky;

import java.util.ArrayList;

public class RetroTwoHot {

    private String status;
    private String errorMsg;
    private String twoDeHotId;
    private String twoDeHotDate;
    private String twoDeHotPeriod;
    private String twoDeHotDay;
    private String twoDeHotDtm;
    private ArrayList<twodehotlist> twodehotlist;

    public String getStatus() {return status;}

    public String getErrorMsg() {return errorMsg;}

    public String getTwoDeHotId() {return twoDeHotId;}

    public String getTwoDeHotDate() {return twoDeHotDate;}

    public String getTwoDeHotPeriod() {return twoDeHotPeriod;}

    public String getTwoDeHotDay() {return twoDeHotDay;}

    public String getTwoDeHotDtm() {return twoDeHotDtm;}

    /**
     * Returns the stored list, not a copy, so caller changes reach this object.
     */
    public ArrayList<RetroTwoHot.twodehotlist> getTwodehotlist() {
        return twodehotlist;
    }

    /**
     * Matches RetroLoadOpen.twodehotlist field for field but is a separate type.
     */
    public static class twodehotlist {

        String hnHotId, hnNumb;

        public String getHnHotId() {return hnHotId;}

        public String getHnNumb() {return hnNumb;}
    }
}
