/*
 * Downloads the news list from the server and can optionally drop private items.
 * getAllNoticiasNetwork starts getNoticiasThread on a new thread, waits for it with join, then
 * parses the shared noticiasJSON field with Gson into Noticia objects.
 */
package com.sg.R12A.clubclimaver.model;

import android.content.Context;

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
import java.util.ArrayList;
import java.util.List;

public class NoticiasAccess {

    private Context context;

    /**
     * Filled by the worker thread and null until a request succeeds, which is why the parse step
     * checks for null.
     */
    String noticiasJSON;

    public NoticiasAccess(Context context) {
        this.context = context;
    }

    private void getNoticiasThread() {
        StringBuffer buffer = new StringBuffer("");
        String url = Globals.URL + Globals.noticiasURL + "?peticion=si";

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
            noticiasJSON = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With privadas true, every parsed item is returned; with false, only items whose getPrivada
     * is 0 remain, so privada values of 0, 1 and 0 give two items.
     */
    public List<Noticia> getAllNoticiasNetwork(boolean privadas) {

        List<Noticia> data0 = new ArrayList<>();
        List<Noticia> data = new ArrayList<>();

        if (ConectivityUtils.isNetworkAvailable(context)) {

            Thread noticiasThread = new Thread() {
                @Override
                public void run() {
                    synchronized(this){
                        getNoticiasThread();
                    }
                }
            };

            noticiasThread.start();
            try {
                // join makes the method wait for the download, so it blocks its caller for the
                // full request time.
                noticiasThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Parsing happens only when a response body has been stored; otherwise data0 stays the
            // empty list.
            if (noticiasJSON != null && !noticiasJSON.equalsIgnoreCase("no")){
                Gson gson = new Gson();
                Type noticiaListType = new TypeToken<List<Noticia>>() {}.getType();
                data0 = gson.fromJson(noticiasJSON, noticiaListType);
            }
            if (privadas){
                return data0;
            }else{
                for (Noticia noticia : data0) {
                    if (noticia.getPrivada()==0) {
                        data.add(noticia);
                    }
                }
                return data;
            }

        }else {
            // When offline, the method returns the empty list without any cached fallback.
            return data0;
        }
    }
}
