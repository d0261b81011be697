/*
 * Tests the poll screen for a member whose userIdentificador is 7. It shows the first open poll
 * (estado 1) even when a closed one is listed first, and it sends the chosen option. With no open
 * poll the controls are hidden, and a vote on a poll closed in the meantime shows an error and
 * keeps the screen open.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ParticipaTest extends ConServidor {
    /**
     * estado 0 marks this poll as closed, so it is never the one shown.
     */
    private static final String CERRADA = "{'id':2,'pregunta':'¿Asamblea en enero?','opc1':'Sí','opc2':'No','opc3':'Igual','opc4':'No sé','estado':0}";
    private static final String ABIERTA = "{'id':1,'pregunta':'¿Qué material usas más?','opc1':'Hormigón','opc2':'Madera','opc3':'Acero','opc4':'Otros','estado':1}";

    @Before
    public void socio() {
        preferencias().edit().putString("userIdentificador", "7").commit();
    }

    private Activity participa() {
        return tocarEn(MainPrivadoActivity.class, R.id.imageButtonParticipa);
    }

    @Test
    public void muestraLaPrimeraAbiertaYEnviaLaOpcionElegida() throws Exception {
        escribir("encuestas.json", "[" + CERRADA + "," + ABIERTA + "]");
        Activity participa = participa();

        assertEquals("¿Qué material usas más?", texto(participa, R.id.textViewPreguntaEncuesta));
        assertTrue(texto(participa, R.id.radioButtonOpc3).endsWith("Acero"));
        pulsar(participa, R.id.radioButtonOpc3);
        pulsar(participa, R.id.imageButtonParticipar);

        // The vote stores poll id 1, the member "7" as a string and the third radio button as
        // option 3.
        assertEquals("[{\"id_encuesta\":1,\"user_id\":\"7\",\"opcion\":3}]", leer("votos.json"));
        // The toast repeats the server's reply, which is the same text ClubServer.votar returns
        // when a vote is stored.
        assertEquals("Gracias por participar.", ShadowToast.getTextOfLatestToast());
        assertTrue(participa.isFinishing());
    }

    @Test
    public void sinEncuestasAbiertasLoDice() throws Exception {
        escribir("encuestas.json", "[" + CERRADA + "]");
        Activity participa = participa();

        assertEquals(participa.getString(R.string.no_encuestas), texto(participa, R.id.textViewPreguntaEncuesta));
        assertEquals(View.INVISIBLE, participa.findViewById(R.id.imageButtonParticipar).getVisibility());
        assertEquals(View.INVISIBLE, participa.findViewById(R.id.radioButtonOpc1).getVisibility());
    }

    @Test
    public void unVotoRechazadoAvisaYSeQueda() throws Exception {
        escribir("encuestas.json", "[" + ABIERTA + "]");
        Activity participa = participa();
        // The file is replaced after the screen has loaded poll 1, so that poll no longer exists
        // when the vote is sent. No option is chosen either.
        escribir("encuestas.json", "[" + CERRADA + "]");
        pulsar(participa, R.id.imageButtonParticipar);

        assertEquals(participa.getString(R.string.error_encuesta), ShadowToast.getTextOfLatestToast());
        assertFalse(participa.isFinishing());
    }
}
