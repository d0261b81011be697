/*
 * Base for the Robolectric tests. Before each test it starts ClubServer on a free port over a
 * fresh temporary folder and points Globals.URL at it; after each test it stops the server and the
 * proximity observers. Subclasses fill the folder with escribir, inspect it with leer, and drive
 * screens with abrir, pulsar and siguiente. abrir and pulsar drain the main looper after acting,
 * so queued work is done before the asserts.
 */
package com.sg.R12A.clubclimaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.estimote.proximity_sdk.api.ProximityObserver;
import com.sg.R12A.clubclimaver.tools.Globals;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import clubserver.ClubServer;

/**
 * The app under Robolectric against the club server stand-in, started on a free port with the data
 * that each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServidor {
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    protected Path datos;
    protected HttpServer servidor;

    @Before
    public void arrancarServidor() throws IOException {
        datos = carpeta.getRoot().toPath();
        servidor = ClubServer.start(0, datos);
        Globals.URL = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
        // A normal permission: the system grants it at install, which Robolectric does not play
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void pararServidor() {
        servidor.stop(0);
        // Stops proximity observers that a test may have started through the application, so none
        // carries over into the next test.
        ProximityObserver.stopAll();
    }

    protected void escribir(String nombre, String contenido) throws IOException {
        // Creates any folders in the name first, for example imagenes/obras for
        // "imagenes/obras/x.png". Single quotes in contenido become double quotes so tests can
        // write JSON inline.
        Files.createDirectories(datos.resolve(nombre).getParent());
        Files.writeString(datos.resolve(nombre), contenido.replace('\'', '"'));
    }

    protected String leer(String nombre) throws IOException {
        return Files.readString(datos.resolve(nombre));
    }

    /** Starts the activity that the intent names, as the system would, and lets it lay out. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T abrir(Intent intent) {
        try {
            // The class is loaded by name because siguiente gives back only an Intent; an unknown
            // name fails the test as an AssertionError.
            Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(clase, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T abrir(Class<T> clase) {
        return abrir(new Intent(RuntimeEnvironment.getApplication(), clase));
    }

    /** Opens the screen, taps the button and opens the screen that the tap starts. */
    protected static <T extends Activity> T tocarEn(Class<? extends Activity> pantalla, int boton) {
        // The tap must start an activity; otherwise siguiente gives null and abrir throws when it
        // reads the component.
        pulsar(abrir(pantalla), boton);
        return abrir(siguiente());
    }

    protected static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    protected static void pulsar(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferences preferencias() {
        // The same preferences file the app reads, opened with mode 0 (private).
        return RuntimeEnvironment.getApplication().getSharedPreferences("ClubClimaver", 0);
    }

    protected static Intent siguiente() {
        // Takes the oldest started activity not yet taken, or null when there is none, so each
        // call moves on to the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
