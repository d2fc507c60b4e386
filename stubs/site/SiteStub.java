// Stand-in for the crawled site: pages of actors and of their films, from lines of
// "actor name<TAB>film title". Start: java stubs/site/SiteStub.java <data file> <port>
package site;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class SiteStub {

    public static HttpServer start(String dataFile, int port) throws IOException {
        // Items of every paged list by its path: "/actresses", "/star/K".
        Map<String, List<String>> lists = new HashMap<>();
        Map<String, String> stars = new HashMap<>();
        List<String> actors = new ArrayList<>();
        lists.put("/actresses", actors);
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            String star = stars.computeIfAbsent(f[0], name -> {
                actors.add("<a class=\"avatar-box\" href=\"/star/" + (actors.size() + 1) + "\"><span>" + name + "</span></a>");
                return "/star/" + actors.size();
            });
            List<String> films = lists.computeIfAbsent(star, k -> new ArrayList<>());
            films.add("<a class=\"movie-box\" href=\"" + star.replace("star", "film") + "/" + films.size() + "\">" + f[1] + "</a>");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int slash = path.lastIndexOf('/');
            List<String> items = lists.get(path.substring(0, slash));
            int n = path.matches(".*/\\d{1,9}") ? Integer.parseInt(path.substring(slash + 1)) : 0;
            if (items == null || n < 1 || n * 2 - 2 >= items.size()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String page = String.join("\n", items.subList(n * 2 - 2, Math.min(n * 2, items.size())));
                if (n * 2 < items.size()) {
                    page += "\n<a id=\"next\" href=\"" + path.substring(0, slash + 1) + (n + 1) + "\">next</a>";
                }
                byte[] body = page.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]));
    }
}
