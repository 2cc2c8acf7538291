// Stand-in for Minecraft's GameProfileArgument: a player name, resolved to the online player's profile.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<NameAndId> getGameProfiles(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    @Override
    public Result parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player name", reader.getString(), start);
        return source -> {
            // Only online players, found by name, here; Minecraft also takes entity selectors and
            // the names of known offline profiles.
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(name);
            if (player == null) throw new CommandSyntaxException("Unknown player: " + name);
            return List.of(player.nameAndId());
        };
    }

    public interface Result {
        Collection<NameAndId> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }
}
