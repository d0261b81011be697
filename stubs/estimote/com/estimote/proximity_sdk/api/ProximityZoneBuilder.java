package com.estimote.proximity_sdk.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 */
public class ProximityZoneBuilder {
    private String tag;
    private Function1<ProximityZoneContext, Unit> onEnter;
    private Function1<ProximityZoneContext, Unit> onExit;

    public ProximityZoneBuilder forTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ProximityZoneBuilder inCustomRange(double metres) {
        return this;
    }

    public ProximityZoneBuilder onEnter(Function1<ProximityZoneContext, Unit> onEnter) {
        this.onEnter = onEnter;
        return this;
    }

    public ProximityZoneBuilder onExit(Function1<ProximityZoneContext, Unit> onExit) {
        this.onExit = onExit;
        return this;
    }

    public ProximityZone build() {
        return new ProximityZone(tag, onEnter, onExit);
    }
}
