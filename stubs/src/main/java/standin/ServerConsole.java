// The stand-in host's dedicated-server console: loads the mod through the stand-in loader (main, server and
// client entrypoints: the modded players' client sides run in this JVM), runs a server on <dir>/world at 20
// ticks a second and reads one line at a time. "/command" runs as the console; the host verbs play what the
// game would, through the stand-in's own mechanics:
//   join NAME [vanilla] | leave NAME | op NAME | as NAME /command | as NAME chat TEXT | team NAME COLOR PLAYER...
//   kill VICTIM [by KILLER] [with DAMAGE_TYPE] | hurt TARGET AMOUNT by PLAYER
//   goto PLAYER overworld|the_nether|the_end | give PLAYER ITEM [COUNT] | brew PLAYER POTION
//   break PLAYER ITEM | respawn PLAYER | biome NAME X Z | structure NAME X Z | tick N | stop
// A victim or killer is a player name or a mob such as zombie or sheep:red; a damage type is a name such as
// drown, cactus, thrown or wind_charge, or fall:vines (a fall from vines) or tnt_minecart (its explosion).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.damagesource.FallLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.TeamColor;

/**
 * Unlike the game's dedicated server, operators are kept only in memory and at most one queued
 * console line is run per tick.
 */
public class ServerConsole {
    private final MinecraftServer server;
    private final Set<String> operators = new HashSet<>();

    public ServerConsole(Path gameDir, Path worldDir) throws Exception {
        FabricLoader.getInstance().launch(gameDir, "main", "server", "client");
        server = new MinecraftServer(worldDir);
        server.start();
    }

    public MinecraftServer server() {
        return server;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    public void stop() {
        server.stopServer();
    }

    /** Runs one console line; a bad line is answered with what is wrong. */
    public void handle(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        try {
            if (line.startsWith("/")) {
                command(server.createCommandSourceStack(), line.substring(1));
                return;
            }
            // Any line without a leading slash is taken as a host verb and never as a command,
            // whereas the game's console runs a command with or without the slash.
            List<String> words = Arrays.asList(line.split("\\s+"));
            String verb = words.get(0);
            switch (verb) {
                case "join" -> server.getPlayerList().placeNewPlayer(words.get(1), !(words.size() > 2 && words.get(2).equals("vanilla")));
                case "leave" -> player(words.get(1)).connection.disconnect(Component.literal("Disconnected"));
                // Op here only adds the name to an in-memory set that "as" consults for the
                // permission level, while the game's /op changes the player's own permission and
                // saves it to ops.json.
                case "op" -> operators.add(player(words.get(1)).getPlainTextName());
                case "as" -> as(player(words.get(1)), line.split("\\s+", 3)[2]);
                case "team" -> team(words);
                case "kill" -> kill(words);
                case "hurt" -> hurt(words);
                case "goto" -> player(words.get(1)).teleportTo(level(words.get(2)));
                case "give" -> give(player(words.get(1)), item(words.get(2)), words.size() > 3 ? Integer.parseInt(words.get(3)) : 1);
                case "brew" -> brew(player(words.get(1)), words.get(2));
                case "break" -> breakItem(player(words.get(1)), item(words.get(2)));
                case "respawn" -> respawn(player(words.get(1)));
                case "biome" -> server.overworld().placeBiome(holder(Registries.BIOME, words.get(1)), pos(words));
                case "structure" -> server.overworld().placeStructure(holder(Registries.STRUCTURE, words.get(1)), pos(words));
                case "tick" -> tick(Integer.parseInt(words.get(1)));
                default -> throw new IllegalArgumentException("Unknown verb: " + verb);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("[Console] " + (e.getMessage() == null ? "Bad line: " + line : e.getMessage()));
        } catch (RuntimeException e) {
            System.out.println("[Console] Error: " + e);
            e.printStackTrace();
        }
    }

    private void command(CommandSourceStack source, String command) {
        server.getCommands().performCommand(server.getCommands().getDispatcher().parse(command, source), command);
    }

    private void as(ServerPlayer player, String action) {
        if (action.startsWith("chat ")) {
            player.chat(action.substring(5));
        } else if (action.startsWith("/")) {
            int level = operators.contains(player.getPlainTextName()) ? LevelBasedPermissionSet.OWNER.level() : 0;
            Runnable run = () -> command(new CommandSourceStack(server, player, level), action.substring(1));
            if (player.connection.client() != null) Minecraft.getInstance().runAs(player.connection.client(), run);
            else run.run();
        } else {
            throw new IllegalArgumentException("Expected: as NAME /command, or as NAME chat TEXT");
        }
    }

    private void team(List<String> words) {
        PlayerTeam team = server.getScoreboard().addPlayerTeam(words.get(1));
        team.setColor(TeamColor.valueOf(words.get(2).toUpperCase(Locale.ROOT)));
        for (String name : words.subList(3, words.size())) server.getScoreboard().addPlayerToTeam(name, team);
    }

    private void kill(List<String> words) {
        int by = words.indexOf("by"), with = words.indexOf("with");
        Entity killer = by > 0 ? entity(words.get(by + 1), null) : null;
        LivingEntity victim = entity(words.get(1), killer == null ? server.overworld() : killer.level());
        String type = with > 0 ? words.get(with + 1) : killer instanceof Player ? "player_attack" : killer != null ? "mob_attack" : "generic";
        Entity direct = killer;
        if (type.equals("tnt_minecart")) {
            direct = EntityType.TNT_MINECART.create(victim.level());
            type = "explosion";
        } else if (type.startsWith("fall:")) {
            String from = type.substring(5);
            victim.lastClimbable = FallLocation.ALL.stream().filter(f -> f.id().equals(from)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown fall location: " + from));
            type = "fall";
        }
        ResourceKey<DamageType> damageType = DamageTypes.key(type);
        victim.hurtServer((ServerLevel) victim.level(), new DamageSource(damageType, direct, killer), victim.getHealth());
    }

    private void hurt(List<String> words) {
        if (words.size() < 5 || !words.get(3).equals("by")) throw new IllegalArgumentException("Expected: hurt TARGET AMOUNT by PLAYER");
        ServerPlayer attacker = player(words.get(4));
        LivingEntity target = entity(words.get(1), attacker.level());
        target.hurtServer((ServerLevel) target.level(), new DamageSource(DamageTypes.PLAYER_ATTACK, attacker, attacker), Float.parseFloat(words.get(2)));
    }

    private void give(ServerPlayer player, Item item, int count) {
        if (!player.getInventory().add(new ItemStack(item, count))) throw new IllegalArgumentException(player.getPlainTextName() + "'s inventory is full");
    }

    /** Takes a brewed potion out of a brewing stand. */
    private void brew(ServerPlayer player, String name) {
        Holder<Potion> potion = BuiltInRegistries.POTION.get(Identifier.parse(name))
                .orElseThrow(() -> new IllegalArgumentException("Unknown potion: " + name));
        give(player, Items.POTION, 1);
        CriteriaTriggers.BREWED_POTION.trigger(player, new PotionContents(Optional.of(potion)));
    }

    /** Wears out an item in the player's hand (or on their head, for armour) until it breaks. */
    private void breakItem(ServerPlayer player, Item item) {
        ItemStack stack = new ItemStack(item);
        boolean armour = stack.has(net.minecraft.core.component.DataComponents.EQUIPPABLE);
        player.getInventory().setItem(armour ? 39 : 0, stack);
        stack.hurtAndBreak(stack.getMaxDamage(), player, armour ? EquipmentSlot.HEAD : EquipmentSlot.MAINHAND);
        if (stack.isEmpty()) player.getInventory().setItem(armour ? 39 : 0, ItemStack.EMPTY);
    }

    private void respawn(ServerPlayer player) {
        if (!player.isDeadOrDying()) throw new IllegalArgumentException(player.getPlainTextName() + " is not dead");
        server.getPlayerList().respawn(player, false);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }

    /** A player by name, or a new mob ("zombie", "sheep:red") in the given level. */
    private LivingEntity entity(String name, Level level) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player != null) return player;
        String[] parts = name.split(":", 2);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(Identifier.withDefaultNamespace(parts[0]))
                .orElseThrow(() -> new IllegalArgumentException("No player or mob named " + name)).value();
        if (!(type.create(level == null ? server.overworld() : level) instanceof LivingEntity mob)) throw new IllegalArgumentException(name + " is not a mob");
        if (mob instanceof Sheep sheep && parts.length > 1) sheep.setColor(DyeColor.byName(parts[1], DyeColor.WHITE));
        return mob;
    }

    private ServerLevel level(String name) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(name)));
        if (level == null) throw new IllegalArgumentException("Unknown level: " + name);
        return level;
    }

    private Item item(String name) {
        return BuiltInRegistries.ITEM.get(Identifier.parse(name)).orElseThrow(() -> new IllegalArgumentException("Unknown item: " + name)).value();
    }

    private <T> Holder<T> holder(ResourceKey<Registry<T>> registry, String name) {
        return server.registryAccess().<T>lookupOrThrow(registry).get(Identifier.parse(name))
                .orElseThrow(() -> new IllegalArgumentException("Unknown " + registry.identifier().path() + ": " + name));
    }

    private static BlockPos pos(List<String> words) {
        return new BlockPos(Integer.parseInt(words.get(2)), 64, Integer.parseInt(words.get(3)));
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0] : ".");
        ServerConsole console = new ServerConsole(dir, dir.resolve("world"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        System.out.println("[Console] Server started. Type /commands or host verbs; stop to quit.");
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            // Only one queued line is taken per tick, so three lines typed at once take three
            // ticks; the game's dedicated server runs every pending console line on each tick.
            String line = lines.poll();
            // "stop" is caught here, before handle, so it never reaches the command dispatcher,
            // whereas the game's console runs it as the /stop command.
            if (line != null && line.trim().equals("stop")) {
                console.stop();
                System.exit(0);
            }
            if (line != null) console.handle(line);
            console.tick(1);
            // A late tick only skips the sleep and the lost time is never made up, whereas the
            // game's server runs ticks back to back to catch up after a short lag.
            TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
        }
    }
}
