/*
 * Checks beacon notifications and the push-notification open handler. Each test writes or stores
 * beacons in the BEACON format and starts MainActivity, usually after granting fine location. The
 * app is expected to fetch the beacons, save them under jsonBeacon and register zones with
 * ProximityObserver. ProximityObserver.enter and exit then run the zones' callbacks, and
 * ultimaNotificacion reads the text of the newest notification posted. The last test uses
 * reflection to reach the handler that the app registered with OneSignal and calls it directly.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.estimote.proximity_sdk.api.ProximityObserver;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.sg.R12A.clubclimaver.notifications.ClubClimaverNotificationOpenedHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificacionesTest extends ConServidor {
    /**
     * The first %s becomes the zone name and the second fills in_message, so formatting with
     * "taller" twice gives the tag taller and the message "Bienvenido al taller".
     */
    private static final String BEACON = "[{'id':'1','name':'%s','range':'2.5','app_id':'club','app_token':'t',"
            + "'in_message':'Bienvenido al %s','out_message':'Hasta pronto'}]";

    private static String ultimaNotificacion() {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> notificaciones = shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the last of all notifications posted so far, and throws IndexOutOfBoundsException
        // if none was posted.
        return notificaciones.get(notificaciones.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static void arrancarConUbicacion() {
        // The requirements wizard used here reports success only when this permission is held, so
        // the grant must come before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void entrarYSalirDeLaZonaDeUnBeaconLoNotifica() throws Exception {
        escribir("beacons.json", String.format(BEACON, "taller", "taller"));
        arrancarConUbicacion();

        assertTrue(preferencias().getString("jsonBeacon", "").contains("taller"));
        ProximityObserver.enter("taller");
        assertEquals("Bienvenido al taller", ultimaNotificacion());
        ProximityObserver.exit("taller");
        assertEquals("Hasta pronto", ultimaNotificacion());
    }

    @Test
    public void sinRespuestaDelServidorSeObservanLosGuardados() {
        arrancarConUbicacion();
        // No beacons file was written, so nothing is observed on this first start.
        assertTrue(ProximityObserver.observedZones().isEmpty());

        // The single quotes of BEACON become double quotes, so the saved value is standard JSON.
        preferencias().edit().putString("jsonBeacon", String.format(BEACON, "entrada", "club").replace('\'', '"')).commit();
        arrancarConUbicacion();

        assertEquals(1, ProximityObserver.observedZones().size());
        ProximityObserver.enter("entrada");
        assertEquals("Bienvenido al club", ultimaNotificacion());

        // With no server at all the request fails, and the saved beacons are still observed
        pararServidor();
        arrancarConUbicacion();
        assertEquals(1, ProximityObserver.observedZones().size());
    }

    @Test
    public void losBeaconsSePidenConLaFechaDeHoy() {
        String[] consulta = new String[1];
        // This handler's path is longer than "/", so it takes this request over any root handler.
        // It records the raw query and answers 404 with no body (-1).
        servidor.createContext("/beacons.php", exchange -> {
            consulta[0] = exchange.getRequestURI().getQuery();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        arrancarConUbicacion();

        assertEquals("fecha=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), consulta[0]);
    }

    @Test
    public void sinPermisoDeUbicacionNoSeObservaNada() throws Exception {
        escribir("beacons.json", String.format(BEACON, "taller", "taller"));
        // The permission is not granted here, so the wizard reports it missing and the beacon in
        // the file is never observed.
        Robolectric.setupActivity(MainActivity.class);

        assertTrue(ProximityObserver.observedZones().isEmpty());
    }

    @Test
    public void abrirUnaNotificacionPushAbreLaApp() throws Exception {
        // The field is static, so get(null) reads it without an instance. Its builder holds the
        // handler that the app passed at init.
        Field builder = OneSignal.class.getDeclaredField("mInitBuilder");
        builder.setAccessible(true);
        Object registrado = builder.get(null);
        Field handler = registrado.getClass().getDeclaredField("mNotificationOpenedHandler");
        handler.setAccessible(true);
        OneSignal.NotificationOpenedHandler abrir = (OneSignal.NotificationOpenedHandler) handler.get(registrado);
        assertTrue(abrir instanceof ClubClimaverNotificationOpenedHandler);

        // The smallest open result the handler can take: an empty payload and an Opened action.
        OSNotificationOpenResult resultado = new OSNotificationOpenResult();
        resultado.notification = new OSNotification();
        resultado.notification.payload = new OSNotificationPayload();
        resultado.action = new OSNotificationAction();
        resultado.action.type = OSNotificationAction.ActionType.Opened;
        abrir.notificationOpened(resultado);

        Intent intent = siguiente();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, which is the case inside a push handler.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
