/*
 * Tests the photo step of creating a work: choosing pictures for slots through the file picker,
 * keeping them across a screen rebuild, and asking again for storage permission after a refusal.
 * The pick is played out by hand. The tap must start FilePickerActivity in single-file mode, and
 * the test then feeds back a FileProvider URI or a cancel as the activity result. The chosen
 * picture is a copy of a server sample whose width the asserts expect to be 16, so a width of 16
 * on a slot shows that it holds that file.
 */
package com.sg.R12A.clubclimaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.sg.R12A.clubclimaver.activities.AltaObraFotosActivity;
import com.sg.R12A.clubclimaver.model.Obra;
import com.sg.R12A.clubclimaver.model.ObrasAccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // The tap must have started the picker for a result; its intent is used below so that the
        // answer matches that request.
        ShadowActivity.IntentForResult picker = shadowOf(fotos).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(FilePickerActivity.MODE_FILE, picker.intent.getIntExtra(FilePickerActivity.EXTRA_MODE, -1));
        assertFalse(picker.intent.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, true));
        // Checks that the picker can be set up with that intent; its own screen is not used
        // further, and its answer is faked next.
        Robolectric.buildActivity(FilePickerActivity.class, picker.intent).setup();
        if (foto == null) {
            shadowOf(fotos).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        } else {
            // The answer carries a content URI from the app's "<package>.provider" FileProvider
            // rather than a plain file path.
            shadowOf(fotos).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                    FileProvider.getUriForFile(fotos, fotos.getPackageName() + ".provider", foto)));
        }
    }

    private static int ancho(Activity activity, int id) {
        // The cast assumes the view shows a BitmapDrawable; any other drawable fails the test with
        // a ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /** The photos screen for a new work, as AltaObraActivity opens it. */
    private static Intent pantallaDeFotos() {
        // A work not saved yet (id -1) with quantity 3, material 1 and type 2, and with no owner,
        // date or images.
        Obra nueva = new Obra(-1, "Huerto", 3, 1, 2, "", "", "", "", "", "");
        return new Intent(RuntimeEnvironment.getApplication(), AltaObraFotosActivity.class)
                .putExtra("obra", nueva.getBundle()).putExtra("actividad", "edicion");
    }

    private File foto() throws Exception {
        File foto = new File(carpeta.newFolder("movil"), "huerto.png");
        // The source path is resolved against the working directory the tests run in.
        Files.copy(Paths.get("stubs/server/data/imagenes/obras/obra1.png"), foto.toPath());
        return foto;
    }

    @Test
    public void lasFotosElegidasSeVenYSeGuardan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        preferencias().edit().putString("userId", "ana").commit();
        File foto = foto();
        Activity fotos = abrir(pantallaDeFotos());

        elegir(fotos, R.id.imageButtonImagen1, foto);
        // Kept so the assertSame below can show that a cancelled pick leaves slot 2's drawable
        // untouched.
        Drawable hueco2 = ((ImageView) fotos.findViewById(R.id.imageButtonImagen2)).getDrawable();
        elegir(fotos, R.id.imageButtonImagen2, null);
        // Slot 3 is filled while slot 2 stays empty, so the checks below see whether images keep
        // their slot numbers.
        elegir(fotos, R.id.imageButtonImagen3, foto);
        assertEquals(16, ancho(fotos, R.id.imageButtonImagen1));
        assertSame(hueco2, ((ImageView) fotos.findViewById(R.id.imageButtonImagen2)).getDrawable());
        assertEquals(16, ancho(fotos, R.id.imageButtonImagen3));

        pulsar(fotos, R.id.imageButtonAltaObraFotosSiguiente);
        Activity resumen = abrir(siguiente());
        assertEquals(16, ancho(resumen, R.id.imageViewImagen1));
        assertEquals(16, ancho(resumen, R.id.imageViewImagen3));
        pulsar(resumen, R.id.imageButtonGuardar);

        // Reads the work back from the server through the app's own client; get(0) relies on it
        // being the only match, since each test starts with an empty data folder.
        Obra guardada = new ObrasAccess(resumen).getAllObrasNetwork(2, 1).get(0);
        assertEquals("Huerto", guardada.getNombre());
        // Stored pictures are named after the work id and the slot; for example, work 5 gives
        // 5_1.jpg and 5_3.jpg.
        assertEquals(guardada.getId() + "_1.jpg", guardada.getImg1());
        assertEquals("", guardada.getImg2());
        assertEquals(guardada.getId() + "_3.jpg", guardada.getImg3());
        // Non-empty files show that the picture bytes were uploaded, not just their names.
        assertTrue(Files.size(datos.resolve("imagenes/obras/" + guardada.getImg1())) > 0);
        assertTrue(Files.size(datos.resolve("imagenes/obras/" + guardada.getImg3())) > 0);
    }

    @Test
    public void laFotoQueLlegaConLaPantallaRehechaVaAsuHuecoYNoSePierdenLasOtras() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File foto = foto();
        // A controller is used instead of abrir so that the same screen can be recreated in the
        // middle of the test.
        ActivityController<AltaObraFotosActivity> pantalla = Robolectric.buildActivity(
                AltaObraFotosActivity.class, pantallaDeFotos()).setup();
        elegir(pantalla.get(), R.id.imageButtonImagen1, foto);
        // The second pick is left pending: the picker is started, but its answer arrives only
        // after the rebuild.
        pulsar(pantalla.get(), R.id.imageButtonImagen2);
        ShadowActivity.IntentForResult picker = shadowOf(pantalla.get()).getNextStartedActivityForResult();

        // recreate destroys and rebuilds the activity as a configuration change does, so the slots
        // must come back from saved instance state.
        pantalla.recreate();
        Activity fotos = pantalla.get();
        // Delivers the answer to the new instance with the old request code, which must still map
        // to slot 2.
        shadowOf(fotos).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(fotos, fotos.getPackageName() + ".provider", foto)));

        assertEquals(16, ancho(fotos, R.id.imageButtonImagen2));
        pulsar(fotos, R.id.imageButtonAltaObraFotosSiguiente);
        Obra enviada = new Obra(siguiente().getBundleExtra("obra"));
        // Slot 1 survived the rebuild, and both slots hold the chosen file's file: URI rather than
        // the content URI it came in with.
        assertEquals(Uri.fromFile(foto).toString(), enviada.getImg1());
        assertEquals(Uri.fromFile(foto).toString(), enviada.getImg2());
    }

    @Test
    public void trasNegarElPermisoOtroToqueLoVuelveAPedir() {
        Activity fotos = abrir(pantallaDeFotos());
        pulsar(fotos, R.id.imageButtonImagen1);
        ShadowActivity.PermissionsRequest primera = shadowOf(fotos).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, primera.requestedPermissions[0]);
        // Once denied, the system asks for a rationale before the next request
        shadowOf(fotos.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        fotos.onRequestPermissionsResult(primera.requestCode, primera.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        pulsar(fotos, R.id.imageButtonImagen1);
        ShadowActivity.PermissionsRequest segunda = shadowOf(fotos).getLastRequestedPermission();
        // A new request object shows that the second tap asked again rather than giving up.
        assertNotSame(primera, segunda);
        // The system's two permission dialogs come first among the started screens
        shadowOf(fotos).getNextStartedActivityForResult();
        shadowOf(fotos).getNextStartedActivityForResult();
        fotos.onRequestPermissionsResult(segunda.requestCode, segunda.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant, the picker must start without another tap.
        assertEquals(FilePickerActivity.class.getName(),
                shadowOf(fotos).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
