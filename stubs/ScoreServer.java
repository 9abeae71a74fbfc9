/*
 * Stand-in for the game's score server, for trying the online table on this machine.
 * GET /scores?name=N&score=S files a score; every GET /scores answers "YES" (or "NO" when the
 * name or score given is unfit) and then the ten best scores kept so far as "name<TAB>score"
 * lines, best first. Scores are kept in memory until it stops.
 * Start: java stubs/ScoreServer.java 8642   (the descriptor's Score-Url points here)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    private final List<String[]> scores = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/scores", new ScoreServer()::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Score server on http://127.0.0.1:" + port + "/scores");
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String name = null, score = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
            if (kv[0].equals("name")) name = value;
            if (kv[0].equals("score")) score = value;
        }
        String status = "YES";
        if (name != null || score != null) {
            if (name != null && name.matches("[^\t\r\n]+") && score != null && score.matches("\\d{1,18}")) {
                // After every equal or higher score, so earlier scores keep their place on a tie.
                int at = 0;
                while (at < scores.size() && Long.parseLong(scores.get(at)[1]) >= Long.parseLong(score)) at++;
                scores.add(at, new String[] {name, String.valueOf(Long.parseLong(score))});
            } else {
                status = "NO";
            }
        }
        StringBuilder reply = new StringBuilder(status).append('\n');
        for (int i = 0; i < scores.size() && i < 10; i++) {
            reply.append(scores.get(i)[0]).append('\t').append(scores.get(i)[1]).append('\n');
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
