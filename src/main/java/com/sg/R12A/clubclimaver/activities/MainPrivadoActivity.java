/*
 * Private area menu, opened after a successful login. Its three buttons open NoticiasActivity,
 * ParticipaActivity and ObrasActivity, each on top of this menu. The back button finishes it.
 */
package com.sg.R12A.clubclimaver.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;

public class MainPrivadoActivity extends AppCompatActivity {
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_privado);

        ImageButton imageButtonNoticiasPrivada = (ImageButton) findViewById(R.id.imageButtonNoticiasPrivada);
        ImageButton imageButtonParticipa = (ImageButton) findViewById(R.id.imageButtonParticipa);
        ImageButton imageButtonObras = (ImageButton) findViewById(R.id.imageButtonObras);

        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);

        imageButtonNoticiasPrivada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NoticiasActivity.class);
                // This is the only button that sends an extra: the boolean "noticiasPrivadas", set
                // to true.
                intent.putExtra("noticiasPrivadas", true);
                startActivity(intent);
            }
        });

        imageButtonParticipa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ParticipaActivity.class));
            }
        });

        imageButtonObras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ObrasActivity.class));
            }
        });

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen finished itself before opening this one, so finishing here does
                // not lead back to the login form.
                finish();
            }
        });
    }
}
