/*
 * Lets the user choose a work type and a material, either with two Spinners or with two groups of
 * seven RadioButtons, depending on which of the two sets of widgets the inflated layout contains.
 * Each choice is held as a 1-based code: spinner position plus one, or the number of the checked
 * radio button. onSaveInstanceState reads the codes from the widgets, onRestoreInstanceState
 * copies them into the two int fields, and onResume, which runs after the restore, pushes those
 * fields back into the widgets. The search and create buttons both wrap the current codes in an
 * Obra and pass its bundle under "obra".
 */
package com.sg.R12A.clubclimaver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Obra;

public class ObrasActivity extends AppCompatActivity {
    /**
     * These stay null when the layout has no spinners, and that null test is what switches every
     * method below between spinner mode and radio mode.
     */
    Spinner spinnerTipoObra, spinnerTipoMaterial;
    Context context = this;
    // Se guarda la opción deseada tanto para Obra como para Material
    int opcionObraSeleccionada = 1, opcionMaterialSeleccionado = 1;
    /**
     * Only looked up in radio mode; in spinner mode they stay null, so any new code must check the
     * spinner for null before touching them.
     */
    RadioButton radioButtonTipo1, radioButtonTipo2, radioButtonTipo3, radioButtonTipo4, radioButtonTipo5, radioButtonTipo6, radioButtonTipo7;
    RadioButton radioButtonMaterial1, radioButtonMaterial2, radioButtonMaterial3, radioButtonMaterial4, radioButtonMaterial5, radioButtonMaterial6, radioButtonMaterial7;
    ImageButton imageButtonAltaObra, imageButtonBuscarObra, imageButtonBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obras);

        // Si se ha usado el layout con Spinners se rellenan, sino se rellenan los textos de los RadioButtons
        spinnerTipoObra = (Spinner) findViewById(R.id.spinnerTipoObra);
        spinnerTipoMaterial = (Spinner) findViewById(R.id.spinnerTipoMaterial);

        String[] opcionesTipoObra = getResources().getStringArray(R.array.tipo_obra);
        String[] opcionesTipoMaterial = getResources().getStringArray(R.array.tipo_material);

        // Only spinnerTipoObra decides the branch; inside it spinnerTipoMaterial gets its adapter
        // without a null check of its own.
        if (spinnerTipoObra != null){
            // The item text is written into the view with id textViewItem inside spinner_item,
            // while the open list uses spinner_dropdown_item.
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, R.id.textViewItem, opcionesTipoObra);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerTipoObra.setAdapter(adapter);

            ArrayAdapter adapterMaterial = new ArrayAdapter(this, R.layout.spinner_item, R.id.textViewItem, opcionesTipoMaterial);
            adapterMaterial.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerTipoMaterial.setAdapter(adapterMaterial);
        } else {
            // Array entries 0 to 6 label buttons 1 to 7, so each string array must have at least
            // seven entries or setText throws ArrayIndexOutOfBoundsException.
            radioButtonTipo1 = (RadioButton) findViewById(R.id.radioButtonTipo1);
            radioButtonTipo2 = (RadioButton) findViewById(R.id.radioButtonTipo2);
            radioButtonTipo3 = (RadioButton) findViewById(R.id.radioButtonTipo3);
            radioButtonTipo4 = (RadioButton) findViewById(R.id.radioButtonTipo4);
            radioButtonTipo5 = (RadioButton) findViewById(R.id.radioButtonTipo5);
            radioButtonTipo6 = (RadioButton) findViewById(R.id.radioButtonTipo6);
            radioButtonTipo7 = (RadioButton) findViewById(R.id.radioButtonTipo7);
            radioButtonMaterial1 = (RadioButton) findViewById(R.id.radioButtonMaterial1);
            radioButtonMaterial2 = (RadioButton) findViewById(R.id.radioButtonMaterial2);
            radioButtonMaterial3 = (RadioButton) findViewById(R.id.radioButtonMaterial3);
            radioButtonMaterial4 = (RadioButton) findViewById(R.id.radioButtonMaterial4);
            radioButtonMaterial5 = (RadioButton) findViewById(R.id.radioButtonMaterial5);
            radioButtonMaterial6 = (RadioButton) findViewById(R.id.radioButtonMaterial6);
            radioButtonMaterial7 = (RadioButton) findViewById(R.id.radioButtonMaterial7);
            radioButtonTipo1.setText(opcionesTipoObra[0]);
            radioButtonTipo2.setText(opcionesTipoObra[1]);
            radioButtonTipo3.setText(opcionesTipoObra[2]);
            radioButtonTipo4.setText(opcionesTipoObra[3]);
            radioButtonTipo5.setText(opcionesTipoObra[4]);
            radioButtonTipo6.setText(opcionesTipoObra[5]);
            radioButtonTipo7.setText(opcionesTipoObra[6]);

            radioButtonMaterial1.setText(opcionesTipoMaterial[0]);
            radioButtonMaterial2.setText(opcionesTipoMaterial[1]);
            radioButtonMaterial3.setText(opcionesTipoMaterial[2]);
            radioButtonMaterial4.setText(opcionesTipoMaterial[3]);
            radioButtonMaterial5.setText(opcionesTipoMaterial[4]);
            radioButtonMaterial6.setText(opcionesTipoMaterial[5]);
            radioButtonMaterial7.setText(opcionesTipoMaterial[6]);
        }


        imageButtonAltaObra = (ImageButton)findViewById(R.id.imageButtonAltaObra);
        imageButtonAltaObra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                altaObra();
            }
        });

        imageButtonBuscarObra = (ImageButton)findViewById(R.id.imageButtonBuscarObra);
        imageButtonBuscarObra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buscarObra();
            }
        });

        imageButtonBack = (ImageButton)findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cuando volvemos, restablecemos el estado de los spinners o radiobuttons con las selecciones que hubieramos realizado
        if (opcionObraSeleccionada > 0){
            if (spinnerTipoObra != null){
                // Subtracting one undoes the +1 in getTipoObra, e.g. a saved code of 3 selects
                // position 2.
                spinnerTipoObra.setSelection(opcionObraSeleccionada - 1);
            } else {
                if (opcionObraSeleccionada == 1){
                    radioButtonTipo1.setChecked(true);
                } else if (opcionObraSeleccionada == 2){
                    radioButtonTipo2.setChecked(true);
                } else if (opcionObraSeleccionada == 3){
                    radioButtonTipo3.setChecked(true);
                } else if (opcionObraSeleccionada == 4){
                    radioButtonTipo4.setChecked(true);
                } else if (opcionObraSeleccionada == 5){
                    radioButtonTipo5.setChecked(true);
                } else if (opcionObraSeleccionada == 6){
                    radioButtonTipo6.setChecked(true);
                } else {
                    radioButtonTipo7.setChecked(true);
                }
            }
        }
        // Unlike onCreate, this branch tests spinnerTipoMaterial rather than spinnerTipoObra.
        if (opcionMaterialSeleccionado > 0){
            if (spinnerTipoMaterial != null){
                spinnerTipoMaterial.setSelection(opcionMaterialSeleccionado -1);
            } else {
                if (opcionMaterialSeleccionado == 1){
                    radioButtonMaterial1.setChecked(true);
                } else if (opcionMaterialSeleccionado == 2){
                    radioButtonMaterial2.setChecked(true);
                } else if (opcionMaterialSeleccionado == 3){
                    radioButtonMaterial3.setChecked(true);
                } else if (opcionMaterialSeleccionado == 4){
                    radioButtonMaterial4.setChecked(true);
                }else if (opcionMaterialSeleccionado == 5){
                    radioButtonMaterial5.setChecked(true);
                } else if (opcionMaterialSeleccionado == 6){
                    radioButtonMaterial6.setChecked(true);
                } else {
                    radioButtonMaterial7.setChecked(true);
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guardamos el estado actual al pasar a segundo plano para reestablecer las selecciones hechas al volver
        outState.putInt("OPCIONOBRA", getTipoObra());
        outState.putInt("OPCIONMATERIAL", getTipoMaterial());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when a key is absent, which fails the > 0 test in onResume, so nothing
        // is reselected in that case.
        opcionObraSeleccionada = savedInstanceState.getInt("OPCIONOBRA");
        opcionMaterialSeleccionado = savedInstanceState.getInt("OPCIONMATERIAL");
    }

    private void buscarObra(){
        Intent intent = new Intent(context, BuscarObraActivity.class);
        // Al buscar una obra únicamente le pasaremos la obra de búsqueda que habrá sido creada con los requisitos de búsqueda
        Obra obraBusqueda = new Obra(-1, "", -1, getTipoMaterial(), getTipoObra(), "", "", "", "", "", "");
        intent.putExtra("obra", obraBusqueda.getBundle());
        startActivity(intent);
    }

    private void altaObra(){
        Intent intent = new Intent(context, AltaObraActivity.class);
        // La obra se crea con los tipos actualmente seleccionados
        Obra obra = new Obra(-1, "", -1, getTipoMaterial(), getTipoObra(), "", "", "", "", "", "");
        intent.putExtra("obra", obra.getBundle());
        // Se especifica que es una obra nueva ('alta')
        intent.putExtra("actividad", "alta");
        startActivity(intent);
    }

    // Se devuelve el tipo de la obra elegida
    private int getTipoObra() {
        // Stays -1 in radio mode when no type button is checked; onResume treats -1 as "nothing to
        // restore".
        int opcionSeleccionada = -1;

        if (spinnerTipoObra != null) {
            // A spinner with no selection reports position -1, which turns into code 0 here.
            opcionSeleccionada = 1 + spinnerTipoObra.getSelectedItemPosition();
        } else {
            // Buttons are tested in order 1 to 7, so if more than one were checked the lowest
            // number would win.
            if (radioButtonTipo1.isChecked()) {
                opcionSeleccionada = 1;
            } else if (radioButtonTipo2.isChecked()) {
                opcionSeleccionada = 2;
            } else if (radioButtonTipo3.isChecked()) {
                opcionSeleccionada = 3;
            } else if (radioButtonTipo4.isChecked()) {
                opcionSeleccionada = 4;
            } else if (radioButtonTipo5.isChecked()) {
                opcionSeleccionada = 5;
            } else if (radioButtonTipo6.isChecked()) {
                opcionSeleccionada = 6;
            } else if (radioButtonTipo7.isChecked()) {
                opcionSeleccionada = 7;
            }
        }

        return opcionSeleccionada;
    }

    // Se devuelve el tipo del material elegido
    private int getTipoMaterial() {
        // Same scheme as getTipoObra: -1 when no material button is checked, otherwise a code from
        // 1 to 7.
        int opcionSeleccionada = -1;

        if (spinnerTipoMaterial != null) {
            // Position 0 becomes code 1, matching the setSelection(code - 1) step in onResume.
            opcionSeleccionada = spinnerTipoMaterial.getSelectedItemPosition() + 1;
        } else {
            if (radioButtonMaterial1.isChecked()) {
                opcionSeleccionada = 1;
            } else if (radioButtonMaterial2.isChecked()) {
                opcionSeleccionada = 2;
            } else if (radioButtonMaterial3.isChecked()) {
                opcionSeleccionada = 3;
            } else if (radioButtonMaterial4.isChecked()) {
                opcionSeleccionada = 4;
            } else if (radioButtonMaterial5.isChecked()) {
                opcionSeleccionada = 5;
            } else if (radioButtonMaterial6.isChecked()) {
                opcionSeleccionada = 6;
            } else if (radioButtonMaterial7.isChecked()) {
                opcionSeleccionada = 7;
            }
        }

        return opcionSeleccionada;
    }

}
