package com.estimote.proximity_sdk.api;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls. The app's credentials in the beacons' cloud.
 */
public class EstimoteCloudCredentials {
    public EstimoteCloudCredentials(String appId, String appToken) {
    }
}
