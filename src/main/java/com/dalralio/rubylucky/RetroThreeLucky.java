/*
 * Holds a status, an error message and a list of threelist entries, readable only through getters;
 * no code here assigns them, so they stay null until filled reflectively.
 */
package com.dalralio.rubylucky;

import java.util.ArrayList;

public class RetroThreeLucky {
    private String status;
    private String errorMsg;
    private ArrayList<threelist> threelist;

    public String getStatus() {return status;}

    public String getErrorMsg() {return errorMsg;}

    public ArrayList<RetroThreeLucky.threelist> getThreelist() {
        return threelist;
    }

    /**
     * Same five string fields as RetroLoadOpen.threelist, yet a distinct type.
     */
    public static class threelist {

        String threeNumb, threeDate, threeDay, threeCreDtm, threeStatus;

        public String getThreeNumb() {return threeNumb;}

        public String getThreeDate() {return threeDate;}

        public String getThreeDay() {return threeDay;}

        public String getThreeCreDtm() {return threeCreDtm;}

        public String getThreeStatus() {return threeStatus;}

    }
}
