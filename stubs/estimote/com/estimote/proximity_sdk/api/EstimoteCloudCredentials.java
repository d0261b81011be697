package com.estimote.proximity_sdk.api;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls. The app's credentials in the beacons' cloud.
 */
public class EstimoteCloudCredentials {
    final String appId;
    final String appToken;

    public EstimoteCloudCredentials(String appId, String appToken) {
        this.appId = appId;
        this.appToken = appToken;
    }
}
