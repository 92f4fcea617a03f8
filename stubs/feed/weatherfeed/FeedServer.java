/*
 * Stand-in for the weather feed that Factory asks (its server can't be had here): a JDK HTTP server
 * on loopback that decodes the GBK city and the day from Factory's request and answers, from
 * stubs/feed/forecast.tsv, the feed's XML with one <Weather> record, or with none for a city or day
 * that the file does not hold.
 */
package weatherfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServer {

    private static HttpServer server;
    private static int port;

    /**
     * Starts the feed unless it runs already, on the port it had before if it ran, and points
     * Factory at it through the weather.url property, which Factory reads when it is loaded.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/feed/forecast.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/xml.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "GBK") : "");
                }
                String[] tags = rows.get(0);
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Profiles>\n");
                for (String[] row : rows.subList(1, rows.size())) {
                    if (row[0].equals(query.get("city")) && row[1].equals(query.get("day"))) {
                        xml.append("<Weather>\n");
                        for (int i = 0; i < tags.length; i++) {
                            if (i != 1) {
                                xml.append('<').append(tags[i]).append('>').append(row[i])
                                        .append("</").append(tags[i]).append(">\n");
                            }
                        }
                        xml.append("</Weather>\n");
                    }
                }
                byte[] body = xml.append("</Profiles>\n").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("weather.url", "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/xml.php?city=");
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }
}
