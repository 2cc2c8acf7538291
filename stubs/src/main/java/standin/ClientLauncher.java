// The stand-in host's client launcher: loads the mod through the stand-in loader (main and client
// entrypoints), opens the title screen, prints the current screen's text after each frame in which it changed,
// and reads "click LABEL" (press a button) and "quit" from standard input. The game directory is the argument
// (default: the working directory).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class ClientLauncher {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().launch(Path.of(args.length > 0 ? args[0] : "."), "main", "client");
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gui.setScreen(new TitleScreen());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
        }, "Input reader");
        reader.setDaemon(true);
        reader.start();
        while (minecraft.isRunning()) {
            for (String line; (line = lines.poll()) != null; ) {
                line = line.trim();
                Screen screen = minecraft.gui.screen();
                if (line.equals("quit")) minecraft.stop();
                else if (line.startsWith("click ") && screen != null && screen.click(line.substring(6))) continue;
                else if (!line.isEmpty()) System.out.println("[Client] Unknown input (click LABEL, quit): " + line);
            }
            minecraft.runAllTasks();
            minecraft.showScreen();
            Thread.sleep(50);
        }
        System.out.println("[Client] Stopped.");
        System.exit(0);
    }
}
