/*
 * Sends a device token, set only by the constructor and named deviceToken for Gson, and receives
 * status and errorMsg, left null until filled.
 */
package com.dalralio.rubylucky;

import com.google.gson.annotations.SerializedName;

public class RetroToken {

    public String status;
    public String errorMsg;
    @SerializedName("deviceToken")
    public String deviceToken;


    public RetroToken(String deviceToken){
        this.deviceToken = deviceToken;
    }

    public String getStatus(){
        return status;
    }
    public String getErrorMsg(){
        return errorMsg;
    }
}
