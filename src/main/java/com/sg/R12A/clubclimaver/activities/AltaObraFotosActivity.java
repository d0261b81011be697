/*
 * Second step of registering a work: the user fills up to four image slots of the Obra with files
 * from external storage. Tapping a slot records its button and its number (1 to 4). It then opens
 * the file picker directly, or first asks for storage permission and opens the picker from
 * onRequestPermissionsResult once access is granted. onActivityResult stores the chosen file's URI
 * string in the matching Obra image field and shows it in that button. The Obra and the slot
 * number are saved across recreation, and Next hands the Obra bundle to ResumenObraActivity tagged
 * "edicion".
 */
package com.sg.R12A.clubclimaver.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Obra;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

import java.util.ArrayList;

/******************************************************************************************************************
 * Activity que permite al usuario cargar imágenes de archivo para ser posteriormente guardadas.                  *
 *****************************************************************************************************************/
public class AltaObraFotosActivity extends AppCompatActivity {
    Context context = this;

    ImageButton imageButtonAltaObraFotosSiguiente;
    ImageButton imageButtonImagen1;
    ImageButton imageButtonImagen2;
    ImageButton imageButtonImagen3;
    ImageButton imageButtonImagen4;

    /**
     * Button of the slot being filled. It is set on tap, rebuilt from imgSelected after
     * recreation, and used in onActivityResult to show the picked file.
     */
    ImageButton imageButtonSelected;

    Obra obra;

    /**
     * Separate request codes, so the permission callback and the picker result can each recognise
     * their own reply.
     */
    final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;
    final int FILE_CODE = 200;

    /**
     * Slot number from 1 to 4. It stays 0, the int default, until a slot is tapped, and getInt
     * also yields 0 when the saved key is absent.
     */
    int imgSelected;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alta_obra_fotos);

        Intent intent = getIntent();
        // Si la pantalla se rehace (p. ej. al girarla con el selector abierto), se recupera la obra
        // con las imágenes ya elegidas y el hueco al que va la que se está eligiendo
        obra          = new Obra(savedInstanceState != null ? savedInstanceState.getBundle("obra") : intent.getBundleExtra("obra"));
        String actividadLlamada     = intent.getStringExtra("actividad");

        imageButtonImagen1 = findViewById(R.id.imageButtonImagen1);
        imageButtonImagen2 = findViewById(R.id.imageButtonImagen2);
        imageButtonImagen3 = findViewById(R.id.imageButtonImagen3);
        imageButtonImagen4 = findViewById(R.id.imageButtonImagen4);
        if (savedInstanceState != null) {
            imgSelected = savedInstanceState.getInt("imgSelected");
            ImageButton[] huecos = {imageButtonImagen1, imageButtonImagen2, imageButtonImagen3, imageButtonImagen4};
            // The slot number maps to its button one position lower: slot 1 is huecos[0]. A 0
            // leaves no button selected.
            imageButtonSelected = imgSelected > 0 ? huecos[imgSelected - 1] : null;
        }

        // In "edicion" mode each slot is refilled from the stored image names, and this also
        // happens when the screen is recreated.
        if(actividadLlamada.equalsIgnoreCase("edicion")){
            cargarImagen(imageButtonImagen1, obra.getImg1());
            cargarImagen(imageButtonImagen2, obra.getImg2());
            cargarImagen(imageButtonImagen3, obra.getImg3());
            cargarImagen(imageButtonImagen4, obra.getImg4());
        }

        imageButtonImagen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Button and slot number are set together, before the picker opens, because the
                // result only arrives later in onActivityResult.
                imageButtonSelected = (ImageButton) view;
                imgSelected = 1;
                cargarImagen();
            }
        });

        imageButtonImagen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageButtonSelected = (ImageButton) view;
                imgSelected = 2;
                cargarImagen();
            }
        });

        imageButtonImagen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageButtonSelected = (ImageButton) view;
                imgSelected = 3;
                cargarImagen();
            }
        });

        imageButtonImagen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageButtonSelected = (ImageButton) view;
                imgSelected = 4;
                cargarImagen();
            }
        });


        // No image is required: Next moves on with whatever the four image fields hold.
        imageButtonAltaObraFotosSiguiente = findViewById(R.id.imageButtonAltaObraFotosSiguiente);
        imageButtonAltaObraFotosSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ResumenObraActivity.class);
                intent.putExtra("obra", obra.getBundle());
                intent.putExtra("actividad", "edicion");
                startActivity(intent);
            }
        });
    }

    /**
     * Saves the Obra, including images picked so far, and the slot being filled. onCreate reads
     * both back, so a result that arrives after recreation still lands in the right slot.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("obra", obra.getBundle());
        outState.putInt("imgSelected", imgSelected);
    }

    /**
     * The address is Globals.URL plus Globals.imagenObraURL plus the given name, downloaded
     * through ConectivityUtils.getInternetBitmap. Returned bytes are decoded and shown. When it
     * returns null, the button keeps its current image.
     */
    public void cargarImagen(ImageButton imageButton, String imagen){

        byte[] imagenBits;


        imagenBits = ConectivityUtils.getInternetBitmap(this, Globals.URL + Globals.imagenObraURL +imagen);
        if (imagenBits != null) {
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and setting a
            // null bitmap clears the button's image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imagenBits, 0, imagenBits.length);
            imageButton.setImageBitmap(bitmap);
        }
    }


    /**
     * Opens the file picker at once if read access is already granted. Otherwise it asks for read
     * and write storage access, and the picker opens from onRequestPermissionsResult when the
     * grant arrives. The request is made again after an earlier denial.
     */
    public void cargarImagen(){

        // Only read access decides whether the picker opens. Write access is requested alongside
        // it but never checked.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            lanzarPicker();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the storage request code is handled, and any other code is ignored.
        switch (requestCode){
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // Only the first result decides, which belongs to READ_EXTERNAL_STORAGE because it
                // is first in the requested array. On denial nothing opens and the slot keeps its
                // image.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    lanzarPicker();
                }
                return;
            }
        }
    }


    /**
     * Sets up the picker for one file at a time: choosing files, not folders, with no folder
     * creation.
     */
    private void lanzarPicker(){
        Intent i = new Intent(context, FilePickerActivity.class);
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
        i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);

        // Directorio inicial: raíz del almacenamiento externo
        i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
        // The chosen file comes back in onActivityResult under FILE_CODE.
        startActivityForResult(i, FILE_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other request, leaves the Obra and the buttons unchanged.
        if (requestCode == FILE_CODE && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)) {
                // For JellyBean and above (API 16+)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            Uri uri = clip.getItemAt(i).getUri();
                        }
                    }
                } else {
                    ArrayList<String> paths = data.getStringArrayListExtra(FilePickerActivity.EXTRA_PATHS);
                    if (paths != null) {
                        for (String path: paths) {
                            Uri uri = Uri.parse(path);
                        }
                    }
                }
            } else {
                // In single-file mode the chosen file comes back as the picker's content URI, turned
                // here into the file's own "file:" URI. Its string form is stored in the slot
                // chosen by imgSelected and also shown in that slot's button.
                Uri uri = Uri.fromFile(Utils.getFileForUri(data.getData()));
                // The slot number chooses the Obra field: imgSelected 3 writes setImg3. A value
                // outside 1 to 4 stores nothing.
                if(imgSelected == 1){
                    obra.setImg1(uri.toString());
                }else if(imgSelected == 2){
                    obra.setImg2(uri.toString());
                }else if(imgSelected == 3){
                    obra.setImg3(uri.toString());
                }else if(imgSelected == 4){
                    obra.setImg4(uri.toString());
                }
                imageButtonSelected.setImageURI(uri);
            }
        }
    }
}
