/*
 * Holds one member's work and round-trips it through a Bundle under eleven keys; the tests pass it
 * between screens that way, as the "obra" extra. The Bundle constructor delegates to the full
 * constructor, so a missing key gives 0 for a number and null for a string. After construction
 * only the name, the quantity and the four images can change; id, type, material, owner and date
 * stay as built.
 */
package com.sg.R12A.clubclimaver.model;

import android.os.Bundle;

/**
 * Obra de un socio, tal como la devuelve el servidor (JSON). id vale -1 mientras no se ha guardado;
 * id_tipo e id_material empiezan en 1. Cada imagen es el nombre del fichero en el servidor o, si se
 * acaba de elegir, su URI "file:".
 */
public class Obra {
    private int id;
    private String nombre;
    private int cantidad;
    private int id_material;
    private int id_tipo;
    private String user_id;
    private String fecha;
    private String img1;
    private String img2;
    private String img3;
    private String img4;

    /**
     * Parameter order matters. The Bundle constructor passes its values by position, so swapping
     * id_material and id_tipo here would silently swap them on every round trip.
     */
    public Obra(int id, String nombre, int cantidad, int id_material, int id_tipo, String user_id,
                String fecha, String img1, String img2, String img3, String img4) {
        this.id = id;
        this.nombre = nombre;
        this.cantidad = cantidad;
        this.id_material = id_material;
        this.id_tipo = id_tipo;
        this.user_id = user_id;
        this.fecha = fecha;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
    }

    /**
     * Reconstruye la obra guardada con getBundle().
     */
    public Obra(Bundle bundle) {
        // Each key is read with its own type; a key stored under a different type comes back as
        // the default value, not as the stored one.
        this(bundle.getInt("id"), bundle.getString("nombre"), bundle.getInt("cantidad"),
                bundle.getInt("id_material"), bundle.getInt("id_tipo"), bundle.getString("user_id"),
                bundle.getString("fecha"), bundle.getString("img1"), bundle.getString("img2"),
                bundle.getString("img3"), bundle.getString("img4"));
    }

    /**
     * Writes the same keys the Bundle constructor reads, so new Obra(obra.getBundle()) gives back
     * the same field values.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("nombre", nombre);
        bundle.putInt("cantidad", cantidad);
        bundle.putInt("id_material", id_material);
        bundle.putInt("id_tipo", id_tipo);
        bundle.putString("user_id", user_id);
        bundle.putString("fecha", fecha);
        bundle.putString("img1", img1);
        bundle.putString("img2", img2);
        bundle.putString("img3", img3);
        bundle.putString("img4", img4);
        return bundle;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getId_material() {
        return id_material;
    }

    public int getId_tipo() {
        return id_tipo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }
}
