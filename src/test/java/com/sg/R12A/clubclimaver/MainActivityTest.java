package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.sg.R12A.clubclimaver.activities.AccesoMiembrosActivity;
import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        SharedPreferences datosUsuario = RuntimeEnvironment.getApplication().getSharedPreferences("ClubClimaver", 0);
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long dia = 24L * 60 * 60 * 1000;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        datosUsuario.edit().putBoolean("validado", true)
                .putString("fechaAcceso", formato.format(new Date(System.currentTimeMillis() - 30 * dia))).commit();
        main.findViewById(R.id.imageButtonAccesoMiembros).performClick();
        assertEquals(MainPrivadoActivity.class.getName(), siguiente().getComponent().getClassName());

        datosUsuario.edit().putString("fechaAcceso", formato.format(new Date(System.currentTimeMillis() - 32 * dia))).commit();
        main.findViewById(R.id.imageButtonAccesoMiembros).performClick();
        assertEquals(AccesoMiembrosActivity.class.getName(), siguiente().getComponent().getClassName());
        assertFalse(datosUsuario.getBoolean("validado", true));
    }
}
