// Stand-in for the app's API server (a game's server) on this machine: serves pages of works.tsv (id, name,
// screen name, "popular"), takes feedback and prints each request.
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ApiServer {

    static final int PAGE_SIZE = 12;

    public static HttpServer start(int port) throws IOException {
        List<Map<String, String>> works = new ArrayList<>();
        List<Map<String, String>> popularWorks = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/apiserver/works.tsv"))) {
            String[] fields = line.split("\t");
            Map<String, String> work = new HashMap<>();
            work.put("idStr", fields[0]);
            work.put("name", fields[1]);
            work.put("screenName", fields[2]);
            work.put("imageUrl", "http://localhost:" + port + "/images/" + fields[0] + ".png");
            (fields.length > 3 ? popularWorks : works).add(work);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            Scanner body = new Scanner(exchange.getRequestBody()).useDelimiter("\\A");
            System.out.println("api server: " + request + " " + (body.hasNext() ? body.next() : ""));
            Object response = request.equals("POST /feedback") ? "" : null;
            if (request.equals("GET /works/popular")) {
                response = popularWorks;
            } else if (request.startsWith("GET /works?offset=")) {
                int offset = Math.min(Integer.parseInt(request.substring(18)), works.size());
                response = works.subList(offset, Math.min(offset + PAGE_SIZE, works.size()));
            }
            byte[] json = response instanceof List ? new Gson().toJson(response).getBytes("UTF-8") : new byte[0];
            exchange.sendResponseHeaders(response == null ? 404 : 200, json.length == 0 ? -1 : json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        return server;
    }
}
