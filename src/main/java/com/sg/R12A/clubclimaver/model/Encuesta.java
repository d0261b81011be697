package com.sg.R12A.clubclimaver.model;

/**
 * Encuesta del club, tal como la devuelve el servidor (JSON). estado vale 1 mientras está abierta.
 */
public class Encuesta {
    private int id;
    private String pregunta;
    private String opc1;
    private String opc2;
    private String opc3;
    private String opc4;
    private int estado;

    public int getId() {
        return id;
    }

    public String getPregunta() {
        return pregunta;
    }

    public String getOpc1() {
        return opc1;
    }

    public String getOpc2() {
        return opc2;
    }

    public String getOpc3() {
        return opc3;
    }

    public String getOpc4() {
        return opc4;
    }

    public int getEstado() {
        return estado;
    }
}
