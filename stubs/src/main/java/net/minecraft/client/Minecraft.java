// Stand-in for Minecraft's client (Minecraft): the current screen, the options, the client player being
// served, a running flag and the tasks handed to the client thread (the thread that made it), which runs them
// each frame. Instead of drawing, the screen's text is printed whenever it changes.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    private volatile boolean running = true;
    private String shown = "";
    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == clientThread;
    }

    /** Runs the task on the client thread's next frame. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The start of a frame: the tasks handed to the client thread. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Runs client code as the given player's client (the console hosts several). */
    public synchronized void runAs(LocalPlayer player, Runnable task) {
        LocalPlayer previous = this.player;
        this.player = player;
        try {
            task.run();
        } finally {
            this.player = previous;
        }
    }

    /** One frame of the current screen as text. */
    public synchronized String screenText() {
        Screen screen = gui.screen();
        if (screen == null) return "";
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return "== " + screen.getTitle().getString() + " ==\n" + graphics.text();
    }

    /** Prints the current screen when its text changed since it was last printed. */
    public synchronized void showScreen() {
        String text = screenText();
        if (text.equals(shown)) return;
        shown = text;
        String prefix = player == null ? "" : "[" + player.getName() + "'s screen] ";
        for (String line : text.split("\n")) System.out.println(prefix + line);
    }
}
