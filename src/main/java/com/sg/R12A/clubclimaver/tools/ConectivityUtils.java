/*
 * Network helpers: one checks for a connected active network, and the other uses that check before
 * downloading a URL's body into memory. The download runs on a new thread while the calling thread
 * waits for it to finish, so the caller gets the result synchronously. A one-slot array carries
 * the bytes out of the thread.
 */
package com.sg.R12A.clubclimaver.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Utilidades de red.
 */
public class ConectivityUtils {

    /**
     * Indica si hay una red activa y conectada.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Descarga los bytes de la url en un hilo aparte y espera a que termine.
     * @return los bytes descargados, o null si no hay red o la descarga falla
     */
    public static byte[] getInternetBitmap(Context context, final String url) {
        // One-element array so the anonymous thread can set a value that the enclosing method
        // reads; it stays null unless the whole body is read.
        final byte[][] imagen = new byte[1][];
        if (isNetworkAvailable(context)) {
            Thread hilo = new Thread() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestProperty("User-Agent", "");
                        connection.setRequestMethod("GET");
                        connection.setDoInput(true);
                        connection.connect();

                        InputStream inputStream = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int leidos;
                        while ((leidos = inputStream.read(buffer)) != -1) {
                            bytes.write(buffer, 0, leidos);
                        }
                        inputStream.close();
                        // Set only after the stream ends, so a failure part way through leaves the
                        // result null rather than partial.
                        imagen[0] = bytes.toByteArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            hilo.start();
            try {
                // Besides waiting, join makes the thread's write to imagen[0] visible to this
                // thread.
                hilo.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return imagen[0];
    }
}
