/*
 * Holds one response: a status, an error message, five twoDeHot and four thrDeHot header strings,
 * and six lists, read only through getters. No constructor or setter assigns any field, so every
 * value stays null until filled reflectively, such as by a JSON mapper matching field names. Each
 * nested static class describes one list element. weeklylist and twodemultiplelist carry the same
 * eight fields, and the thrdehotlist, twodehotlist and threelist types here are separate classes
 * from the same-named ones nested in RetroThreeHot, RetroTwoHot and RetroThreeLucky, so instances
 * cannot be passed between them.
 */
package com.dalralio.rubylucky;

import java.util.ArrayList;

public class RetroLoadOpen {

    private String status;
    private String errorMsg;
    private String twoDeHotId;
    private String twoDeHotDate;
    private String twoDeHotPeriod;
    private String twoDeHotDay;
    private String twoDeHotDtm;
    private String thrDeHotId;
    private String thrDeHotDate;
    private String thrDeHotDay;
    private String thrDeHotDtm;
    /**
     * Each list field shares its name with its element type; Java looks up types and variables
     * separately, so the declaration compiles and RetroLoadOpen.weeklylist in the getter names the
     * nested class.
     */
    private ArrayList<weeklylist> weeklylist;
    private ArrayList<twodemultiplelist> twodemultiplelist;
    private ArrayList<threelist> threelist;
    private ArrayList<twodehotlist> twodehotlist;
    private ArrayList<thrdehotlist> thrdehotlist;
    private ArrayList<holidaylist> holidaylist;

    /**
     * Getters return fields as stored with no default, so any of them may return null when nothing
     * filled it.
     */
    public String getStatus() {return status;}

    public String getErrorMsg() {return errorMsg;}

    public String getTwoDeHotId() {return twoDeHotId;}

    public String getTwoDeHotDate() {return twoDeHotDate;}

    public String getTwoDeHotPeriod() {return twoDeHotPeriod;}

    public String getTwoDeHotDay() {return twoDeHotDay;}

    public String getTwoDeHotDtm() {return twoDeHotDtm;}

    public String getThrDeHotId() {return thrDeHotId;}

    public String getThrDeHotDate() {return thrDeHotDate;}

    public String getThrDeHotDay() {return thrDeHotDay;}

    public String getThrDeHotDtm() {return thrDeHotDtm;}

    /**
     * Returns the list itself rather than a copy, so changes a caller makes to it show up in this
     * object.
     */
    public ArrayList<RetroLoadOpen.weeklylist> getWeeklylist() {
        return weeklylist;
    }

    public ArrayList<twodemultiplelist> getTwodemultiplelist() {return twodemultiplelist;}

    public ArrayList<RetroLoadOpen.threelist> getThreelist() {
        return threelist;
    }

    public ArrayList<RetroLoadOpen.twodehotlist> getTwodehotlist() {
        return twodehotlist;
    }

    public ArrayList<RetroLoadOpen.thrdehotlist> getThrdehotlist() {
        return thrdehotlist;
    }

    public ArrayList<RetroLoadOpen.holidaylist> getHolidaylist() {
        return holidaylist;
    }

    /**
     * Static nested classes need no enclosing RetroLoadOpen instance; with no constructor or
     * setters their fields are left for a reflective filler or same-package code to set.
     */
    public static class thrdehotlist {

        String thrHotId, thrHotNumb;

        public String getThrHotId() {return thrHotId;}

        public String getThrHotNumb() {return thrHotNumb;}
    }

    public static class twodehotlist {

        String hnHotId, hnNumb;

        public String getHnHotId() {return hnHotId;}

        public String getHnNumb() {return hnNumb;}
    }

    /**
     * All eight fields are strings, so dates, times and values must be parsed by the caller;
     * twodemultiplelist below has the same fields but is a separate type.
     */
    public static class weeklylist {

        String playDate, playPeriod, playDay, playLucky, playSet, playValue, playSetDtm, playCreDtm;

        public String getPlayDate() {return playDate;}

        public String getPlayPeriod() {return playPeriod;}

        public String getPlayDay() {return playDay;}

        public String getPlayLucky() {return playLucky;}

        public String getPlaySet() {return playSet;}

        public String getPlayValue() {return playValue;}

        public String getPlaySetDtm() {return playSetDtm;}

        public String getPlayCreDtm() {return playCreDtm;}

    }

    public static class twodemultiplelist {

        String playDate, playPeriod, playDay, playLucky, playSet, playValue, playSetDtm, playCreDtm;

        public String getPlayDate() {return playDate;}

        public String getPlayPeriod() {return playPeriod;}

        public String getPlayDay() {return playDay;}

        public String getPlayLucky() {return playLucky;}

        public String getPlaySet() {return playSet;}

        public String getPlayValue() {return playValue;}

        public String getPlaySetDtm() {return playSetDtm;}

        public String getPlayCreDtm() {return playCreDtm;}

    }

    /**
     * Shares its five fields with RetroThreeLucky.threelist without being the same type.
     */
    public static class threelist {

        String threeNumb, threeDate, threeDay, threeCreDtm, threeStatus;

        public String getThreeNumb() {return threeNumb;}

        public String getThreeDate() {return threeDate;}

        public String getThreeDay() {return threeDay;}

        public String getThreeCreDtm() {return threeCreDtm;}

        public String getThreeStatus() {return threeStatus;}

    }

    /**
     * Adds holidayYear to the date and description that SetHolidayObj keeps.
     */
    public static class holidaylist {

        String holidayDate, holidayDesc, holidayYear;

        public String getHolidayDate() {return holidayDate;}

        public String getHolidayDesc() {return holidayDesc;}

        public String getHolidayYear() {return holidayYear;}
    }

}
