/*
 * Mutable holder for a holiday date and description, both given at construction and replaceable
 * through setters; it keeps no year, unlike RetroLoadOpen.holidaylist.
 */
package com.dalralio.rubylucky;

public class SetHolidayObj {
    String holidayDate, holidayDesc;

    public SetHolidayObj(String holidayDate, String holidayDesc){
        this.holidayDate = holidayDate;
        this.holidayDesc = holidayDesc;
    }

    public String getHolidayDate() {
        return holidayDate;
    }

    public String getHolidayDesc() {
        return holidayDesc;
    }

    public void setHolidayDate(String holidayDate) {
        this.holidayDate = holidayDate;
    }

    public void setHolidayDesc(String holidayDesc) {
        this.holidayDesc = holidayDesc;
    }
}
