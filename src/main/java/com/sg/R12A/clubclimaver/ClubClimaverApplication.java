/*
 * Sets up the app process and, on request, turns the club's beacon list into proximity alerts. At
 * start it gives OneSignal a handler for opened push notifications. enableBeaconNotifications
 * reads the beacons through BeaconAccess, creates the notification channel that notificar posts
 * to, and then builds one Estimote observer and one zone for each beacon. Each beacon's position
 * in the list is its notification id, so its enter and exit messages replace each other in a
 * single notification rather than stacking.
 */
package com.sg.R12A.clubclimaver;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.estimote.proximity_sdk.api.EstimoteCloudCredentials;
import com.estimote.proximity_sdk.api.ProximityObserver;
import com.estimote.proximity_sdk.api.ProximityObserverBuilder;
import com.estimote.proximity_sdk.api.ProximityZone;
import com.estimote.proximity_sdk.api.ProximityZoneBuilder;
import com.estimote.proximity_sdk.api.ProximityZoneContext;
import com.onesignal.OneSignal;
import com.sg.R12A.clubclimaver.model.BeaconAccess;
import com.sg.R12A.clubclimaver.model.BeaconData;
import com.sg.R12A.clubclimaver.notifications.ClubClimaverNotificationOpenedHandler;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Aplicación: registra el handler de las notificaciones push y, cuando MainActivity lo pide,
 * avisa al entrar y al salir de la zona de cada beacon del club.
 */
public class ClubClimaverApplication extends Application {
    /**
     * Channel id shared by the channel created in enableBeaconNotifications and by every
     * notification built in notificar; on Android 8.0 and later a notification only shows if its
     * channel exists.
     */
    private static final String CANAL_BEACONS = "beacons";

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process before any activity, so OneSignal is
        // initialised once; the handler gets this application as its context.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ClubClimaverNotificationOpenedHandler(this))
                .init();
    }

    /**
     * Observa los beacons del servidor (o los guardados si no hay respuesta) y muestra su
     * in_message al entrar en su zona y su out_message al salir.
     */
    public void enableBeaconNotifications() {
        List<BeaconData> beacons = new BeaconAccess(this).getBeaconNetwork();
        // A null list from getBeaconNetwork ends the method here, with no channel created and no
        // observers started.
        if (beacons == null) {
            return;
        }
        // Notification channels exist only from API 26, so older devices skip this and post
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel(CANAL_BEACONS,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(canal);
        }
        for (int i = 0; i < beacons.size(); i++) {
            final BeaconData beacon = beacons.get(i);
            // Copied into a final local so the listeners below can capture it; for example, the
            // third beacon uses id 2 for both its enter and its exit notification.
            final int idNotificacion = i;
            // Each beacon gets its own observer because the cloud credentials come from that
            // beacon's own record.
            ProximityObserver proximityObserver = new ProximityObserverBuilder(getApplicationContext(),
                    new EstimoteCloudCredentials(beacon.getApp_id(), beacon.getApp_token()))
                    .onError(new Function1<Throwable, Unit>() {
                        @Override
                        public Unit invoke(Throwable throwable) {
                            Log.e("app", "proximity observer error: " + throwable);
                            return null;
                        }
                    })
                    .withBalancedPowerMode()
                    .build();
            // The zone matches by the beacon's name as its tag. The range string must parse as a
            // double; otherwise parseDouble throws NumberFormatException and the beacons after
            // this one are not set up.
            ProximityZone zona = new ProximityZoneBuilder()
                    .forTag(beacon.getName())
                    .inCustomRange(Double.parseDouble(beacon.getRange()))
                    .onEnter(new Function1<ProximityZoneContext, Unit>() {
                        @Override
                        public Unit invoke(ProximityZoneContext proximityZoneContext) {
                            notificar(idNotificacion, beacon.getIn_message());
                            return null;
                        }
                    })
                    .onExit(new Function1<ProximityZoneContext, Unit>() {
                        @Override
                        public Unit invoke(ProximityZoneContext proximityZoneContext) {
                            notificar(idNotificacion, beacon.getOut_message());
                            return null;
                        }
                    })
                    .build();
            proximityObserver.startObserving(Collections.singletonList(zona));
        }
    }

    /**
     * Posts or replaces notification id on the beacons channel, with the app name as title;
     * auto-cancel removes it when the user taps it.
     */
    private void notificar(int id, String mensaje) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CANAL_BEACONS)
                .setSmallIcon(R.drawable.ic_notificacion)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(mensaje)
                .setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }
}
