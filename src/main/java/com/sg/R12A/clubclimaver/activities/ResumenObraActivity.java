package com.sg.R12A.clubclimaver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Obra;
import com.sg.R12A.clubclimaver.model.ObrasAccess;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

/**
 * Shows one work item received in the "obra" extra. From here the user can edit it or, unless it
 * was opened from the list, save it.
 */
public class ResumenObraActivity extends AppCompatActivity {
    TextView textViewDetalleObraNombre, textViewDetalleObraTipo, textViewDetalleObraMaterial, textViewDetalleObraCantidad;
    ImageButton imageButtonEditar, imageButtonGuardar, imageButtonBack;
    ImageView imageViewImagen1, imageViewImagen2, imageViewImagen3, imageViewImagen4;
    Obra obra;
    String actividadAnterior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_obra);

        // Recibe la obra a mostrar
        Intent intent = getIntent();
        // The "obra" bundle extra must be present to build the Obra.
        obra = new Obra(intent.getBundleExtra("obra"));
        // Actividad que lanzó esta; si es desde el listado se oculta el botón de guardar
        actividadAnterior = intent.getStringExtra("actividad");

        // Cargar imágenes
        imageViewImagen1 = (ImageView)findViewById(R.id.imageViewImagen1);
        imageViewImagen2 = (ImageView)findViewById(R.id.imageViewImagen2);
        imageViewImagen3 = (ImageView)findViewById(R.id.imageViewImagen3);
        imageViewImagen4 = (ImageView)findViewById(R.id.imageViewImagen4);

        // Se utiliza un método auxiliar cargarImagen
        cargarImagen(imageViewImagen1, obra.getImg1());
        cargarImagen(imageViewImagen2, obra.getImg2());
        cargarImagen(imageViewImagen3, obra.getImg3());
        cargarImagen(imageViewImagen4, obra.getImg4());

        textViewDetalleObraNombre = (TextView)findViewById(R.id.textViewDetalleObraNombre);
        textViewDetalleObraTipo = (TextView)findViewById(R.id.textViewDetalleObraTipo);
        textViewDetalleObraMaterial = (TextView)findViewById(R.id.textViewDetalleObraMaterial);
        textViewDetalleObraCantidad = (TextView)findViewById(R.id.textViewDetalleObraCantidad);

        String[] opcionesTipoObra = getResources().getStringArray(R.array.tipo_obra);
        String[] opcionesTipoMaterial = getResources().getStringArray(R.array.tipo_material);

        // Rellenamos los campos con los datos de la obra
        textViewDetalleObraNombre.setText(obra.getNombre());
        // Type and material ids are 1-based indexes into the resource arrays, so id 1 shows entry
        // 0. Each id must lie between 1 and the length of its array.
        textViewDetalleObraTipo.setText(opcionesTipoObra[obra.getId_tipo() -1]);
        textViewDetalleObraMaterial.setText(opcionesTipoMaterial[obra.getId_material() -1]);
        textViewDetalleObraCantidad.setText(String.valueOf(obra.getCantidad()));

        imageButtonEditar = (ImageButton)findViewById(R.id.imageButtonEditar);
        imageButtonGuardar = (ImageButton)findViewById(R.id.imageButtonGuardar);

        // Botón atras de la action bar
        imageButtonBack = (ImageButton)findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Cuando se quiere editar se lanza la actividad AltaObra con los datos de esta obra
        imageButtonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarObra();
            }
        });

        // Cuando se quiere guardar se llama al método guardarObra que envía los cambios a servidor
        imageButtonGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guardarObra();
            }
        });

        // The "actividad" extra must be present, because equalsIgnoreCase is called on it. Only
        // the value "listado", in any letter case, hides the save button.
        if (actividadAnterior.equalsIgnoreCase("listado")){
            imageButtonGuardar.setVisibility(View.INVISIBLE);
        }
    }

    public void editarObra(){
        Intent intent = new Intent(this, AltaObraActivity.class);
        intent.putExtra("obra", obra.getBundle());
        intent.putExtra("actividad","edicion");
        startActivity(intent);
        // This screen is finished after launching the editor, so pressing back in the editor does
        // not return to this summary.
        finish();
    }

    // Las imágenes descargadas de la web están en el URL Globals.URL + Globals.imagenObraURL + nombreImagen,
    // las locales (file:) se leen directamente con setImageURI
    public void cargarImagen(ImageView imageView, String nombreImagen){
        // nombreImagen must not be null. Values starting with "file:" are local URIs, and anything
        // else is treated as a file name under the server's image path.
        if (nombreImagen.startsWith("file:")) {
            imageView.setImageURI(Uri.parse(nombreImagen));
        } else {
            byte[] imgByte = ConectivityUtils.getInternetBitmap(this, Globals.URL + Globals.imagenObraURL + nombreImagen);
            // A null download leaves the ImageView showing whatever the layout gave it.
            if (imgByte != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    // Envía la obra al servidor; si se guarda bien se vuelve a ObrasActivity
    public void guardarObra(){
        ObrasAccess obraAccess = new ObrasAccess(this);
        String respuesta = obraAccess.setObra (obra);
        // "no", in any letter case, means the save failed. The screen then stays open with the
        // same data.
        if (respuesta.equalsIgnoreCase("no")){
            Toast.makeText(this, getString(R.string.mensaje_error_obras), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, ObrasActivity.class);
            // CLEAR_TOP returns to the ObrasActivity already in the back stack and removes the
            // screens opened above it, instead of stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

}
