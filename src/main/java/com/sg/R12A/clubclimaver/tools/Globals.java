package com.sg.R12A.clubclimaver.tools;

/**
 * Direcciones del servidor del club. URL es la base (termina en "/") a la que se añaden las
 * rutas; MainActivity.showURLDialog() la cambia.
 */
public class Globals {
    public static String URL = "http://localhost:8080/";

    public static String noticiasURL = "noticias.php";
    public static String encuestasURL = "encuestas.php";
    public static String participaEncuestasURL = "participaEncuesta.php";
    public static String obrasURL = "obras.php";
    public static String altaObraURL = "altaObra.php";
    public static String loginUsuariosURL = "loginUsuarios.php";
    // %FECHA% se sustituye por la fecha del día (yyyy-MM-dd)
    public static String beaconURL = "beacons.php?fecha=%FECHA%";
    public static String imagenObraURL = "imagenes/obras/";
    public static String imagenNoticiaURL = "imagenes/noticias/";
    public static String urlAltaUsuario = "altaUsuario.html";

    // Direcciones completas de la zona multimedia
    public static String urlApps = URL + "multimedia/apps.html";
    public static String urlVideos = URL + "multimedia/videos.html";
    public static String urlManuales = URL + "multimedia/manuales.html";
}
