package com.estimote.mustard.rx_goodness.rx_requirements_wizard;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls. A requirement that the beacon scan lacks.
 */
public enum Requirement {
    LOCATION_PERMISSION
}
