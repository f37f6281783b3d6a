/* Stand-in for the app's web server: GET /home_pkg?pkg=P and GET /theme_list?type=N, from a data file. */
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.StringJoiner;

public class AppServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, "stubs/server-data.tsv");
    }

    /** Data lines, tab-separated: "home", theme package, launcher package; or type, title, url. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(dataFile));
        HttpHandler handler = exchange -> {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            boolean home = exchange.getRequestURI().getPath().equals("/home_pkg");
            StringJoiner json = new StringJoiner(",", home ? "{" : "[", home ? "}" : "]");
            for (String line : lines) {
                String[] row = line.split("\t");
                if (home && row[0].equals("home") && query.contains("&pkg=" + row[1] + "&")) {
                    json.add("\"pkg\":" + JSONObject.quote(row[2]));
                } else if (!home && query.contains("&type=" + row[0] + "&")) {
                    json.add("{\"title\":" + JSONObject.quote(row[1]) + ",\"url\":" + JSONObject.quote(row[2]) + "}");
                }
            }
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/home_pkg", handler);
        server.createContext("/theme_list", handler);
        server.start();
        return server;
    }
}
