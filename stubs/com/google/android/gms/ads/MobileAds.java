package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start-up (the ad service is not rebuilt here): does nothing.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
