/*
 * Fills the shared GoalRegistry.INSTANCE with the built-in goals. Each register call gives a
 * goal's string id, a constructor reference used as its factory, and a difficulty. The ids are the
 * keys that GoalRegistry.newGoal looks up, so a board can only hold goals registered before it is
 * built. The registry's LinkedHashMap keeps registration order, and getDifficulties returns
 * entries in that order.
 */
package com.zenralia.lockout.lockout;

import com.zenralia.lockout.lockout.goals.death.DieByCactusGoal;
import com.zenralia.lockout.lockout.goals.death.DieByDrowningGoal;
import com.zenralia.lockout.lockout.goals.death.DieByIronGolemGoal;
import com.zenralia.lockout.lockout.goals.death.DieToFallingOffVinesGoal;
import com.zenralia.lockout.lockout.goals.death.DieToTNTMinecartGoal;
import com.zenralia.lockout.lockout.goals.dimension.EnterNetherGoal;
import com.zenralia.lockout.lockout.goals.have_more.HaveMostPlayerKillsGoal;
import com.zenralia.lockout.lockout.goals.kill.Kill100MobsGoal;
import com.zenralia.lockout.lockout.goals.kill.Kill20ArthropodMobsGoal;
import com.zenralia.lockout.lockout.goals.kill.Kill7UniqueHostileMobsGoal;
import com.zenralia.lockout.lockout.goals.kill.KillAllRaidMobsGoal;
import com.zenralia.lockout.lockout.goals.kill.KillBlazeWithSnowballGoal;
import com.zenralia.lockout.lockout.goals.kill.KillBreezeWithWindChargeGoal;
import com.zenralia.lockout.lockout.goals.kill.KillColoredSheepGoal;
import com.zenralia.lockout.lockout.goals.kill.KillOtherTeamPlayer;
import com.zenralia.lockout.lockout.goals.kill.KillSnowGolemInNetherGoal;
import com.zenralia.lockout.lockout.goals.misc.BreakArmorGoal;
import com.zenralia.lockout.lockout.goals.misc.BreakToolGoal;
import com.zenralia.lockout.lockout.goals.misc.Deal400DamageGoal;
import com.zenralia.lockout.lockout.goals.obtain.BrewSwiftnessPotionGoal;
import com.zenralia.lockout.lockout.goals.obtain.ObtainHangingSignGoal;
import com.zenralia.lockout.lockout.goals.opponent.OpponentDies3TimesGoal;
import com.zenralia.lockout.lockout.goals.opponent.OpponentDiesGoal;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.item.DyeColor;

public class DefaultGoalRegister {
    /**
     * Must run before any goal is created by id, because newGoal(id, data) throws
     * IllegalArgumentException for an id that was never registered. A second call puts the same
     * entries again.
     */
    public static void registerGoals() {
        GoalRegistry registry = GoalRegistry.INSTANCE;
        // Registering an id that already exists replaces its entry through Map.put, and
        // LinkedHashMap keeps that key in its first position. Goals registered without a data
        // supplier get the string "null" as their data.
        registry.register("DIE_BY_DROWNING", DieByDrowningGoal::new, 2);
        registry.register("DIE_BY_CACTUS", DieByCactusGoal::new, 2);
        registry.register("DIE_BY_FALLING_OFF_VINE", DieToFallingOffVinesGoal::new, 4);
        registry.register("DIE_BY_IRON_GOLEM", DieByIronGolemGoal::new, 4);
        registry.register("DIE_BY_TNT_MINECART", DieToTNTMinecartGoal::new, 6);
        registry.register("ENTER_NETHER", EnterNetherGoal::new, 3);
        registry.register("HAVE_MOST_PLAYER_KILLS", HaveMostPlayerKillsGoal::new, 5);
        registry.register("KILL_100_MOBS", Kill100MobsGoal::new, 8);
        registry.register("KILL_20_ARTHROPOD_MOBS", Kill20ArthropodMobsGoal::new, 5);
        registry.register("KILL_7_UNIQUE_HOSTILE_MOBS", Kill7UniqueHostileMobsGoal::new, 5);
        registry.register("KILL_ALL_RAID_MOBS", KillAllRaidMobsGoal::new, 8);
        registry.register("KILL_BLAZE_WITH_SNOWBALL", KillBlazeWithSnowballGoal::new, 6);
        registry.register("KILL_BREEZE_USING_WIND_CHARGE", KillBreezeWithWindChargeGoal::new, 6);
        // When GoalRegistry.newGoal(id) builds this goal, the supplier draws a DyeColor uniformly
        // from all 16 and passes its serialized name as the data. For example, index 14 is RED and
        // gives "red". KillColoredSheepGoal turns the name back into a colour with
        // DyeColor.byName.
        registry.register("KILL_COLORED_SHEEP", KillColoredSheepGoal::new, 2,
                () -> DyeColor.values()[ThreadLocalRandom.current().nextInt(DyeColor.values().length)].getSerializedName());
        registry.register("KILL_OTHER_PLAYER", KillOtherTeamPlayer::new, 4);
        registry.register("KILL_SNOW_GOLEM_IN_NETHER", KillSnowGolemInNetherGoal::new, 5);
        registry.register("OPPONENT_DIES", OpponentDiesGoal::new, 2);
        registry.register("OPPONENT_DIES_3_TIMES", OpponentDies3TimesGoal::new, 4);
        registry.register("BREAK_TOOL", BreakToolGoal::new, 3);
        registry.register("BREAK_ARMOR_PIECE", BreakArmorGoal::new, 5);
        registry.register("DEAL_400_DAMAGE", Deal400DamageGoal::new, 4);
        registry.register("OBTAIN_HANGING_SIGN", ObtainHangingSignGoal::new, 3);
        registry.register("BREW_SWIFTNESS_POTION", BrewSwiftnessPotionGoal::new, 6);
    }
}
