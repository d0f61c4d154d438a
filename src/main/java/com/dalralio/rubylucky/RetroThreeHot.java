/*
 * Holds a status, an error message, four thrDeHot header strings and a list of id and number
 * pairs, private with getters only; with no constructor or setter, values stay null until filled
 * reflectively.
 */
package com.dalralio.rubylucky;

import java.util.ArrayList;

public class RetroThreeHot {

    private String status;
    private String errorMsg;
    private String thrDeHotId;
    private String thrDeHotDate;
    private String thrDeHotDay;
    private String thrDeHotDtm;
    private ArrayList<thrdehotlist> thrdehotlist;

    public String getStatus() {return status;}

    public String getErrorMsg() {return errorMsg;}

    public String getThrDeHotId() {return thrDeHotId;}

    public String getThrDeHotDate() {return thrDeHotDate;}

    public String getThrDeHotDay() {return thrDeHotDay;}

    public String getThrDeHotDtm() {return thrDeHotDtm;}

    public ArrayList<RetroThreeHot.thrdehotlist> getThrdehotlist() {
        return thrdehotlist;
    }

    /**
     * A separate type from RetroLoadOpen.thrdehotlist though the fields match, so elements cannot
     * be moved between the two lists.
     */
    public static class thrdehotlist {

        String thrHotId, thrHotNumb;

        public String getThrHotId() {return thrHotId;}

        public String getThrHotNumb() {return thrHotNumb;}
    }
}
