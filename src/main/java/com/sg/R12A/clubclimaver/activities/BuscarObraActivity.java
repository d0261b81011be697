/*
 * Lists the registered works that match the type and material carried in an incoming Obra bundle,
 * after showing those choices' names from the string arrays. When the INTERNET permission is
 * reported as granted, it fetches the matching works at once through
 * ObrasAccess.getAllObrasNetwork and shows them in a RecyclerView. Otherwise it requests the
 * permission and fills the list from onRequestPermissionsResult. Tapping a row opens
 * ResumenObraActivity with that work's bundle, tagged "listado".
 */
package com.sg.R12A.clubclimaver.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.adapters.ObrasAdapter;
import com.sg.R12A.clubclimaver.adapters.VerticalDividerItemDecoration;
import com.sg.R12A.clubclimaver.model.Obra;
import com.sg.R12A.clubclimaver.model.ObrasAccess;

import java.util.List;

public class BuscarObraActivity extends AppCompatActivity {
    Context context = this;


    RecyclerView recyclerViewObras;
    ObrasAdapter obrasAdapter;

    TextView textViewListaTipoObra;
    TextView textViewListaTipoMaterial;

    /**
     * Matched in onRequestPermissionsResult to find this screen's own request.
     */
    private int INTERNET_PERMISSION_CODE = 1;




    Obra obra;
    /**
     * The adapter shows this list, and obraPulsada indexes it by row position. Both therefore work
     * on the same instance.
     */
    List<Obra> obras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_obra);

        //Obtenemos los datos de la obra recibidos en el intent
        Intent intent = getIntent();
        obra = new Obra(intent.getBundleExtra("obra"));

        ImageButton imageButtonRegresar = (ImageButton) findViewById(R.id.imageButtonBack);
        imageButtonRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        textViewListaTipoObra       = (TextView) findViewById(R.id.textViewListaTipoObra);
        textViewListaTipoMaterial   = (TextView) findViewById(R.id.textViewListaTipoMaterial);

        String [] tipoObra     = getResources().getStringArray(R.array.tipo_obra);
        String [] tipoMaterial = getResources().getStringArray(R.array.tipo_material);

        // As in the registration screen, the ids are 1-based: id_material 1 shows tipoMaterial[0].
        textViewListaTipoObra.setText(tipoObra[obra.getId_tipo()-1]);
        textViewListaTipoMaterial.setText(tipoMaterial[obra.getId_material()-1]);


        if(isInternetAllowed()){
            rellenarObras();
        }else {
            requestInternetPermission();
        }

    }




    /**
     * The fetch is a direct call, so the list is complete before the adapter is built. An empty
     * result shows the no_obras toast and still sets up an empty list.
     */
    public void rellenarObras(){
        ObrasAccess obrasAccess = new ObrasAccess(this);
        obras = obrasAccess.getAllObrasNetwork(obra.getId_tipo(), obra.getId_material());

        if(obras.size() == 0){
            Toast.makeText(this, getString(R.string.no_obras), Toast.LENGTH_LONG).show();
        }

        //Enlaza el recyclerView del XMl con el Java
        recyclerViewObras = (RecyclerView) findViewById(R.id.recyclerViewObras);

        //Crea el adaptador
        obrasAdapter = new ObrasAdapter(obras);
        // The adapter gets one listener for all rows, and the clicked view is mapped back to its
        // row below.
        obrasAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Obtengo la posicion
                int position = recyclerViewObras.getChildAdapterPosition(view);
                obraPulsada(position);
            }
        });

        recyclerViewObras.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewObras.addItemDecoration(new VerticalDividerItemDecoration(25, false));
        recyclerViewObras.setAdapter(obrasAdapter);
        obrasAdapter.notifyDataSetChanged();

    }

    private void obraPulsada(int position) {
        Obra obra    = obras.get(position);
        Bundle bobra = obra.getBundle();

        Intent intent = new Intent(context, ResumenObraActivity.class);
        intent.putExtra("obra", bobra);
        // "listado" tells ResumenObraActivity that the work comes from this list. The registration
        // flow sends "edicion" instead.
        intent.putExtra("actividad", "listado");
        startActivity(intent);
    }

    private boolean isInternetAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestInternetPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET);

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, INTERNET_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // A denial shows a toast, and the list is never filled.
        if (requestCode == INTERNET_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                rellenarObras();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
