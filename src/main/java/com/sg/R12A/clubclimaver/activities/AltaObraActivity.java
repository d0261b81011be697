/*
 * First step of registering a work (obra). It receives an Obra bundle that already carries a type
 * id and a material id, and shows their names read-only from the tipo_obra and tipo_material
 * arrays. The user types a name and a material quantity, and these are prefilled when "actividad"
 * is "edicion". Next checks that neither field is empty, writes both into the Obra and passes its
 * bundle to AltaObraFotosActivity, tagged "edicion". This screen stays on the stack, so Back from
 * the next step returns here.
 */
package com.sg.R12A.clubclimaver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Obra;

/******************************************************************************************************************
 * Activity que permite al usuario introducir datos sobre un tipo de obra y material concretos.                   *
 *****************************************************************************************************************/
public class AltaObraActivity extends AppCompatActivity {
    Context context = this;

    EditText editTextNombreObra    ;
    EditText editTextTipoObra       ;
    EditText editTextMaterial       ;
    EditText editTextCantidadMaterial   ;

    ImageButton imageButtonAltaObraSiguiente;
    ImageButton imageButtonBack;

    /**
     * Built from the incoming bundle and updated in place before it is handed on. It is the single
     * carrier of the work's data through the registration steps.
     */
    Obra obra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alta_obra);

        //Obtengo los elementos para trabajar
        String []  tipoObra     = getResources().getStringArray(R.array.tipo_obra);
        String []  tipoMaterial = getResources().getStringArray(R.array.tipo_material);

        Intent intent = getIntent();
        obra          = new Obra(intent.getBundleExtra("obra"));
        // Callers must put an "actividad" extra. Its value is compared below without a null check.
        String actividadLlamada     = intent.getStringExtra("actividad");

        //Enganche de los campos de texto
        editTextNombreObra          = findViewById(R.id.editTextNombreObra    );
        editTextTipoObra            = findViewById(R.id.editTextTipoObra      );
        editTextMaterial            = findViewById(R.id.editTextMaterial      );
        editTextCantidadMaterial    = findViewById(R.id.editTextCantidadMaterial);

        // The ids are 1-based, while the arrays are 0-based: id_tipo 3 shows tipoObra[2]. Each id
        // must lie between 1 and the length of its array.
        editTextTipoObra.setText(tipoObra[obra.getId_tipo()-1]);
        editTextMaterial.setText(tipoMaterial[obra.getId_material()-1]);
        // Type and material were chosen before this screen and are only shown here, so their
        // fields cannot be edited.
        editTextTipoObra.setEnabled(false);
        editTextMaterial.setEnabled(false);

        //Si se ha editado la obra cargo los datos previamente introducidos.
        if(actividadLlamada.equalsIgnoreCase("edicion")){
            editTextNombreObra.setText(obra.getNombre());
            editTextCantidadMaterial.setText(String.valueOf(obra.getCantidad()));
        }





        imageButtonAltaObraSiguiente = findViewById(R.id.imageButtonAltaObraSiguiente);
        imageButtonAltaObraSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked: a field holding only spaces counts as filled.
                if( (!editTextNombreObra.getText().toString().isEmpty())     &&
                    (!editTextCantidadMaterial.getText().toString().isEmpty())   ){

                    Intent intent = new Intent(context, AltaObraFotosActivity.class);
                    obra.setNombre(editTextNombreObra.getText().toString());
                    // Integer.parseInt accepts only a whole number within int range. Text such as
                    // "12.5" or "3000000000" throws NumberFormatException.
                    obra.setCantidad(Integer.parseInt(editTextCantidadMaterial.getText().toString()));
                    intent.putExtra("obra", obra.getBundle());
                    // The "edicion" tag makes the photo screen load the image slots already stored
                    // in the Obra.
                    intent.putExtra("actividad", "edicion");
                    startActivity(intent);
                }else{
                    Toast.makeText(context, context.getString(R.string.error_alta_obra), Toast.LENGTH_LONG).show();
                }
            }
        });


        imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish(); }
        });

    }

}
