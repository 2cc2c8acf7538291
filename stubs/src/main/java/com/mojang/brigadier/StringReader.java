// Stand-in for brigadier's StringReader.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public String readUnquotedString() {
        int start = cursor;
        // Accepts any Unicode letter or digit, whereas brigadier accepts only ASCII ones.
        for (char c; cursor < string.length() && (Character.isLetterOrDigit(c = string.charAt(cursor)) || "_-.+".indexOf(c) >= 0); ) cursor++;
        return string.substring(start, cursor);
    }
}
