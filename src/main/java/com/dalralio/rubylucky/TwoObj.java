/*
 * Holds seven strings for one play date: the date itself and two parallel groups of three values,
 * one with the Am prefix and one with Pm, each made of lucky, set and value. Every field has a
 * plain getter and setter, and nothing is checked or converted.
 */
package com.dalralio.rubylucky;

public class TwoObj {

    String playDate, playAmLucky, playAmSet, playAmValue,
            playPmLucky, playPmSet, playPmValue;

    /**
     * All seven parameters are Strings, so passing two of them in the wrong order still compiles;
     * callers must follow this exact sequence.
     */
    public TwoObj(String playDate, String playAmLucky, String playAmSet, String playAmValue,
                  String playPmLucky, String playPmSet, String playPmValue) {

        this.playDate = playDate;
        this.playAmLucky = playAmLucky;
        this.playAmSet = playAmSet;
        this.playAmValue = playAmValue;

        this.playPmLucky = playPmLucky;
        this.playPmSet = playPmSet;
        this.playPmValue = playPmValue;
    }

    public String getPlayDate() {
        return playDate;
    }

    public String getPlayAmLucky() {
        return playAmLucky;
    }

    public String getPlayAmSet() {
        return playAmSet;
    }

    public String getPlayAmValue() {
        return playAmValue;
    }

    public String getPlayPmLucky() {
        return playPmLucky;
    }

    public String getPlayPmSet() {
        return playPmSet;
    }

    public String getPlayPmValue() {
        return playPmValue;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public void setPlayAmLucky(String playAmLucky) {
        this.playAmLucky = playAmLucky;
    }

    public void setPlayAmSet(String playAmSet) {
        this.playAmSet = playAmSet;
    }

    public void setPlayAmValue(String playAmValue) {
        this.playAmValue = playAmValue;
    }

    public void setPlayPmLucky(String playPmLucky) {
        this.playPmLucky = playPmLucky;
    }

    public void setPlayPmSet(String playPmSet) {
        this.playPmSet = playPmSet;
    }

    public void setPlayPmValue(String playPmValue) {
        this.playPmValue = playPmValue;
    }
}
