/*
 * Shows a menu screen whose buttons each open an external web address, plus a back button that
 * closes the screen. onCreate inflates the layout, finds the four buttons and wires each click to
 * verApps, verVideos, verManuales or finish. The three ver methods share one pattern: each hands a
 * URL held in Globals to the system as a view intent.
 */
package com.sg.R12A.clubclimaver.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.tools.Globals;

public class ZonaMultimediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zona_multimedia);

        // The casts assume these ids exist in activity_zona_multimedia as ImageButtons;
        // findViewById returns null for a missing id, which would then fail at the
        // setOnClickListener calls below.
        ImageButton imageButtonApps = (ImageButton) findViewById(R.id.imageButtonApps);
        ImageButton imageButtonVideos = (ImageButton) findViewById(R.id.imageButtonVideos);
        ImageButton imageButtonManuales = (ImageButton) findViewById(R.id.imageButtonManuales);
        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);

        imageButtonApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verApps();
            }
        });

        imageButtonVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verVideos();
            }
        });

        imageButtonManuales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verManuales();
            }
        });

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, returning to whichever activity lies beneath it on the back
                // stack.
                finish();
            }
        });

    }

    /**
     * Abrir el listado de aplicaciones.
     */
    public void verApps(){
        // ACTION_VIEW lets the system choose an app for the URL; if no installed app can handle
        // it, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.urlApps)));
    }

    /**
     * Abrir el listado de videos.
     */
    public void verVideos(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.urlVideos)));
    }

    /**
     * Abrir el listado de manuales.
     */
    public void verManuales(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.urlManuales)));
    }
}
