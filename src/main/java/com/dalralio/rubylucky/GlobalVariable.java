/*
 * Holds app-wide state for the process: the API base URL, a shared list of three-number entries,
 * the selected customer id and a timer status string. It also initialises the ad SDK when the app
 * starts.
 */
package com.dalralio.rubylucky;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

public class GlobalVariable extends Application {

    /** The system property rubylucky.api points the app at another server, such as a local stand-in. */
    private String apiUrl = System.getProperty("rubylucky.api", "https://api.example/appdata/load/");
    /**
     * Starts empty. The getter hands out this same instance, so callers read and change one shared
     * list.
     */
    private ArrayList<ThreeNumberObj> threeNumberList = new ArrayList<ThreeNumberObj>();
    /**
     * Starts as "0" until a caller sets a customer.
     */
    private String selectedCustId = "0";
    private String timerStatus = "";

    @Override
    public void onCreate() {
        super.onCreate();

        /* Facebook Audience Network SDK */
        AudienceNetworkAds.initialize(this);
    }

    public String apiUrlData(){
        return apiUrl;
    }

    /**
     * Returns the field itself, not a copy; changes made through it are seen by every other
     * caller.
     */
    public ArrayList<ThreeNumberObj> getThreeNumberList() {
        return threeNumberList;
    }

    public String getSelectedCustId() {
        return selectedCustId;
    }

    public void setSelectedCustId(String selectedCustId) {
        this.selectedCustId = selectedCustId;
    }

    public String getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(String timerStatus) {
        this.timerStatus = timerStatus;
    }

}
