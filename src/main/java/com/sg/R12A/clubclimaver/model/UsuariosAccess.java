package com.sg.R12A.clubclimaver.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fichero para el proceso de login del usuario
 * Comprueba la validación gestionando el resultado y
 * almacenando en las preferencias del dispositivo el
 * resultado y la fecha de la validación.
 */

public class UsuariosAccess {
    //Variable de tipo contexto
    Context context;
    //Cadena json
    String loginUserJSON;
    /**
     * Constructor
     */
    public UsuariosAccess(Context context){
        this.context=context;
    }
    /**
     * Hilo acceso al loginusuarios
     */
    private void getLoginUsuarioThread(String usuario, String password) {
        StringBuffer respuesta = new StringBuffer("");
        String urlString;
        BufferedReader bufferedReader = null;
        urlString = new StringBuilder().append(Globals.URL).append(Globals.loginUsuariosURL).toString();
        urlString = new StringBuilder().append(urlString).append("?user_id=").
                append(Uri.encode(usuario)).toString();
        try {
            URL url = new URL(urlString);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestProperty("User-Agent", "");
            // La contraseña va en el cuerpo de un POST, no en la URL
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(("password=" + Uri.encode(password)).getBytes("UTF-8"));
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                respuesta.append(line);
            }
            bufferedReader.close();
            loginUserJSON = respuesta.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /***
     * Obtiene el login de usuario
     */
    public boolean getLoginUsuario(String usuario, String password){
        SharedPreferences.Editor editor;
        boolean esValido=false;
        String fechaAcceso;
        //Obtain prefs editor
        SharedPreferences prefs = context.getSharedPreferences("ClubClimaver", Context.MODE_PRIVATE);
        editor = prefs.edit();
        //Obtain JSON from network
        loginUserJSON="no";
        if (ConectivityUtils.isNetworkAvailable(context)) {
            Thread hilo = new Thread() {
                public void run() {
                    synchronized (this) {
                        getLoginUsuarioThread(usuario,password);
                    }   // Fin_Synchronized
                }
            };
            hilo.start();
            try {
                hilo.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        //ObtainDate
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fechaAcceso = formato.format(cal.getTime());
        //Procesar resultado
        if((!loginUserJSON.equalsIgnoreCase("no"))&&(!loginUserJSON.equalsIgnoreCase("null"))){
            //Resultado OK, validado correctamente.
            esValido=true;
            Gson gson = new Gson();
            Usuario usuCargado = gson.fromJson(loginUserJSON,Usuario.class);
            editor.putBoolean("validado",true);
            editor.putString("fechaAcceso",fechaAcceso);
            editor.putString("userId",usuario);
            editor.putString("userIdentificador",usuCargado.getId());
            editor.commit(); //Commit síncrono
        }else{
            //Validación incorrecta, no autorizado
            editor.putBoolean("validado",false);
            editor.putString("fechaAcceso",fechaAcceso);
            editor.commit(); //Commit síncrono
        }
        return esValido;
    }
}//end class UsuariosAccess
