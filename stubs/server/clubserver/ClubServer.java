package clubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the club's web server, which can't be had: a small working replacement that answers
 * the paths of the app's Globals from data files in one folder, and writes votes and works there.
 * usuarios.json (user_id, password, id), noticias.json, encuestas.json, votos.json, obras.json,
 * beacons.json, and any other file (images, pages) by its path. JSON field names are the app's.
 * Start: java -cp GSON_JAR stubs/server/clubserver/ClubServer.java PORT DATA_FOLDER
 */
public class ClubServer {
    private final Path datos;

    private ClubServer(Path datos) {
        this.datos = datos;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Club server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server on this port (0: a free one) of the loopback address. */
    public static HttpServer start(int port, Path datos) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ClubServer club = new ClubServer(datos);
        server.createContext("/", club::atender);
        server.start();
        return server;
    }

    private synchronized void atender(HttpExchange exchange) throws IOException {
        String ruta = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> p = parametros(exchange.getRequestURI().getRawQuery());
        Map<String, String> cuerpo = parametros(exchange.getRequestMethod().equals("POST")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null);
        p.putAll(cuerpo);
        switch (ruta) {
            case "loginUsuarios.php":
                // The password is taken from a POST body only, never from the URL
                responder(exchange, login(p.get("user_id"), cuerpo.get("password")));
                break;
            case "noticias.php":
                responder(exchange, listaONo(leer("noticias.json")));
                break;
            case "encuestas.php":
                responder(exchange, listaONo(leer("encuestas.json")));
                break;
            case "participaEncuesta.php":
                responder(exchange, votar(p));
                break;
            case "obras.php":
                responder(exchange, obras(p.get("user_id")));
                break;
            case "altaObra.php":
                responder(exchange, guardarObra(p));
                break;
            case "beacons.php":
                responder(exchange, listaONo(leer("beacons.json")));
                break;
            default:
                Path fichero = datos.resolve(ruta).normalize();
                if (!ruta.isEmpty() && fichero.startsWith(datos.normalize()) && Files.isRegularFile(fichero)) {
                    enviar(exchange, 200, Files.readAllBytes(fichero));
                } else {
                    enviar(exchange, 404, "no".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private String login(String userId, String password) throws IOException {
        for (JsonElement e : leer("usuarios.json")) {
            JsonObject usuario = e.getAsJsonObject().deepCopy();
            if (usuario.get("user_id").getAsString().equals(userId)
                    && usuario.remove("password").getAsString().equals(password)) {
                return usuario.toString();
            }
        }
        return "no";
    }

    private String votar(Map<String, String> p) throws IOException {
        String opcion = p.getOrDefault("opcion", "");
        if (!opcion.matches("[1-4]")) {
            return "no";
        }
        for (JsonElement e : leer("encuestas.json")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id_encuesta"))) {
                JsonArray votos = leer("votos.json");
                JsonObject voto = new JsonObject();
                voto.addProperty("id_encuesta", Integer.parseInt(p.get("id_encuesta")));
                voto.addProperty("user_id", p.get("user_id"));
                voto.addProperty("opcion", Integer.parseInt(opcion));
                votos.add(voto);
                escribir("votos.json", votos);
                return "Gracias por participar.";
            }
        }
        return "no";
    }

    private String obras(String userId) throws IOException {
        JsonArray suyas = new JsonArray();
        for (JsonElement e : leer("obras.json")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                suyas.add(e);
            }
        }
        return suyas.size() == 0 ? "null" : suyas.toString();
    }

    private String guardarObra(Map<String, String> p) throws IOException {
        for (String campo : new String[]{"user_id", "nombre_obra", "id_tipo", "id_material", "cantidad"}) {
            if (p.get(campo) == null || p.get(campo).isEmpty()) {
                return "no";
            }
        }
        JsonArray obras = leer("obras.json");
        JsonObject obra = null;
        int id = 0;
        for (JsonElement e : obras) {
            JsonObject o = e.getAsJsonObject();
            id = Math.max(id, o.get("id").getAsInt());
            if (o.get("id").getAsString().equals(p.get("id")) && o.get("user_id").getAsString().equals(p.get("user_id"))) {
                obra = o;
            }
        }
        if (obra == null) {
            if (p.containsKey("id")) {
                return "no";
            }
            obra = new JsonObject();
            obra.addProperty("id", id + 1);
            obra.addProperty("user_id", p.get("user_id"));
            for (int i = 1; i <= 4; i++) {
                obra.addProperty("img" + i, "");
            }
            obras.add(obra);
        }
        obra.addProperty("nombre", p.get("nombre_obra"));
        obra.addProperty("id_tipo", Integer.parseInt(p.get("id_tipo")));
        obra.addProperty("id_material", Integer.parseInt(p.get("id_material")));
        obra.addProperty("cantidad", Integer.parseInt(p.get("cantidad")));
        obra.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        for (int i = 1; i <= 4; i++) {
            String imagen = p.get("img" + i);
            if (imagen != null) {
                String nombre = obra.get("id").getAsInt() + "_" + i + ".jpg";
                Path fichero = datos.resolve("imagenes/obras").resolve(nombre);
                Files.createDirectories(fichero.getParent());
                Files.write(fichero, Base64.getMimeDecoder().decode(imagen));
                obra.addProperty("img" + i, nombre);
            }
        }
        escribir("obras.json", obras);
        return "Obra guardada.";
    }

    private static String listaONo(JsonArray lista) {
        return lista.size() == 0 ? "no" : lista.toString();
    }

    private JsonArray leer(String nombre) throws IOException {
        Path fichero = datos.resolve(nombre);
        if (!Files.exists(fichero)) {
            return new JsonArray();
        }
        return JsonParser.parseString(Files.readString(fichero)).getAsJsonArray();
    }

    private void escribir(String nombre, JsonArray lista) throws IOException {
        Files.writeString(datos.resolve(nombre), new Gson().toJson(lista));
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    p.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static void responder(HttpExchange exchange, String texto) throws IOException {
        enviar(exchange, 200, texto.getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange exchange, int estado, byte[] cuerpo) throws IOException {
        exchange.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
