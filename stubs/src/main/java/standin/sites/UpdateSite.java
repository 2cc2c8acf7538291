// Stand-in for the mod's update site: the latest-version JSON and the jar it points at.
package standin.sites;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateSite {
    private final HttpServer server;
    private final String latest;
    private final String jarPath;
    private final Path jarFile;

    public UpdateSite(int port, String version, String mcVersion, Path jarFile) throws IOException {
        this.jarFile = jarFile;
        jarPath = "files/" + jarFile.getFileName();
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.addProperty("mc_version", mcVersion);
        o.addProperty("url", jarPath);
        latest = o.toString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        boolean get = ex.getRequestMethod().equals("GET");
        if (get && path.equals("/wiki/downloads/lockout-fabric/latest")) {
            byte[] bytes = latest.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } else if (get && path.equals("/" + jarPath)) {
            ex.getResponseHeaders().set("Content-Type", "application/java-archive");
            ex.sendResponseHeaders(status, Files.size(jarFile));
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(jarFile, out);
            }
        } else {
            status = 404;
            ex.sendResponseHeaders(status, -1);
            ex.close();
        }
        System.out.println(ex.getRequestMethod() + " " + path + " " + status);
    }

    public static void main(String[] args) throws IOException {
        UpdateSite site = new UpdateSite(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
        site.start();
        System.out.println("Update site listening on http://127.0.0.1:" + site.getPort() + "/");
    }
}
