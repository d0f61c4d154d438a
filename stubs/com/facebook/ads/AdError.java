/* Stand-in for the ad network SDK (which cannot be had here): it serves no ad. Only the members the app calls. */
package com.facebook.ads;

public class AdError {

    /** The one answer the stand-in gives to every load. */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
