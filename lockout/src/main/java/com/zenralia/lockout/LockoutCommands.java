/*
 * Registers the mod's slash commands with Brigadier through Fabric's registration callback and
 * links each command path to a LockoutServer handler. It also holds the suggestion providers and
 * the config schema those commands use. Most trees are built node by node and joined with
 * addChild, and the config command uses the fluent then chain. Only leaf nodes carry executes, so
 * the dispatcher rejects a path that stops early. ConfigOptionSchema.ENTRIES is an
 * insertion-ordered registry filled once in a static block, and it feeds the LockoutConfig
 * suggestions. executeCommand runs any command string as the server's own source.
 */
package com.zenralia.lockout;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.zenralia.lockout.server.LockoutServer;
import com.zenralia.lockout.tweaks.ChatManager;
import com.zenralia.lockout.util.PlayerSuggestionProvider;
import com.zenralia.lockout.util.TeamSuggestionProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.server.MinecraftServer;

public class LockoutCommands{

    /**
     * Only registers a listener. The whole tree below is built each time Fabric fires the event
     * and hands over a dispatcher, so nothing exists until that happens.
     */
    public static void registerCommands(){

        CommandRegistrationCallback.EVENT.register((dispatcher,buildContext,selection) -> {
            //Lockout
            LiteralCommandNode<CommandSourceStack> lockout = Commands.literal("lockout").requires(LockoutInitializer.PERMISSIONS).build();
            // The literal nodes have no executes of their own, so /lockout or /lockout teams on
            // its own fails as an incomplete command. The requires gate sits on the lockout root,
            // and Brigadier checks it before it descends into these children.
            LiteralCommandNode<CommandSourceStack> teams = Commands.literal("teams").build();
            LiteralCommandNode<CommandSourceStack> players = Commands.literal("players").build();
            // greedyString takes the rest of the input, spaces included, so all team names arrive
            // as one string and nothing can follow this argument. Both leaves share
            // lockoutCommandLogic, so any difference between the teams and players paths can only
            // come from what that handler reads out of the context.
            ArgumentCommandNode<CommandSourceStack, String> team_list = Commands.argument("team names", StringArgumentType.greedyString()).suggests(new TeamSuggestionProvider()).executes(LockoutServer::lockoutCommandLogic).build();
            ArgumentCommandNode<CommandSourceStack, String> player_list = Commands.argument("player names", StringArgumentType.greedyString()).suggests(new PlayerSuggestionProvider()).executes(LockoutServer::lockoutCommandLogic).build();
            // The root gets the node before its children are linked, which still works because
            // addChild stores the node object itself. Children added to it afterwards are
            // reachable through the root.
            dispatcher.getRoot().addChild(lockout);
            lockout.addChild(teams);
            lockout.addChild(players);
            teams.addChild(team_list);
            players.addChild(player_list);

            //Blackout
            LiteralCommandNode<CommandSourceStack> blackout = Commands.literal("blackout").requires(LockoutInitializer.PERMISSIONS).build();
            // Blackout's team branch uses the singular literal "team" and the argument name "team
            // name", unlike lockout's "teams". The players branch mirrors lockout's, and both
            // leaves route to blackoutCommandLogic.
            LiteralCommandNode<CommandSourceStack> blackoutTeams = Commands.literal("team").build();
            LiteralCommandNode<CommandSourceStack> blackoutPlayers = Commands.literal("players").build();
            // Greedy here too, so a single name that contains spaces is taken whole and is not cut
            // at the first space.
            ArgumentCommandNode<CommandSourceStack, String> blackoutTeam_list = Commands.argument("team name", StringArgumentType.greedyString()).suggests(new TeamSuggestionProvider()).executes(LockoutServer::blackoutCommandLogic).build();
            ArgumentCommandNode<CommandSourceStack, String> blackoutPlayer_list = Commands.argument("player names", StringArgumentType.greedyString()).suggests(new PlayerSuggestionProvider()).executes(LockoutServer::blackoutCommandLogic).build();

            dispatcher.getRoot().addChild(blackout);
            blackout.addChild(blackoutTeams);
            blackout.addChild(blackoutPlayers);
            blackoutTeams.addChild(blackoutTeam_list);
            blackoutPlayers.addChild(blackoutPlayer_list);

            //Chat
            LiteralCommandNode<CommandSourceStack> chat = Commands.literal("chat").build();
            // Each literal passes a fixed ChatManager.Type into the same setChat handler, so a
            // further mode needs only one more literal with its enum constant.
            LiteralCommandNode<CommandSourceStack> chatTeam = Commands.literal("team").executes(context -> LockoutServer.setChat(context, ChatManager.Type.TEAM)).build();
            LiteralCommandNode<CommandSourceStack> chatLocal = Commands.literal("local").executes(context -> LockoutServer.setChat(context,ChatManager.Type.LOCAL)).build();

            dispatcher.getRoot().addChild(chat);
            chat.addChild(chatTeam);
            chat.addChild(chatLocal);


            //Board
            dispatcher.getRoot().addChild(Commands.literal("board").executes(LockoutServer::board).build());
            //pause
            dispatcher.getRoot().addChild(Commands.literal("pause").requires(LockoutInitializer.PERMISSIONS).executes(LockoutServer::pause).build());
            //RevokeGoal
            LiteralCommandNode<CommandSourceStack> revokeGoal = Commands.literal("RevokeGoal").requires(LockoutInitializer.PERMISSIONS).build();
            // gameProfile parses a player name or selector into a GameProfileArgument.Result. This
            // node has no executes, so the goal number is mandatory.
            ArgumentCommandNode<CommandSourceStack, GameProfileArgument.Result> player_revoke = Commands.argument("player name", GameProfileArgument.gameProfile()).build();
            // The parser rejects out-of-range values such as 0 or 50 as a syntax error before
            // revokeGoal runs, so the handler only ever sees integers from 1 to 49 inclusive.
            ArgumentCommandNode<CommandSourceStack, Integer> goal_number_revoke = Commands.argument("goal number", IntegerArgumentType.integer(1,49)).executes(LockoutServer::revokeGoal).build();

            dispatcher.getRoot().addChild(revokeGoal);
            revokeGoal.addChild(player_revoke);
            player_revoke.addChild(goal_number_revoke);

            //GiveGoal
            LiteralCommandNode<CommandSourceStack> giveGoal = Commands.literal("GiveGoal").requires(LockoutInitializer.PERMISSIONS).build();
            ArgumentCommandNode<CommandSourceStack, GameProfileArgument.Result> player_give = Commands.argument("player name", GameProfileArgument.gameProfile()).build();
            // Same shape and the same 1 to 49 bound as RevokeGoal, but the leaf runs giveGoal.
            ArgumentCommandNode<CommandSourceStack, Integer> goal_number_give = Commands.argument("goal number", IntegerArgumentType.integer(1,49)).executes(LockoutServer::giveGoal).build();

            dispatcher.getRoot().addChild(giveGoal);
            giveGoal.addChild(player_give);
            player_give.addChild(goal_number_give);

            //LockoutConfig
            dispatcher.getRoot().addChild(Commands.literal("LockoutConfig").requires(LockoutInitializer.PERMISSIONS)
                    .then(Commands.argument("setting", StringArgumentType.word()).suggests(new LockoutConfigSuggestionProvider())
                            .then(Commands.argument("value", StringArgumentType.greedyString())
                                    .executes(LockoutServer::setConfigValue)
                            )
                            .executes(LockoutServer::getConfigValue)
                    ).build());

            //UploadStats
            LiteralCommandNode<CommandSourceStack> uploadStats = Commands.literal("UploadStats").requires(LockoutInitializer.PERMISSIONS).build();
            // integer(0) sets only a minimum, so any non-negative int parses and a negative one is
            // refused at parse time. game_no has no executes, so both numbers must be given.
            ArgumentCommandNode<CommandSourceStack, Integer> gameNo = Commands.argument("game_no", IntegerArgumentType.integer(0)).build();
            ArgumentCommandNode<CommandSourceStack, Integer> leagueNo = Commands.argument("league", IntegerArgumentType.integer(0)).executes(LockoutServer::uploadStats).build();
            dispatcher.getRoot().addChild(uploadStats);
            uploadStats.addChild(gameNo);
            gameNo.addChild(leagueNo);

            //RemoveCustomBoard
            dispatcher.getRoot().addChild(Commands.literal("RemoveCustomBoard").requires(LockoutInitializer.PERMISSIONS).executes(context -> {
                // Clearing the custom board by passing null is the whole action. The lambda
                // returns 1, Brigadier's success count, whatever setCustomBoard did.
                LockoutServer.setCustomBoard(null);
                return 1;
            }).build());

            //Reload Goal Pool
            dispatcher.getRoot().addChild(Commands.literal("ReloadGoalPool").requires(LockoutInitializer.PERMISSIONS).executes(LockoutServer::reloadGoalPool).build());

            //Nearby Structures & Biomes
            dispatcher.getRoot().addChild(Commands.literal("GetNearbyStructures").requires(LockoutInitializer.PERMISSIONS).executes(LockoutServer::getNearbyStructures).build());
            // Both nearby-lookup commands take no arguments and share the PERMISSIONS gate, so
            // their handlers receive nothing beyond the command context.
            dispatcher.getRoot().addChild(Commands.literal("GetNearbyBiomes").requires(LockoutInitializer.PERMISSIONS).executes(LockoutServer::getNearbyBiomes).build());


            //Resign
            dispatcher.getRoot().addChild(Commands.literal("resign").executes(LockoutServer::resignCommand).build());

            //Draw
            dispatcher.getRoot().addChild(Commands.literal("draw").executes(LockoutServer::drawCommand).build());

            //JoinGame
            LiteralCommandNode<CommandSourceStack> joinGame = Commands.literal("JoinGame").requires(LockoutInitializer.PERMISSIONS).build();
            // player resolves through gameProfile like the goal commands. Neither this node nor
            // the JoinGame literal executes, so a color must follow.
            ArgumentCommandNode<CommandSourceStack, GameProfileArgument.Result> playerJoin = Commands.argument("player", GameProfileArgument.gameProfile()).build();
            // color is greedy and last, so color text with spaces reaches joinGame in one piece.
            ArgumentCommandNode<CommandSourceStack, String> colorJoin = Commands.argument("color", StringArgumentType.greedyString()).executes(LockoutServer::joinGame).build();
            dispatcher.getRoot().addChild(joinGame);
            joinGame.addChild(playerJoin);
            playerJoin.addChild(colorJoin);

        });

    }

    /**
     * Parses against the live dispatcher using the server's own command source, so requires checks
     * are made against that source and not against any player. Parsing and execution are separate
     * steps, and performCommand receives both the parse results and the original text.
     */
    public static void executeCommand(MinecraftServer server, String command){
        ParseResults<CommandSourceStack> parseResults = server.getCommands().getDispatcher().parse(command, server.createCommandSourceStack());
        server.getCommands().performCommand(parseResults, command);
    }

    /**
     * Suggests three fixed words whatever has been typed. It returns an already-built future
     * because nothing is computed asynchronously.
     */
    public static class MidgameJoinSuggestionProvider implements SuggestionProvider<CommandSourceStack>{

        @Override
        public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
            builder.suggest("spectate");
            builder.suggest("kick");
            builder.suggest("prompt");
            return builder.buildFuture();
        }
    }

    /**
     * Same pattern with two fixed words. Suggestions are hints only and do not limit what an
     * argument using them will accept.
     */
    public static class BoardPositonSuggestionProvider implements SuggestionProvider<CommandSourceStack>{

        @Override
        public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
            builder.suggest("right");
            builder.suggest("left");
            return builder.buildFuture();
        }
    }

    public static class LockoutConfigSuggestionProvider implements SuggestionProvider<CommandSourceStack>{


        @Override
        public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
            // Reads the keys from ENTRIES on every call, so any entry registered in the schema
            // shows up here with no change to this provider. The first access also triggers
            // ConfigOptionSchema's static initialization if it has not run yet.
            for (String key : ConfigOptionSchema.ENTRIES.keySet()) {
                builder.suggest(key);
            }
            return builder.buildFuture();
        }

    }
    /**
     * Maps each setting key to a typed accessor for one LockoutConfig field. The static block
     * fills the map once, when the class is first initialized.
     */
    public static class ConfigOptionSchema {
        /**
         * One setting's contract. type() reports the class a raw value must be converted to, which
         * a caller holding only ConfigEntry<?> cannot learn otherwise. validate checks a converted
         * value, apply writes it, get reads it back, and errorMessage is the text for a value that
         * fails validate. No entry's apply calls validate, so a caller must validate first for the
         * ranges below to hold.
         */
        public interface ConfigEntry<T> {
            String key();
            Class<T> type();
            boolean validate(T value);
            void apply(LockoutConfig config, T value);
            T get(LockoutConfig config);
            String errorMessage();
        }

        /**
         * The type parameter makes the compiler check that each entry's methods agree on one type.
         * The entry is stored under its own key(), and a second entry with the same key silently
         * replaces the first, because put overwrites.
         */
        private static <T> void register(ConfigEntry<T> entry) {
            ENTRIES.put(entry.key(), entry);
        }
        /**
         * This field must stay above the static block. Java runs static initializers in textual
         * order, so if it came later, register would call put on a null map and class
         * initialization would fail.
         */
        public static final Map<String, ConfigEntry<?>> ENTRIES = new LinkedHashMap<>();

        // Define config entries
        static {
            register(new ConfigEntry<String>() {
                @Override
                public String key() {
                    return "apiURL";
                }
                @Override
                public Class<String> type() {
                    return String.class;
                }
                @Override
                public boolean validate(String value) {
                    return value.startsWith("http://") || value.startsWith("https://");
                }
                @Override
                public void apply(LockoutConfig config, String value) {
                    // Stores the string exactly as given. No trimming or normalising happens here,
                    // so surrounding spaces in the command's greedy value would be kept.
                    config.apiURL = value;
                }
                @Override
                public String get(LockoutConfig config) {
                    return config.apiURL;
                }
                @Override
                public String errorMessage() {
                    return "apiURL must be a valid http(s) URL";
                }
            });
            register(new ConfigEntry<String>() {
                @Override
                public String key() {
                    return "apiKey";
                }
                @Override
                public Class<String> type() {
                    return String.class;
                }
                @Override
                public boolean validate(String value) {
                    // Accepts every string, the empty one included, so validation never produces
                    // this key's errorMessage.
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, String value) {
                    config.apiKey = value;
                }
                @Override
                public String get(LockoutConfig config) {
                    return config.apiKey;
                }
                @Override
                public String errorMessage() {
                    return "apiKey must be a valid string";
                }
            });
            register(new ConfigEntry<Integer>() {
                @Override
                public String key() {
                    return "boardSize";
                }
                @Override
                public Class<Integer> type() {
                    return Integer.class;
                }
                @Override
                public boolean validate(Integer value) {
                    // Inclusive bounds: 3 and 7 pass, while 2 and 8 fail. The comparison unboxes
                    // the Integer, so a null throws NullPointerException rather than failing
                    // validation.
                    return value >= 3 && value <= 7;
                }
                @Override
                public void apply(LockoutConfig config, Integer value) {
                    config.boardSize = value;
                }
                @Override
                public Integer get(LockoutConfig config) {
                    return config.boardSize;
                }
                @Override
                public String errorMessage() {
                    return "boardSize must be an integer between 3 and 7";
                }
            });
            register(new ConfigEntry<Integer>() {
                @Override
                public String key() {
                    return "boardDifficulty";
                }
                @Override
                public Class<Integer> type() {
                    return Integer.class;
                }
                @Override
                public boolean validate(Integer value) {
                    // Inclusive range from 1 to 10. For example, 10 passes and 0 or 11 fail.
                    return value >= 1 && value <= 10;
                }
                @Override
                public void apply(LockoutConfig config, Integer value) {
                    config.boardDifficulty = value;
                }
                @Override
                public Integer get(LockoutConfig config) {
                    return config.boardDifficulty;
                }
                @Override
                public String errorMessage() {
                    return "boardDifficulty must be an integer between 1 and 10";
                }
            });
            register(new ConfigEntry<Integer>() {
                @Override
                public String key() {
                    return "startTime";
                }
                @Override
                public Class<Integer> type() {
                    return Integer.class;
                }
                @Override
                public boolean validate(Integer value) {
                    // Inclusive range from 10 to 300. For example, 300 passes and 301 fails.
                    return value >= 10 && value <= 300;
                }
                @Override
                public void apply(LockoutConfig config, Integer value) {
                    config.startTime = value;
                }
                @Override
                public Integer get(LockoutConfig config) {
                    return config.startTime;
                }
                @Override
                public String errorMessage() {
                    return "startTime must be an integer between 10 and 300";
                }
            });
            register(new ConfigEntry<Integer>() {
                @Override
                public String key() {
                    return "maxTime";
                }
                @Override
                public Class<Integer> type() {
                    return Integer.class;
                }
                @Override
                public boolean validate(Integer value) {
                    // Only a lower bound is applied: any value of 10 or more passes, up to
                    // Integer.MAX_VALUE.
                    return value >= 10;
                }
                @Override
                public void apply(LockoutConfig config, Integer value) {
                    config.maxTime = value;
                }
                @Override
                public Integer get(LockoutConfig config) {
                    return config.maxTime;
                }
                @Override
                public String errorMessage() {
                    return "maxTime must be an integer greater than 10";
                }
            });
            register(new ConfigEntry<Boolean>() {
                @Override
                public String key() {
                    return "hasTimeLimit";
                }
                @Override
                public Class<Boolean> type() {
                    return Boolean.class;
                }
                @Override
                public boolean validate(Boolean value) {
                    // Both Boolean values pass, so validation never rejects this key. Any
                    // rejection can only happen while the raw text is converted to a Boolean,
                    // before validate is reached.
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, Boolean value) {
                    config.hasTimeLimit = value;
                }
                @Override
                public Boolean get(LockoutConfig config) {
                    return config.hasTimeLimit;
                }
                @Override
                public String errorMessage() {
                    return "hasTimeLimit must be a boolean";
                }
            });
            register(new ConfigEntry<Boolean>() {
                @Override
                public String key() {
                    return "allowDraw";
                }
                @Override
                public Class<Boolean> type() {
                    return Boolean.class;
                }
                @Override
                public boolean validate(Boolean value) {
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, Boolean value) {
                    // Writes straight to the field with no check of its own, like every apply in
                    // this schema.
                    config.allowDraw = value;
                }
                @Override
                public Boolean get(LockoutConfig config) {
                    return config.allowDraw;
                }
                @Override
                public String errorMessage() {
                    return "allowDraw must be a boolean";
                }
            });
            register(new ConfigEntry<Boolean>() {
                @Override
                public String key() {
                    return "allowResign";
                }
                @Override
                public Class<Boolean> type() {
                    return Boolean.class;
                }
                @Override
                public boolean validate(Boolean value) {
                    // Always true, the same as the other Boolean entries. errorMessage only
                    // matters if a caller reports a failed conversion with it.
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, Boolean value) {
                    config.allowResign = value;
                }
                @Override
                public Boolean get(LockoutConfig config) {
                    return config.allowResign;
                }
                @Override
                public String errorMessage() {
                    return "allowResign must be a boolean";
                }
            });
            register(new ConfigEntry<Boolean>() {
                @Override
                public String key() {
                    return "allowVanillaPlayers";
                }
                @Override
                public Class<Boolean> type() {
                    return Boolean.class;
                }
                @Override
                public boolean validate(Boolean value) {
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, Boolean value) {
                    // Assigning a Boolean to the field unboxes it if the field is primitive, so a
                    // null reaching apply would throw at this assignment.
                    config.allowVanillaPlayers = value;
                }
                @Override
                public Boolean get(LockoutConfig config) {
                    return config.allowVanillaPlayers;
                }
                @Override
                public String errorMessage() {
                    return "allowVanillaPlayers must be a boolean";
                }
            });
            register(new ConfigEntry<Boolean>() {
                @Override
                public String key() {
                    return "giveCompasses";
                }
                @Override
                public Class<Boolean> type() {
                    return Boolean.class;
                }
                @Override
                public boolean validate(Boolean value) {
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, Boolean value) {
                    // Only the config object passed in changes, because apply keeps no state of
                    // its own. Which LockoutConfig instance gets updated is up to the caller.
                    config.giveCompasses = value;
                }
                @Override
                public Boolean get(LockoutConfig config) {
                    return config.giveCompasses;
                }
                @Override
                public String errorMessage() {
                    return "giveCompasses must be a boolean";
                }
            });
            register(new ConfigEntry<Boolean>() {
                @Override
                public String key() {
                    return "enforceModList";
                }
                @Override
                public Class<Boolean> type() {
                    return Boolean.class;
                }
                @Override
                public boolean validate(Boolean value) {
                    return true;
                }
                @Override
                public void apply(LockoutConfig config, Boolean value) {
                    // Last entry registered, so it comes last when ENTRIES is iterated, for
                    // example in the LockoutConfig suggestions.
                    config.enforceModList = value;
                }
                @Override
                public Boolean get(LockoutConfig config) {
                    return config.enforceModList;
                }
                @Override
                public String errorMessage() {
                    return "enforceModList must be a boolean";
                }
            });
        }
    }

}
