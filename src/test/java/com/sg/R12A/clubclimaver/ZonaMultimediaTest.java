/*
 * Checks that each of the three buttons on the multimedia screen, reached from the public main
 * screen, sends an ACTION_VIEW intent for its own address in Globals.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sg.R12A.clubclimaver.tools.Globals;

import org.junit.Test;

public class ZonaMultimediaTest extends ConServidor {

    @Test
    public void cadaBotonAbreSuDireccion() {
        Activity multimedia = tocarEn(MainActivity.class, R.id.imageButtonZonaMultimedia);

        // The two arrays are parallel, so button i must open address i.
        int[] botones = {R.id.imageButtonApps, R.id.imageButtonVideos, R.id.imageButtonManuales};
        String[] direcciones = {Globals.urlApps, Globals.urlVideos, Globals.urlManuales};
        for (int i = 0; i < botones.length; i++) {
            pulsar(multimedia, botones[i]);
            Intent intent = siguiente();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(direcciones[i], intent.getDataString());
        }
    }
}
