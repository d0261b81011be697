/*
 * Fetches the list of beacons for the current date from the server and keeps the last response in
 * shared preferences as a fallback. getBeaconNetwork runs the HTTP request in getBeaconThread on a
 * separate thread, waits for it with join, then reads the shared field BeaconDataJSON that the
 * request filled in. When the device is offline, or the field still holds its sentinel after the
 * request, the cached JSON under the key jsonBeacon is parsed instead. Otherwise the fresh
 * response is cached and then parsed with Gson.
 */
package com.sg.R12A.clubclimaver.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BeaconAccess {

    private Context context;
    /**
     * Written by the worker thread in getBeaconThread and read by getBeaconNetwork after join; the
     * text no marks that no response arrived.
     */
    String BeaconDataJSON;

    public BeaconAccess(Context context) {
        this.context = context;
    }

    private void getBeaconThread() {
        StringBuffer buffer = new StringBuffer("");
        String url = Globals.URL + Globals.beaconURL;

        Date day = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String dateString = dateFormat.format(day);

        // Replaces the %FECHA% placeholder in the configured URL with the current date in
        // yyyy-MM-dd form, so the server is asked for the current day's data.
        url = url.replace("%FECHA%",dateString);

        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();

            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            InputStream inputStream = connection.getInputStream();

            // Respuesta de texto a String
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while((line = reader.readLine()) != null){
                buffer.append(line);
            }
            reader.close();
            // Set only after the whole body has been read; on an IOException the field keeps the
            // value getBeaconNetwork gave it.
            BeaconDataJSON = buffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<BeaconData> getBeaconNetwork() {

        List<BeaconData> data = new ArrayList<>();
        // Reset to the sentinel before each fetch, so a failed request is detected below rather
        // than reusing an earlier response.
        BeaconDataJSON = "no";

        try{
            //Leemos datos guardados en preferencias compartidas por si no hubiera conexión
            SharedPreferences preferences = context.getSharedPreferences("ClubClimaver", Context.MODE_PRIVATE);

            //Comprobar conexion a internet y obtener datos de los beacons
            if (ConectivityUtils.isNetworkAvailable(context)) {
                Thread beaconsThread = new Thread() {
                    @Override
                    public void run() {
                        synchronized(this){
                            getBeaconThread();
                        }
                    }
                };

                beaconsThread.start();
                // Blocks the caller until the request finishes, so the call as a whole is
                // synchronous; an interrupt here lands in the catch below.
                beaconsThread.join();

                //Si no encontramos resultados obtenemos los del caché
                if (BeaconDataJSON.equalsIgnoreCase("no")){
                    //Obtenemos los datos de las preferencias
                    String json;
                    json = preferences.getString("jsonBeacon", "");
                    Gson gson = new Gson();
                    //Convertimos el listado de beacons que tenemos en formato json en una lista
                    Type beaconType = new TypeToken<List<BeaconData>>() {}.getType();
                    data = gson.fromJson(json, beaconType);

                }else {
                    //Almacenamos en preferencias el resultado de la consulta disponible en internet
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("jsonBeacon", BeaconDataJSON);
                    // commit writes the preferences synchronously, so the cache already holds this
                    // response when parsing starts.
                    editor.commit();

                    Gson gson = new Gson();
                    Type beaconType = new TypeToken<List<BeaconData>>() {}.getType();
                    data = gson.fromJson(BeaconDataJSON, beaconType);
                }
            }else {
                //Obtenemos los datos de las preferencias
                String json;
                json = preferences.getString("jsonBeacon", "");
                Gson gson = new Gson();

                Type beaconType = new TypeToken<List<BeaconData>>() {}.getType();
                data = gson.fromJson(json, beaconType);
            }
        } catch (Exception e) {
            // Any failure here, including a Gson parse error or an interrupted join, leaves data
            // as whatever it held at that point, starting from the empty list.
            e.printStackTrace();
        }
        return data;
    }
}
