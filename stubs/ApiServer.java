// Stand-in for the app's backend, which can't be had here: a small working replacement that serves
// the calls of com.teldarix.API.ApiInterface, computing each answer from stubs/api-data.txt.
// Run from the project root: java stubs/ApiServer.java [port], 8080 by default, on this machine only.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class ApiServer {

    private static final List<String[]> records = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/api-data.txt")))
            if (!line.startsWith("#"))
                records.add(line.split(" "));

        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String json;
            String[] found;
            if (path.equals("/login"))
                json = (found = find("user", field(request, "email"))) == null || !found[2].equals(field(request, "password"))
                        ? "{\"status\":401,\"message\":\"Wrong email or password\"}"
                        : "{\"status\":200,\"data\":{\"role\":{\"name\":\"" + found[3] + "\"},\"enabled\":" + found[4]
                        + ",\"profile\":{\"status\":\"" + found[5] + "\"}}}";
            else if (path.startsWith("/guest/stations/"))
                json = (found = find("station", path.substring("/guest/stations/".length()))) == null
                        ? "{\"status\":404,\"message\":\"Station id does not exist\"}"
                        : "{\"status\":200,\"data\":{\"stationId\":" + found[2] + "}}";
            else
                json = (found = find("session", query.replaceFirst(".*deviceToken=([^&]*).*", "$1"))) == null
                        ? "{\"status\":404,\"message\":\"No charging session\"}"
                        : "{\"status\":200,\"data\":{\"status\":\"" + found[2] + "\"}}";

            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("API stand-in at http://localhost:" + port + "/");
    }

    private static String[] find(String kind, String key) {
        for (String[] record : records)
            if (record[0].equals(kind) && record[1].equals(key))
                return record;
        return null;
    }

    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
