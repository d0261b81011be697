package com.estimote.mustard.rx_goodness.rx_requirements_wizard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Estimote SDK, which is not served and drives a device (Bluetooth beacons): only
 * the members that the app calls.
 * The scan's one requirement here is the location permission: fulfilled when the app holds it,
 * missing when not. The stand-in asks the user for nothing, and its check has no error to report.
 */
public class RequirementsWizard {
    public void fulfillRequirements(Activity activity, Function0<Unit> onRequirementsFulfilled,
                                    Function1<List<? extends Requirement>, Unit> onRequirementsMissing,
                                    Function1<Throwable, Unit> onError) {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            onRequirementsFulfilled.invoke();
        } else {
            onRequirementsMissing.invoke(Collections.singletonList(Requirement.LOCATION_PERMISSION));
        }
    }
}
