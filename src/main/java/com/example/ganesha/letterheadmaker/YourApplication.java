/*
 * Initializes the ad SDK once when the app process starts, before any activity creates banner or
 * interstitial ads.
 */
package com.example.ganesha.letterheadmaker;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
