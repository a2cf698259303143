/*
 * Stand-in for the game's level server (the real one is not to be had here): a small HTTP server on this machine
 * that serves the level files kept beside it in levels/ at the addresses AppConstants builds:
 *   /levels?app=<package>            the level list (levels.xml, its covers pointing back at this server)
 *   /level?app=<package>&id=<N>      the zip of level N
 *   /covers/<file>                   a level's cover
 * Start it from the project's root: java stubs/levelserver/LevelServer.java [port]   (8089 by default)
 */
package levelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LevelServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    private final File levelsDir;

    private LevelServer(int port, File levelsDir) throws IOException {
        this.levelsDir = levelsDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static LevelServer start(int port, File levelsDir) throws IOException {
        LevelServer levelServer = new LevelServer(port, levelsDir);
        levelServer.server.start();
        return levelServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        File file = null;
        byte[] body = null;
        if (path.equals("/levels")) {
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            String list = new String(Files.readAllBytes(new File(levelsDir, "levels.xml").toPath()), StandardCharsets.UTF_8);
            body = list.replace("{server}", base).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/level")) {
            String id = parameter(query, "id");
            if (id != null && id.matches("\\d+")) {
                file = new File(levelsDir, "level" + id);
            }
        } else if (path.startsWith("/covers/")) {
            String name = path.substring("/covers/".length());
            if (name.matches("level\\d+_cover\\.\\w+")) {
                file = new File(levelsDir, name);
            }
        }
        if (body == null && file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File("stubs/levelserver/levels"));
        System.out.println("Level server listening on http://localhost:" + port + "/");
    }
}
