/*
 * Fetches and submits obras over HTTP for the user id saved under "userId" in the "ClubClimaver"
 * shared preferences. Each public method reads that id, checks connectivity, then runs its worker
 * on a new thread and blocks on join until it ends. The worker leaves its result in an instance
 * field (obrasJSON or setObraRdo), which the caller reads once join returns. Fetching does a GET,
 * parses the JSON list with Gson and keeps only matching type and material. Saving posts a
 * URL-encoded form that can include up to four local images, each scaled to 450 px wide and sent
 * as Base64 JPEG, and returns the first line of the reply.
 */
package com.sg.R12A.clubclimaver.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sg.R12A.clubclimaver.tools.ConectivityUtils;
import com.sg.R12A.clubclimaver.tools.Globals;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acceso al servicio
 * Hace los accesos a la red para obtener las obras y
 * a la función del servidor de guardar obras
 */
public class ObrasAccess {
    //Variable de tipo contexto
    private Context context;
    //Almacenamos el json con lo obtenido
    String obrasJSON;
    //Almacenamos el resultado del alta
    String setObraRdo;
    /**
     * Constructor
     */
    public ObrasAccess(Context context){
        // The context serves the shared preferences, the connectivity check and the content
        // resolver that loads images.
        this.context=context;
    }
    /**
     * Hilo obtener obras
     */
    private void getObrasThread(String user_id) {
        StringBuffer stringBuffer = new StringBuffer("");
        String urlString;
        BufferedReader bufferedReader = null;
        urlString = new StringBuilder().append(Globals.URL).append(Globals.obrasURL).toString();
        // Uri.encode keeps characters such as spaces or '&' in the id from breaking the query
        // string.
        urlString = new StringBuilder().append(urlString).append("?user_id=").
                append(Uri.encode(user_id)).toString();
        try {
            URL url = new URL(urlString);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestProperty("User-Agent", "");
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            // HttpURLConnection throws IOException here for error status codes, which ends up in
            // the catch below.
            InputStream inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            // readLine drops line terminators, so the stored JSON is the body with its lines
            // joined and no newlines.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufferedReader.close();
            obrasJSON = stringBuffer.toString();
        } catch (IOException e) {
            // Failures are only logged, and obrasJSON is not assigned on this path.
            e.printStackTrace();
        }
    }
    /**
     * Obtiene las obras del origen de datos accediendo por red
     * @return Retorna la lista de obras
     */
    public List<Obra> getAllObrasNetwork(int tipo, int material) {
        List<Obra> externo = new ArrayList<>();
        List<Obra> obras = new ArrayList<>();
        String user_id;
        //Obtain parms
        SharedPreferences prefs = context.getSharedPreferences("ClubClimaver", Context.MODE_PRIVATE);
        // With no stored login the id is the empty string and the request is sent with an empty
        // user_id.
        user_id = prefs.getString("userId","");
        //Obtain JSON from network
        if (ConectivityUtils.isNetworkAvailable(context)) {
            // Start followed at once by join runs the request off the calling thread while still
            // making this method synchronous for its caller.
            Thread hilo = new Thread() {
                public void run() {
                    synchronized (this) {
                        getObrasThread(user_id);
                    }   // Fin_Synchronized
                }
            };
            hilo.start();
            try {
                hilo.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }

            // Parsing is skipped when nothing was stored or when the server body is the literal
            // text null.
            if (obrasJSON != null && !obrasJSON.equalsIgnoreCase("null")) {
                Gson gson = new Gson();
                Type tipoLista = new TypeToken<List<Obra>>() {}.getType();
                externo = gson.fromJson(obrasJSON,tipoLista);
            }
        }//fin network available
        //Filtro por tipo y material
        for (Obra obra: externo){
            // Both fields must match: with tipo 2 and material 5, an obra (2,5) is kept and one
            // with (2,3) is dropped.
            if ((obra.getId_tipo()==tipo)&&(obra.getId_material()==material)){
                obras.add(obra);
            }
        }
        // Without network or a parsable body the result is an empty list, not null.
        return obras;
    }
    /**
     * Envía al servidor los datos de una obra
     * @param obra
     */
    private void setObraThread(Obra obra, String userId){
        String urlString;
        urlString = new StringBuilder().append(Globals.URL).append(Globals.altaObraURL).toString();
        //Creación del mapa con los parametros a enviar
        HashMap<String, String> postDataParams = new HashMap<String, String>();
        // Map keys are the form field names the alta endpoint receives.
        postDataParams.put("user_id",userId);
        postDataParams.put("nombre_obra",obra.getNombre());
        postDataParams.put("id_tipo",String.valueOf(obra.getId_tipo()));
        postDataParams.put("id_material",String.valueOf(obra.getId_material()));
        postDataParams.put("cantidad",String.valueOf(obra.getCantidad()));
        // An id of -1 leaves the id field out of the request.
        if(obra.getId()!=-1) {
            postDataParams.put("id", String.valueOf(obra.getId()));
        }
        //Las imagenes las incluimos en Bitmap en caso de que no sea nula
        Bitmap image;
        // Only values starting with "file:" are loaded and sent, and any other image value is left
        // out of the form.
        if((obra.getImg1()!=null) && (obra.getImg1().startsWith(("file:")))){
            try {
                // A load failure sets image to null, so the field is simply omitted.
                image = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        Uri.parse(obra.getImg1()));
            }catch (IOException e){
                image = null;
            }
            if(image!=null) {
                // Width is fixed at 450 and height keeps the aspect ratio: a 1200x900 photo has
                // ratio 1.333, giving 450/1.333 = 337.5, truncated to 337.
                image = Bitmap.createScaledBitmap(image, 450,
                        (int)(450.0F/((float) image.getWidth() /image.getHeight())),true);
                // The field holds the scaled bitmap as Base64 of a quality-50 JPEG.
                postDataParams.put("img1",getStringImage(image));
            }
        }//fin if img1 no nulo
        // Same load, scale and encode steps as img1, for the second image.
        if((obra.getImg2()!=null) && (obra.getImg2().startsWith(("file:")))){
            try {
                image = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        Uri.parse(obra.getImg2()));
            }catch (IOException e){
                image = null;
            }
            if(image!=null) {
                image = Bitmap.createScaledBitmap(image, 450,
                        (int)(450.0F/((float) image.getWidth() /image.getHeight())),true);
                postDataParams.put("img2", getStringImage(image));
            }
        }//fin if img2 no nulo
        // Same steps again for the third image.
        if((obra.getImg3()!=null) && (obra.getImg3().startsWith(("file:")))){
            try {
                image = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        Uri.parse(obra.getImg3()));
            }catch (IOException e){
                image = null;
            }
            if(image!=null) {
                image = Bitmap.createScaledBitmap(image, 450,
                        (int)(450.0F/((float) image.getWidth() /image.getHeight())),true);
                postDataParams.put("img3", getStringImage(image));
            }//fin if img3 distinto de null
        }
        // Same steps for the fourth image.
        if((obra.getImg4()!=null) && (obra.getImg4().startsWith(("file:")))){
            try {
                image = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        Uri.parse(obra.getImg4()));
            }catch (IOException e){
                image=null;
            }
            if(image!=null) {
                image = Bitmap.createScaledBitmap(image, 450,
                        (int)(450.0F/((float) image.getWidth() /image.getHeight())),true);
                postDataParams.put("img4", getStringImage(image));
            }//fin imagen numero 4
        }
        // Stored in the field that setObra returns after its join.
        setObraRdo=sendPostRequest(urlString,postDataParams);
    }
    /**
     * Función que devuelve una cadena con los parametros pasados
     * @param params
     * @throws UnsupportedEncodingException
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
        // Builds key=value pairs joined by '&', with key and value each URL-encoded as UTF-8, so
        // {"a":"x y"} becomes "a=x+y".
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // HashMap iteration order is unspecified, so parameter order in the body can vary between
        // calls.
        for(Map.Entry<String, String> entry : params.entrySet()){
            // The first flag puts '&' only between pairs, never before the first one.
            if (first) first =false;
            else result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
    /**
     * Función que envía el post a la url y devuelve la primera línea de la respuesta
     * @param requestURL
     * @param postDataParams
     */
    private String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        URL url;
        // "no" is what the caller gets when any exception occurs before a response is read.
        String response="no";
        try {
            url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The body must be written and closed before getResponseCode, because reading the code
            // completes the request.
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            os.close();
            int responseCode=conn.getResponseCode();
            // Only a 200 reply is read, and only its first line, and an empty body makes readLine
            // return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                response=br.readLine();
                br.close();
            }
            else {
                // Any other status code returns this fixed text instead of the body.
                response="Error Registering";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    /**
     * Gestión del alta de obra
     * @param obra
     * @return Devuelve la respuesta del servidor, o "no" si no hay red o falla el envío
     */
    public String setObra(Obra obra){
        // Reset so that the result is "no" when there is no network and the worker never runs.
        setObraRdo ="no";
        String user_id;
        //Sacamos las preferencias
        SharedPreferences prefs = context.getSharedPreferences("ClubClimaver", Context.MODE_PRIVATE);
        user_id = prefs.getString("userId","");
        //actualizamos la red
        if (ConectivityUtils.isNetworkAvailable(context)) {
            // Same start-then-join pattern as the fetch, so the caller waits for the post to
            // finish.
            Thread hilo = new Thread() {
                public void run() {
                    synchronized (this) {
                        setObraThread(obra, user_id);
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
        // The server's first line, "Error Registering", null or "no", as set along the paths
        // above.
        return setObraRdo;
    }
    /**
     * Subrutinas necesarias
     */
    //Obtiene la imagen en formato string
    private String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 trades image detail for a smaller request body.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks in the output, and these are URL-encoded with the
        // rest of the value in the form.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

}//end class ObrasAccess
