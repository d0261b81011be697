package com.sg.R12A.clubclimaver.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.adapters.NoticiasAdapter;
import com.sg.R12A.clubclimaver.adapters.VerticalDividerItemDecoration;
import com.sg.R12A.clubclimaver.model.Noticia;
import com.sg.R12A.clubclimaver.model.NoticiasAccess;

import java.util.List;

/**
 * Lists news items; when the "noticiasPrivadas" extra is true, only private news is requested.
 */
public class NoticiasActivity extends AppCompatActivity {
    Context context = this;
    RecyclerView recyclerViewNoticias;
    List<Noticia> noticias;
    NoticiasAdapter noticiasAdapter;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's request.
     */
    private int INTERNET_PERMISSION_CODE = 1;
    boolean privada = false;  // Esta bandera indica si queremos que se muestren unicamente las noticias privadas

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticias);

        Intent intent = getIntent();
        // When the extra is absent it defaults to false, so the full list is requested.
        privada = intent.getBooleanExtra("noticiasPrivadas", false);

        // Cuando se pulsa el botón atrás de la action bar se cierra la actividad
        ImageButton imageButtonBack = (ImageButton)findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Comprobamos el permiso de INTERNET, si nos lo da rellenamos la lista de noticias, si no, lo solicitamos
        if (isInternetAllowed()) {
            rellenarNoticias();
        } else {
            requestInternetPermission();
        }

    }

    /**
     * Builds the list, adapter and layout manager from scratch on every call. It runs from
     * onCreate when permission is already held, or after the permission result.
     */
    public void rellenarNoticias(){
        // A través del AccessClass NoticiasAccess obtenemos la lista de todas las noticias
        NoticiasAccess noticiasAccess = new NoticiasAccess(this);
        noticias = noticiasAccess.getAllNoticiasNetwork(privada);

        recyclerViewNoticias = (RecyclerView) findViewById(R.id.recyclerViewNoticias);
        noticiasAdapter = new NoticiasAdapter(noticias);
        noticiasAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position of the tapped row is also its index in noticias, because
                // the adapter was built from that same list.
                int position = recyclerViewNoticias.getChildAdapterPosition(view);
                noticiaPulsada(position);
            }
        });
        recyclerViewNoticias.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNoticias.addItemDecoration(new VerticalDividerItemDecoration(25, false));
        recyclerViewNoticias.setAdapter(noticiasAdapter);
        // Actualización del RecyclerView
        noticiasAdapter.notifyDataSetChanged();
    }

    /**
     * position must be a valid index into noticias. The detail screen reads the item from the
     * "bundleNoticia" extra.
     */
    private void noticiaPulsada (int position){
        // Se lanza la actividad DetalleNoticia con el bundle de la noticia pulsada
        Bundle bundle = noticias.get(position).getBundle();
        Intent intent = new Intent(context, DetalleNoticiaActivity.class);
        intent.putExtra("bundleNoticia", bundle);
        startActivity(intent);
    }

    // Comprobación de que tenemos permiso de acceso a INTERNET
    private boolean isInternetAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    // Solicitud de permisos
    private void requestInternetPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, INTERNET_PERMISSION_CODE);
    }

    // Si el permiso ha sido concedido rellenamos las noticias, si no, se avisa al usuario
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == INTERNET_PERMISSION_CODE){
            // An empty grantResults array counts as a denial. Android returns empty arrays when
            // the request is interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                rellenarNoticias();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }

    }

}
