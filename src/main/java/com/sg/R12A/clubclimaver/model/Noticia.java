/*
 * Holds one club news item and converts it to and from a Bundle under the same six keys. When the
 * Bundle constructor reads a key that is missing, it gets null for the strings and 0 for privada.
 */
package com.sg.R12A.clubclimaver.model;

import android.os.Bundle;

/**
 * Noticia del club, tal como la devuelve el servidor (JSON). privada vale 0 en las noticias públicas.
 */
public class Noticia {
    private String titulo;
    private String cuerpo;
    private String fecha;
    private String imagen;
    private String enlace;
    private int privada;

    /**
     * Reconstruye la noticia guardada con getBundle().
     */
    public Noticia(Bundle bundle) {
        titulo = bundle.getString("titulo");
        cuerpo = bundle.getString("cuerpo");
        fecha = bundle.getString("fecha");
        imagen = bundle.getString("imagen");
        enlace = bundle.getString("enlace");
        privada = bundle.getInt("privada");
    }

    /**
     * The keys must stay in step with the Bundle constructor; renaming one here without the other
     * loses that field on the round trip.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("titulo", titulo);
        bundle.putString("cuerpo", cuerpo);
        bundle.putString("fecha", fecha);
        bundle.putString("imagen", imagen);
        bundle.putString("enlace", enlace);
        bundle.putInt("privada", privada);
        return bundle;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getCuerpo() {
        return cuerpo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getImagen() {
        return imagen;
    }

    public String getEnlace() {
        return enlace;
    }

    public int getPrivada() {
        return privada;
    }
}
