/*
 * Holds one beacon record parsed from the JSON list that BeaconAccess downloads or reads from its
 * cache, with a getter and a setter for each field.
 */
package com.sg.R12A.clubclimaver.model;

public class BeaconData {

    /**
     * By default Gson matches JSON keys to these field names, so renaming a field such as
     * id_beacon stops it from being filled unless the server key changes too.
     */
    private String id;
    private String id_beacon;
    private String name;
    /**
     * Every field is a String, so a caller that needs a number from any of them must parse it
     * itself.
     */
    private String range;
    private String app_name;
    private String app_id;
    private String app_token;
    private String in_message;
    private String out_message;
    private String nombre_dist;
    private String dir_dist;
    private String location;
    /**
     * last_mod is stored as received and is not parsed into a date.
     */
    private String last_mod;

    /**
     * Gson builds parsed objects without calling this constructor and sets the fields by
     * reflection, so logic added here would not run for data coming from BeaconAccess.
     */
    public BeaconData(
        String id,
        String id_beacon,
        String name,
        String range,
        String app_name,
        String app_id,
        String app_token,
        String in_message,
        String out_message,
        String nombre_dist,
        String dir_dist,
        String location,
        String last_mod){

        this.id = id;
        this.id_beacon = id_beacon;
        this.name = name;
        this.range = range;
        this.app_name = app_name;
        this.app_id = app_id;
        this.app_token = app_token;
        this.in_message = in_message;
        this.out_message = out_message;
        this.nombre_dist = nombre_dist;
        this.dir_dist = dir_dist;
        this.location = location;
        this.last_mod = last_mod;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters only replace the stored value; nothing in this class writes a change back to the
     * cached JSON or to the server.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId_beacon() {
        return id_beacon;
    }

    public void setId_beacon(String id_beacon) {
        this.id_beacon = id_beacon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getIn_message() {
        return in_message;
    }

    public void setIn_message(String in_message) {
        this.in_message = in_message;
    }

    public String getOut_message() {
        return out_message;
    }

    public void setOut_message(String out_message) {
        this.out_message = out_message;
    }

    public String getNombre_dist() {
        return nombre_dist;
    }

    public void setNombre_dist(String nombre_dist) {
        this.nombre_dist = nombre_dist;
    }

    public String getDir_dist() {
        return dir_dist;
    }

    public void setDir_dist(String dir_dist) {
        this.dir_dist = dir_dist;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLast_mod() {
        return last_mod;
    }

    public void setLast_mod(String last_mod) {
        this.last_mod = last_mod;
    }
}
