/*
 * Tests the member login screen against the test server. Each test starts on the screen that the
 * main screen's members button opens, with two users on file. A correct user and password must
 * store the session in preferences and move on to the private area. A wrong password must show the
 * login error and stay put, and the sign-up link must open the server's sign-up page.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;
import com.sg.R12A.clubclimaver.tools.Globals;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccesoMiembrosTest extends ConServidor {
    private Activity acceso;

    @Before
    public void abrirAcceso() throws Exception {
        // escribir turns the single quotes into double quotes, so this is stored as JSON.
        escribir("usuarios.json", "[{'id':'7','user_id':'ana','password':'ana123'},{'id':'8','user_id':'luis','password':'luis123'}]");
        acceso = tocarEn(MainActivity.class, R.id.imageButtonAccesoMiembros);
    }

    private void entrar(String usuario, String password) {
        ((EditText) acceso.findViewById(R.id.editTextUsuario)).setText(usuario);
        ((EditText) acceso.findViewById(R.id.editTextPassword)).setText(password);
        pulsar(acceso, R.id.imageButtonAccesoMiembros);
    }

    @Test
    public void unSocioValidoEntraYQuedaGuardado() {
        entrar("ana", "ana123");

        SharedPreferences preferencias = preferencias();
        assertTrue(preferencias.getBoolean("validado", false));
        assertEquals("ana", preferencias.getString("userId", ""));
        assertEquals("7", preferencias.getString("userIdentificador", ""));
        // 19 characters is the length of a yyyy-MM-dd HH:mm:ss timestamp, the format
        // MainActivityTest writes into the same key.
        assertEquals(19, preferencias.getString("fechaAcceso", "").length());
        assertEquals(MainPrivadoActivity.class.getName(), siguiente().getComponent().getClassName());
        assertTrue(acceso.isFinishing());
    }

    @Test
    public void unaPasswordErroneaNoEntra() {
        // Uses one user's name with the other user's password, so a check that accepted a password
        // belonging to any user would still fail here.
        entrar("ana", "luis123");

        assertFalse(preferencias().getBoolean("validado", true));
        assertEquals(acceso.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(siguiente());
        assertFalse(acceso.isFinishing());
    }

    @Test
    public void elEnlaceDeAltaAbreLaPaginaDelServidor() {
        pulsar(acceso, R.id.textViewEnlaceAltaUsuario);
        Intent alta = siguiente();
        assertEquals(Intent.ACTION_VIEW, alta.getAction());
        assertEquals(Globals.URL + Globals.urlAltaUsuario, alta.getDataString());
    }
}
