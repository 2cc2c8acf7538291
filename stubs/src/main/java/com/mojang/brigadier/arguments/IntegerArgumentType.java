// Stand-in for brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    /**
     * On failure the reader's cursor stays past the text read, whereas brigadier moves it back to
     * the start.
     */
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString(), error;
        try {
            int value = Integer.parseInt(text);
            if (value >= min && value <= max) return value;
            error = "Integer must not be " + (value < min ? "less than " + min : "more than " + max) + ", found " + value;
        } catch (NumberFormatException e) {
            error = "Invalid integer '" + text + "'";
        }
        throw new CommandSyntaxException(error, reader.getString(), start);
    }
}
