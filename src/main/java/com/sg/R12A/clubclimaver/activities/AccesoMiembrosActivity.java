/*
 * Login screen for club members. Pressing the access button checks the typed user name and
 * password through UsuariosAccess. On success it opens MainPrivadoActivity and finishes itself. On
 * failure it shows the error_login string in a long toast. A link text, built from an HTML string
 * resource, opens the sign-up page in an external viewer at Globals.URL joined with
 * Globals.urlAltaUsuario. The back button just finishes the screen.
 */
package com.sg.R12A.clubclimaver.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.UsuariosAccess;
import com.sg.R12A.clubclimaver.tools.Globals;

public class AccesoMiembrosActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous click listeners below can use it as a Context.
     */
    Context context = this;
    EditText editTextUsuario;
    EditText editTextPassword;
    TextView textViewEnlaceAltaUsuario;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceso_miembros);

        editTextUsuario = (EditText) findViewById(R.id.editTextUsuario);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        textViewEnlaceAltaUsuario = (TextView) findViewById(R.id.textViewEnlaceAltaUsuario);

        // From API 24 (N) the overload that takes flags is used, and compact mode is chosen. Older
        // releases only offer the one-argument form of Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewEnlaceAltaUsuario.setText(Html.fromHtml(getString(R.string.textViewAltaUsuario),
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            textViewEnlaceAltaUsuario.setText(Html.fromHtml(getString(R.string.textViewAltaUsuario)));
        }

        textViewEnlaceAltaUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.URL + Globals.urlAltaUsuario));
                startActivity(intent);
            }
        });

        ImageButton imageButtonAccesoMiembros = (ImageButton) findViewById(R.id.imageButtonAccesoMiembros);
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);
        imageButtonAccesoMiembros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comprobarLogin();
            }
        });

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Both fields are read when the button is clicked, and empty text is passed on as it is. The
     * check is a direct call inside the click handler, so its boolean is known before either
     * branch runs.
     */
    private void comprobarLogin(){
        UsuariosAccess usuariosAccess = new UsuariosAccess(this);
        boolean isValid = usuariosAccess.getLoginUsuario(editTextUsuario.getText().toString(),
                editTextPassword.getText().toString());


        if(isValid){
            // Finishing right after the start takes the login form off the back stack. Back from
            // the private menu therefore does not return here.
            startActivity(new Intent(context, MainPrivadoActivity.class));
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_login), Toast.LENGTH_LONG).show();
        }

    }
}
