// Stand-in for Minecraft's GuiGraphicsExtractor: collects a frame's text by position, so a screen can be shown
// as lines of text (items on one row are joined with " | "). Fills are not shown.
package net.minecraft.client.gui;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class GuiGraphicsExtractor {
    private final Map<Integer, Map<Integer, String>> rows = new TreeMap<>();

    public void centeredText(Font font, String text, int x, int y, int color) {
        rows.computeIfAbsent(y, k -> new TreeMap<>()).merge(x, text, (a, b) -> a + " " + b);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public String text() {
        return rows.values().stream().map(row -> String.join(" | ", row.values())).collect(Collectors.joining("\n"));
    }
}
