/* Stand-in for the ad network SDK (which cannot be had here): it serves no ad. Only the members the app calls. */
package com.facebook.ads;

public interface Ad {
}
