package com.estimote.proximity_sdk.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 * The zone around the beacons with one tag.
 */
public class ProximityZone {
    final String tag;
    final Function1<ProximityZoneContext, Unit> onEnter;
    final Function1<ProximityZoneContext, Unit> onExit;

    ProximityZone(String tag, Function1<ProximityZoneContext, Unit> onEnter,
                  Function1<ProximityZoneContext, Unit> onExit) {
        this.tag = tag;
        this.onEnter = onEnter;
        this.onExit = onExit;
    }
}
