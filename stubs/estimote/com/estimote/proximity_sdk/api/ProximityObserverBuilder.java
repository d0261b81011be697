package com.estimote.proximity_sdk.api;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 * With no scan to run, it takes the credentials, power mode and error callback and needs none of them.
 */
public class ProximityObserverBuilder {
    public ProximityObserverBuilder(Context context, EstimoteCloudCredentials credentials) {
    }

    public ProximityObserverBuilder onError(Function1<Throwable, Unit> onError) {
        return this;
    }

    public ProximityObserverBuilder withBalancedPowerMode() {
        return this;
    }

    public ProximityObserver build() {
        return new ProximityObserver();
    }
}
