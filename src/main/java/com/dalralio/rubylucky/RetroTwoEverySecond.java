/*
 * Eleven private string fields with getters only; nothing in the class assigns them, so every
 * getter returns null until the object is filled reflectively. Unlike RetroLoadOpen.weeklylist it
 * has playDtm rather than playCreDtm, adds fiStatus, and holds a single entry instead of a list.
 */
package com.dalralio.rubylucky;

public class RetroTwoEverySecond {

    private String status;
    private String errorMsg;
    private String playDate;
    private String playPeriod;
    private String playDay;
    private String playLucky;
    private String playSet;
    private String playValue;
    private String playSetDtm;
    private String playDtm;
    private String fiStatus;

    public String getStatus() {return status;}

    public String getErrorMsg() {return errorMsg;}

    public String getPlayDate() {return playDate;}

    public String getPlayPeriod() {return playPeriod;}

    public String getPlayDay() {return playDay;}

    public String getPlayLucky() {return playLucky;}

    public String getPlaySet() {return playSet;}

    public String getPlayValue() {return playValue;}

    public String getPlaySetDtm() {return playSetDtm;}

    public String getPlayDtm() {return playDtm;}

    public String getFiStatus() {return fiStatus;}
}
