package com.sg.R12A.clubclimaver.model;

/**
 * Socio validado, tal como lo devuelve el login del servidor (JSON).
 */
public class Usuario {
    private String id;

    public String getId() {
        return id;
    }
}
