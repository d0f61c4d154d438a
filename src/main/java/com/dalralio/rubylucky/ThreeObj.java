/*
 * A mutable pair of a play date and a lucky value, both kept as strings and set in the constructor
 * or through setters, with no checks.
 */
package com.dalralio.rubylucky;

public class ThreeObj {

    String playDate, playLucky;

    public ThreeObj(String playDate, String playLucky) {

        this.playDate   = playDate;
        this.playLucky  = playLucky;
    }

    public String getPlayDate(){
        return playDate;
    }

    public String getPlayLucky(){
        return playLucky;
    }

    public void setPlayDate(String playDate){
        this.playDate   = playDate;
    }

    public void setPlayLucky(String playLucky){
        this.playLucky  = playLucky;
    }

}
