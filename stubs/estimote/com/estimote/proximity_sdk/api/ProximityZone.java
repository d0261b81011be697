package com.estimote.proximity_sdk.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 * The zone around the beacons with one tag, within a range in metres.
 */
public class ProximityZone {
    final String tag;
    final double range;
    final Function1<ProximityZoneContext, Unit> onEnter;
    final Function1<ProximityZoneContext, Unit> onExit;

    ProximityZone(String tag, double range, Function1<ProximityZoneContext, Unit> onEnter,
                  Function1<ProximityZoneContext, Unit> onExit) {
        this.tag = tag;
        this.range = range;
        this.onEnter = onEnter;
        this.onExit = onExit;
    }
}
