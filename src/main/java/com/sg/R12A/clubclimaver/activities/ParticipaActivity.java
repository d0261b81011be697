package com.sg.R12A.clubclimaver.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Encuesta;
import com.sg.R12A.clubclimaver.model.EncuestaAccess;

import java.util.List;

/**
 * Shows the first available survey and sends the chosen option, numbered 1 to 4, for that survey.
 */
public class ParticipaActivity extends AppCompatActivity {
    Context context = this;
    TextView textViewPreguntaEncuesta;
    RadioButton radioButtonOpc1, radioButtonOpc2, radioButtonOpc3, radioButtonOpc4;
    Spinner spinnerOpciones;
    int opcionSeleccionada = 1;
    ImageButton imageButtonParticipar;
    EncuestaAccess encuestaAccess;
    List<Encuesta> encuestas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participa);

        // Cuando se pulsa el botón atrás en la action bar
        ImageButton imageButtonBack = (ImageButton)findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        textViewPreguntaEncuesta = (TextView)findViewById(R.id.textViewPreguntaEncuesta);

        radioButtonOpc1 = (RadioButton)findViewById(R.id.radioButtonOpc1);
        radioButtonOpc2 = (RadioButton)findViewById(R.id.radioButtonOpc2);
        radioButtonOpc3 = (RadioButton)findViewById(R.id.radioButtonOpc3);
        radioButtonOpc4 = (RadioButton)findViewById(R.id.radioButtonOpc4);

        spinnerOpciones = (Spinner)findViewById(R.id.spinnerOpciones);

        imageButtonParticipar = (ImageButton)findViewById(R.id.imageButtonParticipar);

        // Leemos la información de las encuestas disponibles a través del AccessClass EncuestaAccess
        encuestaAccess = new EncuestaAccess(this);
        // Fetched once in onCreate. Only element 0 is ever shown or answered.
        encuestas = encuestaAccess.getAllEncuestaNetwork();

        // Stays true when the fetch returns null or an empty list.
        boolean mensajeNoEncuestas = true;
        // Rellenamos la actividad de información de la encuesta con los datos obtenidos
        if (encuestas != null && encuestas.size() > 0){
            mensajeNoEncuestas = false;
            textViewPreguntaEncuesta.setText(encuestas.get(0).getPregunta());

            if (spinnerOpciones != null){
                // Spinner positions follow option numbers: position 0 is opc1, so getOpcion
                // returns position + 1.
                String[] opciones = {encuestas.get(0).getOpc1(), encuestas.get(0).getOpc2(), encuestas.get(0).getOpc3(), encuestas.get(0).getOpc4()};

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, opciones);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spinnerOpciones.setAdapter(adapter);
            } else {
                // The leading spaces put a gap between the radio mark and the option text.
                radioButtonOpc1.setText("    "+encuestas.get(0).getOpc1());
                radioButtonOpc2.setText("    "+encuestas.get(0).getOpc2());
                radioButtonOpc3.setText("    "+encuestas.get(0).getOpc3());
                radioButtonOpc4.setText("    "+encuestas.get(0).getOpc4());
            }
        }

        // En el caso de que no haya encuestas se modifica el layout para que no aparezca nada más que el Toolbar
        // y un mensaje indicando que no hay encuestas disponibles
        if (mensajeNoEncuestas){
            textViewPreguntaEncuesta.setText(getString(R.string.no_encuestas));
            // The click handler below calls encuestas.get(0), which only works with a non-empty
            // list. Keeping the button invisible stops that handler from being reached when there
            // are no surveys.
            imageButtonParticipar.setVisibility(View.INVISIBLE);
            if (spinnerOpciones != null){
                spinnerOpciones.setVisibility(View.INVISIBLE);
            } else {
                radioButtonOpc1.setVisibility(View.INVISIBLE);
                radioButtonOpc2.setVisibility(View.INVISIBLE);
                radioButtonOpc3.setVisibility(View.INVISIBLE);
                radioButtonOpc4.setVisibility(View.INVISIBLE);
            }
        }

        // Al pulsar participar se llama al método enviarEncuesta de EncuestaAccess con la respuesta del usuario
        imageButtonParticipar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String respuesta = encuestaAccess.enviarEncuesta(encuestas.get(0).getId(), getOpcion());
                // "no", in any letter case, means the vote failed and the screen stays open. Any
                // other reply is shown to the user as the confirmation, and the screen closes.
                if (respuesta.equalsIgnoreCase("no")){
                    Toast.makeText(context, context.getString(R.string.error_encuesta), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, respuesta, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cuando volvemos, restablecemos el estado de los spinners o radiobuttons con las selecciones que hubieramos realizado
        if (opcionSeleccionada > 0){
            if (spinnerOpciones != null){
                spinnerOpciones.setSelection(opcionSeleccionada - 1);
            } else {
                if (opcionSeleccionada == 1){
                    radioButtonOpc1.setChecked(true);
                } else if (opcionSeleccionada == 2){
                    radioButtonOpc2.setChecked(true);
                } else if (opcionSeleccionada == 3){
                    radioButtonOpc3.setChecked(true);
                } else {
                    radioButtonOpc4.setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guardamos el estado actual al pasar a segundo plano para reestablecer las selecciones hechas al volver
        outState.putInt("OPCION", getOpcion());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key yields 0, which onResume skips.
        opcionSeleccionada = savedInstanceState.getInt("OPCION");
    }

    // Método para devolver la selección realizada en las opciones del spinner o del radioButton
    private int getOpcion() {
        // Defaults to option 1 when no radio button is checked, so the radio layout never sends 0
        // or -1.
        int opcionSeleccionada = 1;

        if (spinnerOpciones != null){
            opcionSeleccionada = spinnerOpciones.getSelectedItemPosition() + 1;
        } else {
            if (radioButtonOpc1.isChecked()) {
                opcionSeleccionada = 1;
            } else if (radioButtonOpc2.isChecked()) {
                opcionSeleccionada = 2;
            } else if (radioButtonOpc3.isChecked()) {
                opcionSeleccionada = 3;
            } else if (radioButtonOpc4.isChecked()) {
                opcionSeleccionada = 4;
            }
        }
        return opcionSeleccionada;
    }
}
