/*
 * Exercises the news screens against a news file written before each test, which holds one public
 * item and one item with privada 1, plus a copied image for the first item. Each test opens the
 * list from the public main screen, from the members' main screen, or directly, and reads rows
 * through lista and fila. Clicking a row opens the detail screen, whose link gives a view intent.
 * The last test checks that a missing file and an unreachable server both give an empty list.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;
import com.sg.R12A.clubclimaver.activities.NoticiasActivity;
import com.sg.R12A.clubclimaver.tools.Globals;

import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class NoticiasTest extends ConServidor {

    @Before
    public void noticias() throws Exception {
        // The second item has an empty imagen and enlace, which the no-link detail test relies on,
        // and its privada 1 keeps it off the public list.
        escribir("noticias.json", "[{'titulo':'Abrimos el sábado','cuerpo':'Puertas abiertas','fecha':'2026-12-01',"
                + "'imagen':'jornada.png','enlace':'http://club.example/video','privada':0},"
                + "{'titulo':'Asamblea','cuerpo':'Solo socios','fecha':'2026-12-02','imagen':'','enlace':'','privada':1}]");
        Files.createDirectories(datos.resolve("imagenes/noticias"));
        // The bitmap-width check in the detail test depends on this file being found under the
        // name in the first item's imagen field.
        Files.copy(Paths.get("stubs/server/data/imagenes/noticias/jornada.png"), datos.resolve("imagenes/noticias/jornada.png"));
    }

    private static RecyclerView lista(Activity noticias) {
        return noticias.findViewById(R.id.recyclerViewNoticias);
    }

    private static View fila(Activity noticias, int posicion) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so
        // asking for a row that was not laid out throws NullPointerException instead of failing an
        // assertion.
        return lista(noticias).findViewHolderForAdapterPosition(posicion).itemView;
    }

    @Test
    public void lasNoticiasPublicasSonLasDePrivadaCero() {
        Activity noticias = tocarEn(MainActivity.class, R.id.imageButtonNoticias);

        assertEquals(1, lista(noticias).getAdapter().getItemCount());
        assertEquals("Abrimos el sábado", texto(fila(noticias, 0), R.id.textViewTituloNoticia));
        assertEquals("2026-12-01", texto(fila(noticias, 0), R.id.textViewFechaNoticia));
    }

    @Test
    public void losSociosVenTodasConLasPrivadasMarcadas() {
        Activity noticias = tocarEn(MainPrivadoActivity.class, R.id.imageButtonNoticiasPrivada);

        assertEquals(2, lista(noticias).getAdapter().getItemCount());
        // Rows keep the file's order here: the lock marker is hidden on row 0, the public item,
        // and shown on row 1, the private one.
        assertEquals(View.INVISIBLE, fila(noticias, 0).findViewById(R.id.imageViewPrivada).getVisibility());
        assertEquals(View.VISIBLE, fila(noticias, 1).findViewById(R.id.imageViewPrivada).getVisibility());
    }

    @Test
    public void elDetalleMuestraLaNoticiaSuImagenYSuEnlace() {
        Activity noticias = abrir(NoticiasActivity.class);
        fila(noticias, 0).performClick();
        Activity detalle = abrir(siguiente());

        assertEquals("Abrimos el sábado", texto(detalle, R.id.textViewTituloDetalleNoticia));
        assertEquals("Puertas abiertas", texto(detalle, R.id.textViewCuerpoDetalleNoticia));
        ImageView imagen = detalle.findViewById(R.id.imageViewDetalleNoticia);
        // A decoded bitmap 16 pixels wide shows that the copied image reached the view.
        assertEquals(16, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.imageButtonLinkDetalleNoticia).getVisibility());
        // The link text is pressed, not the button, and it must give an ACTION_VIEW intent whose
        // data is the item's enlace.
        pulsar(detalle, R.id.textViewEnlaceDetalleNoticia);
        Intent enlace = siguiente();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("http://club.example/video", enlace.getDataString());
    }

    @Test
    public void sinEnlaceSeOcultanElTextoYElBoton() {
        Activity noticias = tocarEn(MainPrivadoActivity.class, R.id.imageButtonNoticiasPrivada);
        fila(noticias, 1).performClick();
        Activity detalle = abrir(siguiente());

        assertEquals("Asamblea", texto(detalle, R.id.textViewTituloDetalleNoticia));
        assertEquals(View.INVISIBLE, detalle.findViewById(R.id.imageButtonLinkDetalleNoticia).getVisibility());
        assertEquals(View.INVISIBLE, detalle.findViewById(R.id.textViewEnlaceDetalleNoticia).getVisibility());
    }

    @Test
    public void sinNoticiasOSinServidorLaListaQuedaVacia() throws Exception {
        // Without the file, the list must still open, with no rows.
        Files.delete(datos.resolve("noticias.json"));
        Activity main = abrir(MainActivity.class);
        pulsar(main, R.id.imageButtonNoticias);
        assertEquals(0, lista(abrir(siguiente())).getAdapter().getItemCount());

        // Nothing listens on port 1 of the loopback address, so this request fails, and the list
        // from the same main activity must again be empty.
        Globals.URL = "http://127.0.0.1:1/";
        pulsar(main, R.id.imageButtonNoticias);
        assertEquals(0, lista(abrir(siguiente())).getAdapter().getItemCount());
    }
}
