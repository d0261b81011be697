package com.estimote.proximity_sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 * It keeps the zones it observes. The device's part, a beacon with a tag coming into range or
 * leaving it, is played by a caller with enter(tag) and exit(tag), which run the onEnter or onExit
 * of every observed zone with that tag.
 */
public class ProximityObserver {
    private static final List<ProximityZone> observed = new ArrayList<>();

    public void startObserving(List<ProximityZone> zones) {
        synchronized (observed) {
            observed.addAll(zones);
        }
    }

    /** The zones that every observer started so far observes. */
    public static List<ProximityZone> observedZones() {
        synchronized (observed) {
            return new ArrayList<>(observed);
        }
    }

    /** Forgets every observed zone, as when the app's process ends. */
    public static void stopAll() {
        synchronized (observed) {
            observed.clear();
        }
    }

    /** A beacon with this tag comes into range. */
    public static void enter(String tag) {
        play(tag, true);
    }

    /** A beacon with this tag leaves the range. */
    public static void exit(String tag) {
        play(tag, false);
    }

    private static void play(String tag, boolean entering) {
        for (ProximityZone zone : observedZones()) {
            if (zone.tag.equals(tag)) {
                (entering ? zone.onEnter : zone.onExit).invoke(new ProximityZoneContext());
            }
        }
    }
}
