package com.zenralia.lockout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.IntConsumer;

import net.fabricmc.loader.api.FabricLoader;

public class Utility {
    /** One number that orders versions: 1.10.0 comes after 1.9.2; what follows a '+' or '-' is ignored. */
    public static int parseVersionNumber(String version) {
        String[] parts = version.split("[+-]")[0].split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        return number;
    }

    /**
     * Downloads the update into the game folder's mods/, reporting 0 to 100. A failed download throws and leaves
     * mods/ as it was; after a good one, the jar this code runs from (when it lies in mods/) goes when the game stops.
     */
    public static void downloadUpdate(String url, IntConsumer progress) throws IOException, InterruptedException, URISyntaxException {
        Path mods = FabricLoader.getInstance().getGameDir().resolve("mods");
        Path target = mods.resolve(url.substring(url.lastIndexOf('/') + 1));
        Path part = Files.createTempFile("lockout-update", ".jar");
        try {
            progress.accept(0);
            HttpResponse<InputStream> response = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() != 200) throw new IOException("Download failed: HTTP " + response.statusCode() + " for " + url);
            long length = response.headers().firstValueAsLong("Content-Length").orElse(-1);
            long done = 0;
            try (InputStream in = response.body(); OutputStream out = Files.newOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) progress.accept((int) (done * 100 / length));
                }
            }
            if (length >= 0 && done != length) throw new IOException("Download incomplete: " + done + " of " + length + " bytes");
            Files.createDirectories(mods);
            Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
            progress.accept(100);
        } finally {
            Files.deleteIfExists(part);
        }
        Path running = Path.of(Utility.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toAbsolutePath();
        if (mods.toAbsolutePath().equals(running.getParent()) && !running.equals(target.toAbsolutePath())) running.toFile().deleteOnExit();
    }

    /** The mod's language file from its resources, or null. */
    public static String retrieveLangMap() {
        try (InputStream in = Utility.class.getResourceAsStream("/assets/lockout/lang/en_us.json")) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
