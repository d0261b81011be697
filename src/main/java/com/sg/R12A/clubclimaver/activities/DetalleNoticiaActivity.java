/*
 * Shows one news item passed as a bundle under "bundleNoticia": its title, its body and an image
 * downloaded from the server. When the item has a link, a text link and an icon button both open
 * it with an ACTION_VIEW intent. Both link controls are hidden when the link is null or empty. The
 * image is fetched in onCreate and left unset if the download returns nothing.
 */
package com.sg.R12A.clubclimaver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Noticia;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

public class DetalleNoticiaActivity extends AppCompatActivity {
    Noticia noticia;

    ImageView imageViewDetalleNoticia;
    ImageButton imageButtonLinkDetalleNoticia;
    TextView textViewTituloDetalleNoticia;
    TextView textViewCuerpoDetalleNoticia;
    TextView textViewEnlaceDetalleNoticia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_noticia);

        //Recogemos la información de la noticia recibida en el intent
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundleNoticia");
        noticia = new Noticia(bundle);

        //Enganchamos las vistas
        imageViewDetalleNoticia           = (ImageView) findViewById(R.id.imageViewDetalleNoticia);
        imageButtonLinkDetalleNoticia     = (ImageButton) findViewById(R.id.imageButtonLinkDetalleNoticia);
        textViewTituloDetalleNoticia      = (TextView) findViewById(R.id.textViewTituloDetalleNoticia);
        textViewCuerpoDetalleNoticia      = (TextView) findViewById(R.id.textViewCuerpoDetalleNoticia);
        textViewEnlaceDetalleNoticia      = (TextView) findViewById(R.id.textViewEnlaceDetalleNoticia);

        //Cargamos los datos de la noticia
        textViewTituloDetalleNoticia.setText(noticia.getTitulo());
        textViewCuerpoDetalleNoticia.setText(noticia.getCuerpo());

        // From API 24 (N) the overload of Html.fromHtml that takes flags is used, with compact
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewEnlaceDetalleNoticia.setText(Html.fromHtml(getString(R.string.textEnlaceDetalleNoticia),
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            textViewEnlaceDetalleNoticia.setText(Html.fromHtml(getString(R.string.textEnlaceDetalleNoticia)));
        }

        //Acción del enlace
        textViewEnlaceDetalleNoticia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verVideoNoticia();
            }
        });

        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageButtonLinkDetalleNoticia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verVideoNoticia();
            }
        });


        //Oculta el texto y la imagen del enlace si no hay enlace
        if(noticia.getEnlace() == null){
            imageButtonLinkDetalleNoticia.setVisibility(View.INVISIBLE);
            textViewEnlaceDetalleNoticia.setVisibility(View.INVISIBLE);
        }else{
            if(noticia.getEnlace().isEmpty()){
                imageButtonLinkDetalleNoticia.setVisibility(View.INVISIBLE);
                textViewEnlaceDetalleNoticia.setVisibility(View.INVISIBLE);
            }
        }

        cargarImagenNoticia();

    }


    //Acción del enlace
    private void verVideoNoticia(){
        // The link is parsed as it is, and the app that handles its URI scheme opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticia.getEnlace()));
        startActivity(intent);

    }

    /**
     * The address is Globals.URL plus Globals.imagenNoticiaURL plus the item's image name. Null
     * bytes leave the ImageView unchanged.
     */
    private void cargarImagenNoticia(){

        byte[] imagenBits;

        imagenBits = ConectivityUtils.getInternetBitmap(this, Globals.URL + Globals.imagenNoticiaURL +noticia.getImagen());

        if (imagenBits != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imagenBits, 0, imagenBits.length);
            imageViewDetalleNoticia.setImageBitmap(bitmap);
        }
    }


}
