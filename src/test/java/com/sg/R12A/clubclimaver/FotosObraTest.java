package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.sg.R12A.clubclimaver.activities.AltaObraFotosActivity;
import com.sg.R12A.clubclimaver.model.Obra;
import com.sg.R12A.clubclimaver.model.ObrasAccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@Config(shadows = ShadowImageDecoderDeFichero.class)
public class FotosObraTest extends ConServidor {

    /** Taps the slot and plays the picker's answer: the chosen file, or a cancel when it is null. */
    private static void elegir(Activity fotos, int hueco, File foto) {
        pulsar(fotos, hueco);
        ShadowActivity.IntentForResult picker = shadowOf(fotos).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(FilePickerActivity.MODE_FILE, picker.intent.getIntExtra(FilePickerActivity.EXTRA_MODE, -1));
        assertFalse(picker.intent.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, true));
        Robolectric.buildActivity(FilePickerActivity.class, picker.intent).setup();
        if (foto == null) {
            shadowOf(fotos).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(fotos).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                    FileProvider.getUriForFile(fotos, fotos.getPackageName() + ".provider", foto)));
        }
    }

    private static int ancho(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void lasFotosElegidasSeVenYSeGuardan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        preferencias().edit().putString("userId", "ana").commit();
        File foto = new File(carpeta.newFolder("movil"), "huerto.png");
        Files.copy(Paths.get("stubs/server/data/imagenes/obras/obra1.png"), foto.toPath());
        Obra nueva = new Obra(-1, "Huerto", 3, 1, 2, "", "", "", "", "", "");
        Activity fotos = abrir(new Intent(RuntimeEnvironment.getApplication(), AltaObraFotosActivity.class)
                .putExtra("obra", nueva.getBundle()).putExtra("actividad", "edicion"));

        elegir(fotos, R.id.imageButtonImagen1, foto);
        Drawable hueco2 = ((ImageView) fotos.findViewById(R.id.imageButtonImagen2)).getDrawable();
        elegir(fotos, R.id.imageButtonImagen2, null);
        elegir(fotos, R.id.imageButtonImagen3, foto);
        assertEquals(16, ancho(fotos, R.id.imageButtonImagen1));
        assertSame(hueco2, ((ImageView) fotos.findViewById(R.id.imageButtonImagen2)).getDrawable());
        assertEquals(16, ancho(fotos, R.id.imageButtonImagen3));

        pulsar(fotos, R.id.imageButtonAltaObraFotosSiguiente);
        Activity resumen = abrir(siguiente());
        assertEquals(16, ancho(resumen, R.id.imageViewImagen1));
        assertEquals(16, ancho(resumen, R.id.imageViewImagen3));
        pulsar(resumen, R.id.imageButtonGuardar);

        Obra guardada = new ObrasAccess(resumen).getAllObrasNetwork(2, 1).get(0);
        assertEquals("Huerto", guardada.getNombre());
        assertEquals(guardada.getId() + "_1.jpg", guardada.getImg1());
        assertEquals("", guardada.getImg2());
        assertEquals(guardada.getId() + "_3.jpg", guardada.getImg3());
        assertTrue(Files.size(datos.resolve("imagenes/obras/" + guardada.getImg1())) > 0);
        assertTrue(Files.size(datos.resolve("imagenes/obras/" + guardada.getImg3())) > 0);
    }
}
