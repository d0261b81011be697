/*
 * Tests the main screen: its buttons and application class, the thirty-day limit on a stored
 * login, and the dialog that changes the server address. The URL test starts with Globals.URL on
 * an unreachable port and then enters the test server's address. A page under that server that is
 * rejected must leave the address as it was, warn with a toast and show the dialog again.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sg.R12A.clubclimaver.activities.AccesoMiembrosActivity;
import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;
import com.sg.R12A.clubclimaver.tools.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityTest extends ConServidor {

    @Test
    public void arrancaConSusBotonesYSuAplicacion() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.getApplication() instanceof ClubClimaverApplication);
        assertNotNull(main.findViewById(R.id.imageButtonNoticias));
        assertNotNull(main.findViewById(R.id.imageButtonZonaMultimedia));
        assertNotNull(main.findViewById(R.id.imageButtonAccesoMiembros));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageButtonBack).getVisibility());
    }

    @Test
    public void laValidacionDuraTreintaDias() {
        SharedPreferences datosUsuario = preferencias();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. The long literal keeps 30 *
        // dia (2,592,000,000) from overflowing int.
        long dia = 24L * 60 * 60 * 1000;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        datosUsuario.edit().putBoolean("validado", true)
                .putString("fechaAcceso", formato.format(new Date(System.currentTimeMillis() - 30 * dia))).commit();
        main.findViewById(R.id.imageButtonAccesoMiembros).performClick();
        assertEquals(MainPrivadoActivity.class.getName(), siguiente().getComponent().getClassName());

        // A login 32 days old is past the limit: the button opens the login screen and clears the
        // validado flag.
        datosUsuario.edit().putString("fechaAcceso", formato.format(new Date(System.currentTimeMillis() - 32 * dia))).commit();
        main.findViewById(R.id.imageButtonAccesoMiembros).performClick();
        assertEquals(AccesoMiembrosActivity.class.getName(), siguiente().getComponent().getClassName());
        assertFalse(datosUsuario.getBoolean("validado", true));
    }

    private static void aceptarURL(String url) {
        // Fills in and accepts the most recent dialog, then drains the main looper so the work the
        // tap queued has run before the asserts.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.URL_editText)).setText(url);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void elDialogoCambiaLaURLSiElServidorResponde() throws Exception {
        // Data for the two addresses tried below: the server's base and a plain HTML page under
        // it.
        escribir("noticias.json", "[]");
        escribir("pagina.html", "<html><body>Otra web</body></html>");
        String servidor = Globals.URL;
        // Starts from an address nothing answers on, so only the dialog can make Globals.URL point
        // at the test server.
        Globals.URL = "http://127.0.0.1:1/";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.showURLDialog();
        aceptarURL(servidor);
        assertEquals(servidor, Globals.URL);

        main.showURLDialog();
        Dialog primero = ShadowDialog.getLatestDialog();
        aceptarURL(servidor + "pagina.html#");
        assertEquals(servidor, Globals.URL);
        assertEquals("URL no válida.", ShadowToast.getTextOfLatestToast());
        // A different dialog that is still showing means the rejected address reopened the dialog
        // instead of closing it.
        assertNotSame(primero, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
