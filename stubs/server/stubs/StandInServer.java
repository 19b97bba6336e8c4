// Stand-in for the recipe site and the ads settings service, which can't be reached from here. It serves
// the recipes of recipes.txt as search pages (paged, on both country paths) and recipe pages in the markup
// that CloudDataSource reads, cake.png as every image, and POST /setting as {"force_ads": N} from a
// settings file. Run it from the project's root: java stubs/server/stubs/StandInServer.java PORT
package stubs;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StandInServer {
    static final String DIR = "stubs/server/";
    static final int PAGE_SIZE = 4;

    /** Starts the server on the port (0: any free one); the settings file is read at each request. */
    public static HttpServer start(int port, Path settings) throws IOException {
        List<String[]> recipes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + "recipes.txt"))) {
            if (!line.startsWith("#")) {
                recipes.add(line.split("\\|"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            StringBuilder html = new StringBuilder("<html><body>");
            if (parts.length == 4 && (parts[1] + parts[2]).matches("ussearch|idcari")) {
                String query = parts[3].toLowerCase();
                String pageParam = exchange.getRequestURI().getQuery();
                int page = Integer.parseInt(pageParam.substring(pageParam.indexOf("page=") + 5));
                List<Integer> found = new ArrayList<>();
                for (int i = 0; i < recipes.size(); i++) {
                    if (recipes.get(i)[0].toLowerCase().contains(query)) {
                        found.add(i);
                    }
                }
                html.append("<ul>");
                int from = Math.min((page - 1) * PAGE_SIZE, found.size());
                for (int i : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
                    html.append("<li class=\"ranked-list__item\"><a href=\"/recipes/").append(i)
                            .append("\"><img src=\"").append(images).append(i).append(".png\">")
                            .append("<span class=\"recipe-title\">").append(recipes.get(i)[0]).append("</span></a></li>");
                }
                send(exchange, 200, "text/html", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && parts[1].equals("recipes") && parts[2].matches("\\d+")
                    && Integer.parseInt(parts[2]) < recipes.size()) {
                String[] recipe = recipes.get(Integer.parseInt(parts[2]));
                html.append("<h1>").append(recipe[0]).append("</h1><div class=\"tofu_image\"><img src=\"")
                        .append(images).append(parts[2]).append(".png\"></div><ul class=\"ingredient-list__contents\">");
                for (String ingredient : recipe[1].split(";")) {
                    html.append("<li>").append(ingredient).append("</li>");
                }
                html.append("</ul><ol class=\"numbered-list\">");
                for (String step : recipe[2].split(";")) {
                    html.append("<li><p class=\"step__text\">").append(step).append("</p></li>");
                }
                send(exchange, 200, "text/html", html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && parts[1].equals("images")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "cake.png")));
            } else if (exchange.getRequestMethod().equals("POST") && parts.length == 2 && parts[1].equals("setting")) {
                String packageName = "";
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (field.startsWith("packageName=")) {
                        packageName = URLDecoder.decode(field.substring(12), "UTF-8");
                    }
                }
                Properties forceAds = new Properties();
                forceAds.load(Files.newBufferedReader(settings));
                String json = "{\"force_ads\": " + forceAds.getProperty(packageName, "0").trim() + "}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path settings = Paths.get(args.length > 1 ? args[1] : DIR + "settings.properties");
        HttpServer server = start(Integer.parseInt(args[0]), settings);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
