/*
 * Covers the members' works section. Tests search by the type and material spinners, see the toast
 * for an empty result and create a work through the data, photos and summary screens. They also
 * check that a save the server refuses keeps the summary open, and that editing a work keeps its
 * id and image. The @Before stores userId "ana", so the app asks for and saves works as that
 * member. Results are read back from obras.json with obrasDelServidor. obra builds one work in the
 * server's field names, and buscar picks spinner positions, presses search and opens the results
 * screen.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;
import com.sg.R12A.clubclimaver.activities.ObrasActivity;
import com.sg.R12A.clubclimaver.activities.ResumenObraActivity;
import com.sg.R12A.clubclimaver.model.Obra;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ObrasTest extends ConServidor {

    @Before
    public void socio() {
        // Works whose user_id is not ana, such as the one for luis below, must stay out of the
        // results.
        preferencias().edit().putString("userId", "ana").commit();
    }

    private static String obra(int id, String nombre, int tipo, int material, String usuario, String img1) {
        // The date ends in "0" plus the id, so only ids 1 to 9 give a two-digit day. For example,
        // id 5 gives day 05.
        return "{'id':" + id + ",'nombre':'" + nombre + "','cantidad':10,'id_material':" + material + ",'id_tipo':" + tipo
                + ",'user_id':'" + usuario + "','fecha':'2026-11-0" + id + "','img1':'" + img1 + "','img2':'','img3':'','img4':''}";
    }

    private JsonArray obrasDelServidor() throws Exception {
        // Reads the file as it is after the app's save requests, so assertions see what was
        // stored.
        return JsonParser.parseString(leer("obras.json")).getAsJsonArray();
    }

    private static Activity obras() {
        return tocarEn(MainPrivadoActivity.class, R.id.imageButtonObras);
    }

    /**
     * Spinner positions count from 0. buscar(5, 1) picks "Industrial" and "Acero".
     */
    private static Activity buscar(int posicionTipo, int posicionMaterial) {
        Activity obras = obras();
        ((Spinner) obras.findViewById(R.id.spinnerTipoObra)).setSelection(posicionTipo);
        ((Spinner) obras.findViewById(R.id.spinnerTipoMaterial)).setSelection(posicionMaterial);
        pulsar(obras, R.id.imageButtonBuscarObra);
        return abrir(siguiente());
    }

    private static RecyclerView lista(Activity buscar) {
        return buscar.findViewById(R.id.recyclerViewObras);
    }

    @Test
    public void buscarListaLasObrasDelSocioDeEseTipoYMaterial() throws Exception {
        escribir("obras.json", "[" + obra(1, "Naves", 6, 2, "ana", "") + "," + obra(2, "Casa", 1, 1, "ana", "")
                + "," + obra(3, "Nave ajena", 6, 2, "luis", "") + "]");
        Spinner tipos = obras().findViewById(R.id.spinnerTipoObra);
        assertEquals(7, tipos.getAdapter().getCount());
        assertEquals("Industrial", tipos.getAdapter().getItem(5));

        Activity buscar = buscar(5, 1);
        assertEquals("Industrial", texto(buscar, R.id.textViewListaTipoObra));
        assertEquals("Acero", texto(buscar, R.id.textViewListaTipoMaterial));
        // Of the three works, only work 1 is listed: work 2 has type 1 and material 1, and work 3
        // belongs to luis. Position 5 matching id_tipo 6 and position 1 matching id_material 2
        // show that each id is the spinner position plus one.
        assertEquals(1, lista(buscar).getAdapter().getItemCount());
        View fila = lista(buscar).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Naves", texto(fila, R.id.textViewNombreObra));
        assertEquals("2026-11-01", texto(fila, R.id.textViewFechaObra));

        fila.performClick();
        Activity resumen = abrir(siguiente());
        assertEquals("Naves", texto(resumen, R.id.textViewDetalleObraNombre));
        // A work opened from the list shows a summary whose save button is hidden.
        assertEquals(View.INVISIBLE, resumen.findViewById(R.id.imageButtonGuardar).getVisibility());
    }

    @Test
    public void sinObrasLoDice() {
        Activity buscar = buscar(0, 0);
        assertEquals(0, lista(buscar).getAdapter().getItemCount());
        // An empty search still opens the list screen, and it also shows the no_obras toast.
        assertEquals(buscar.getString(R.string.no_obras), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaObraNuevaSeGuardaEnElServidor() throws Exception {
        Activity obras = obras();
        ((Spinner) obras.findViewById(R.id.spinnerTipoObra)).setSelection(2);
        ((Spinner) obras.findViewById(R.id.spinnerTipoMaterial)).setSelection(3);
        pulsar(obras, R.id.imageButtonAltaObra);
        Activity alta = abrir(siguiente());
        // The data screen shows the names chosen in the spinners as text, not their positions.
        assertEquals("Rehabilitación", texto(alta, R.id.editTextTipoObra));
        assertEquals("Cerámica", texto(alta, R.id.editTextMaterial));

        pulsar(alta, R.id.imageButtonAltaObraSiguiente);
        // Empty name and quantity must give the error toast and start no screen, so siguiente
        // returns null.
        assertEquals(alta.getString(R.string.error_alta_obra), ShadowToast.getTextOfLatestToast());
        assertNull(siguiente());

        ((EditText) alta.findViewById(R.id.editTextNombreObra)).setText("Pérgola");
        ((EditText) alta.findViewById(R.id.editTextCantidadMaterial)).setText("12");
        pulsar(alta, R.id.imageButtonAltaObraSiguiente);
        Activity fotos = abrir(siguiente());
        pulsar(fotos, R.id.imageButtonAltaObraFotosSiguiente);
        Activity resumen = abrir(siguiente());
        assertEquals("12", texto(resumen, R.id.textViewDetalleObraCantidad));
        pulsar(resumen, R.id.imageButtonGuardar);

        JsonObject guardada = obrasDelServidor().get(0).getAsJsonObject();
        assertEquals("Pérgola", guardada.get("nombre").getAsString());
        // Positions 2 and 3 are saved as ids 3 and 4, the position-plus-one rule again.
        assertEquals(3, guardada.get("id_tipo").getAsInt());
        assertEquals(4, guardada.get("id_material").getAsInt());
        assertEquals(12, guardada.get("cantidad").getAsInt());
        assertEquals("ana", guardada.get("user_id").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), guardada.get("fecha").getAsString());
        Intent vuelta = siguiente();
        assertEquals(ObrasActivity.class.getName(), vuelta.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to the existing ObrasActivity and closes the data, photo
        // and summary screens above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, vuelta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void unaObraRechazadaAvisaYSeQueda() {
        // No obras.json is written in this test, so id 99 matches no stored work, and the edit
        // opened as "edicion" is expected to be refused.
        Obra desconocida = new Obra(99, "Perdida", 5, 1, 1, "ana", "", "", "", "", "");
        Activity resumen = abrir(new Intent(RuntimeEnvironment.getApplication(), ResumenObraActivity.class)
                .putExtra("obra", desconocida.getBundle()).putExtra("actividad", "edicion"));
        pulsar(resumen, R.id.imageButtonGuardar);

        assertEquals(resumen.getString(R.string.mensaje_error_obras), ShadowToast.getTextOfLatestToast());
        // After the refusal the summary stays open so the member can try again.
        assertFalse(resumen.isFinishing());
    }

    @Test
    public void editarUnaObraLaActualizaConSuId() throws Exception {
        // Work 5 has type 1 and material 1, so buscar(0, 0) finds it. Its img1 names the image
        // copied just below.
        escribir("obras.json", "[" + obra(5, "Casa", 1, 1, "ana", "obra1.png") + "]");
        Files.createDirectories(datos.resolve("imagenes/obras"));
        Files.copy(Paths.get("stubs/server/data/imagenes/obras/obra1.png"), datos.resolve("imagenes/obras/obra1.png"));
        Activity buscar = buscar(0, 0);
        lista(buscar).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity resumen = abrir(siguiente());
        ImageView imagen = resumen.findViewById(R.id.imageViewImagen1);
        assertEquals(16, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());

        pulsar(resumen, R.id.imageButtonEditar);
        Activity alta = abrir(siguiente());
        assertEquals("Casa", texto(alta, R.id.editTextNombreObra));
        // The quantity 10 comes from the cantidad that obra() always writes.
        assertEquals("10", texto(alta, R.id.editTextCantidadMaterial));
        ((EditText) alta.findViewById(R.id.editTextNombreObra)).setText("Casa reformada");
        pulsar(alta, R.id.imageButtonAltaObraSiguiente);
        Activity fotos = abrir(siguiente());
        ImageView foto1 = fotos.findViewById(R.id.imageButtonImagen1);
        // The photo screen also loads the existing image, 16 pixels wide, not only the summary.
        assertEquals(16, ((BitmapDrawable) foto1.getDrawable()).getBitmap().getWidth());
        pulsar(fotos, R.id.imageButtonAltaObraFotosSiguiente);
        pulsar(abrir(siguiente()), R.id.imageButtonGuardar);

        JsonArray obras = obrasDelServidor();
        // There is still one entry, with id 5, so the edit replaced the work in place and did not
        // add a new one.
        assertEquals(1, obras.size());
        assertEquals(5, obras.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("Casa reformada", obras.get(0).getAsJsonObject().get("nombre").getAsString());
        // img1 still names the original file, so saving without a new photo keeps it.
        assertEquals("obra1.png", obras.get(0).getAsJsonObject().get("img1").getAsString());
    }
}
