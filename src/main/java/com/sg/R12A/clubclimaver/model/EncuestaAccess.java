/*
 * Loads the surveys open to the current user and submits that user's choice in one of them, both
 * over HTTP GET. Each public method reads the user id stored under userIdentificador in the
 * ClubClimaver preferences. It then runs its request on a new thread, joins it, and reads the
 * response that the worker left in a shared field. getAllEncuestaNetwork parses the JSON list with
 * Gson and keeps only surveys whose estado is 1. enviarEncuesta returns the server's reply text or
 * a no-connectivity message.
 */
package com.sg.R12A.clubclimaver.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EncuestaAccess {

    private Context context;

    /**
     * Raw response from getEncuestaThread; it holds the sentinel no when the request did not
     * complete.
     */
    String encuestasJSON;

    public EncuestaAccess(Context context) {
        this.context = context;
    }

    private void getEncuestaThread(String userId) {
        StringBuffer buffer = new StringBuffer("");
        // Asks for the given user's surveys through the id parameter, alongside peticion=si.
        String url = Globals.URL + Globals.encuestasURL + "?peticion=si" + "&id=" + userId;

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
            encuestasJSON = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Encuesta> getAllEncuestaNetwork() {
        // Reset to the sentinel so that a failed or interrupted request yields an empty result
        // instead of earlier data.
        encuestasJSON = "no";

        List<Encuesta> encuestalist = new ArrayList<>();
        List<Encuesta> encuestalistsalida = new ArrayList<>();

        //Obtenemos el id de usuario
        SharedPreferences preferences = context.getSharedPreferences("ClubClimaver", Context.MODE_PRIVATE);
        String idUser = preferences.getString("userIdentificador","");

        // When offline, the method skips the request and returns the empty list; unlike
        // BeaconAccess, there is no cached copy.
        if (ConectivityUtils.isNetworkAvailable(context)) {
            Thread encuesta = new Thread() {
                @Override
                public void run() {
                    synchronized(this){
                        getEncuestaThread(idUser);
                    }
                }
            };

            encuesta.start();
            try {
                encuesta.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Both the sentinel and a literal null body are treated as no data, which leaves the
            // result empty.
            if (!encuestasJSON.equalsIgnoreCase("no") && !encuestasJSON.equalsIgnoreCase("null")){
                Gson gson = new Gson();
                Type encuestaListType = new TypeToken<List<Encuesta>>() {}.getType();
                encuestalistsalida = gson.fromJson(encuestasJSON, encuestaListType);


                // Keeps only surveys whose estado equals 1; for example, parsed estados of 1, 0
                // and 1 give a two-item list.
                for (Encuesta enc : encuestalistsalida) {
                    if (enc.getEstado() == 1){
                        encuestalist.add(enc);
                    }
                }
            }
        }
        return encuestalist;
    }

    /**
     * Reply from the participation request; enviarEncuesta preloads it with the no-connectivity
     * string, which stays in place if the request fails.
     */
    String setEncuestaRdo;
    private void setEncuestaThread(int idEncuesta, String user_id, int opcion) {
        StringBuffer buffer = new StringBuffer("");
        // Builds the participation request from the survey id, the user id and the chosen option,
        // for example id_encuesta=7, the stored user_id and opcion=2 appended after the base path.
        String url = Globals.URL + Globals.participaEncuestasURL
                + "?id_encuesta=" + idEncuesta
                + "&user_id=" + user_id
                + "&opcion=" + opcion;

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
            setEncuestaRdo = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String enviarEncuesta(final int idEncuesta, final int opcion) {

        // This default doubles as the failure message. It is returned when offline, and also when
        // the request throws an IOException, because the worker then never overwrites it.
        setEncuestaRdo = context.getString(R.string.no_conectividad);

        //Obtenemos el id de usuario
        SharedPreferences preferences = context.getSharedPreferences("ClubClimaver", Context.MODE_PRIVATE);
        final String user_id = preferences.getString("userIdentificador","");

        if (ConectivityUtils.isNetworkAvailable(context)) {
            Thread encuesta = new Thread() {
                @Override
                public void run() {
                    synchronized(this){
                        setEncuestaThread(idEncuesta, user_id, opcion);
                    }
                }
            };

            encuesta.start();
            try {
                encuesta.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returns the server's body text unparsed; the caller must interpret it.
            return setEncuestaRdo;

        }else {
            return setEncuestaRdo;
        }
    }
}
