package com.estimote.proximity_sdk.api;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 */
public class ProximityObserverBuilder {
    private final EstimoteCloudCredentials credentials;
    private Function1<Throwable, Unit> onError;

    public ProximityObserverBuilder(Context context, EstimoteCloudCredentials credentials) {
        this.credentials = credentials;
    }

    public ProximityObserverBuilder onError(Function1<Throwable, Unit> onError) {
        this.onError = onError;
        return this;
    }

    public ProximityObserverBuilder withBalancedPowerMode() {
        return this;
    }

    public ProximityObserver build() {
        return new ProximityObserver(credentials, onError);
    }
}
