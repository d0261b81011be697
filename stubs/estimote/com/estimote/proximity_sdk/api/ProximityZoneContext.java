package com.estimote.proximity_sdk.api;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls. The beacon whose zone was entered or left.
 */
public class ProximityZoneContext {
    ProximityZoneContext() {
    }
}
