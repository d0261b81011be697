/*
 * Handles taps on OneSignal notifications: it reads the optional "key" entry of the extra data,
 * logs the button id when an action button was pressed, and then brings up MainActivity from the
 * application context.
 */
package com.sg.R12A.clubclimaver.notifications;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.sg.R12A.clubclimaver.MainActivity;

import org.json.JSONObject;

/**
 * Handler para abrir notificaciones.
 */

public class ClubClimaverNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private Application application;

    public ClubClimaverNotificationOpenedHandler(Application application) {
        this.application = application;
    }
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        // The guard skips the lookup when the notification carries no additional data.
        if (data != null) {
            data.optString("key", null);
        }
        if (result.action.type == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        // Abre la actividad principal
        startApp();
    }

    private void startApp() {
        // NEW_TASK is required when starting an activity from an Application context, and
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking another.
        Intent intent = new Intent(application, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        application.startActivity(intent);
    }
}
