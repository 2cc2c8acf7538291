package com.zenralia.lockout.server.handlers;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.goals.death.DieByDrowningGoal;
import com.zenralia.lockout.lockout.goals.death.DieToFallingOffVinesGoal;
import com.zenralia.lockout.lockout.goals.death.DieToTNTMinecartGoal;
import com.zenralia.lockout.lockout.goals.have_more.HaveMostPlayerKillsGoal;
import com.zenralia.lockout.lockout.goals.kill.Kill100MobsGoal;
import com.zenralia.lockout.lockout.goals.kill.KillBlazeWithSnowballGoal;
import com.zenralia.lockout.lockout.goals.kill.KillBreezeWithWindChargeGoal;
import com.zenralia.lockout.lockout.goals.kill.KillColoredSheepGoal;
import com.zenralia.lockout.lockout.goals.kill.KillOtherTeamPlayer;
import com.zenralia.lockout.lockout.goals.kill.KillSnowGolemInNetherGoal;
import com.zenralia.lockout.lockout.goals.opponent.OpponentDies3TimesGoal;
import com.zenralia.lockout.lockout.goals.opponent.OpponentDiesGoal;
import com.zenralia.lockout.lockout.interfaces.DieToDamageTypeGoal;
import com.zenralia.lockout.lockout.interfaces.DieToEntityGoal;
import com.zenralia.lockout.lockout.interfaces.KillAllSpecificMobsGoal;
import com.zenralia.lockout.lockout.interfaces.KillMobGoal;
import com.zenralia.lockout.lockout.interfaces.KillSpecificMobsGoal;
import com.zenralia.lockout.lockout.interfaces.KillUniqueHostileMobsGoal;
import com.zenralia.lockout.server.LockoutServer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.damagesource.FallLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.MinecartTNT;

/**
 * Runs after any living entity dies. It first updates the shared death and kill counters, then
 * checks every board goal the death could complete. The counters go first so the goals below see
 * this death included.
 */
public class AfterDeathEventHandler implements ServerLivingEntityEvents.AfterDeath {
    @Override
    public void afterDeath(LivingEntity entity, DamageSource source) {
        // Nothing is counted or completed while no lockout is running.
        if (!Lockout.isLockoutRunning(LockoutServer.lockout))
            return;

        // Ignore Non-Lockout Players
        if (entity instanceof Player player) {
            // Deaths of players outside the lockout are dropped entirely; mobs always pass this
            // check.
            if (!LockoutServer.lockout.isLockoutPlayer(player)) return;
        }

        // An easy way to ease checking entity type and create seperation between mobs and players
        boolean playerDied = entity instanceof Player;
        boolean mobDied = !playerDied;
        // Kill goals find the player through getKillCredit, not through the damage source.
        boolean killedByPlayer = entity.getKillCredit() instanceof Player;

        // Add deaths
        if (playerDied) {
            LockoutServer.lockout.goalProgress.deaths.putIfAbsent(entity.getUUID(), 0);
            // merge adds one per death. OpponentDies3TimesGoal reads this total later, and it
            // spans the whole lockout rather than one goal.
            LockoutServer.lockout.goalProgress.deaths.merge(entity.getUUID(), 1, Integer::sum);
        }

        // Add mob kills
        if (mobDied && killedByPlayer) {
            Player killer = (Player) entity.getKillCredit();

            // Only count kills by Lockout Players
            if (LockoutServer.lockout.isLockoutPlayer(killer.getUUID())) {
                // Only lockout players are counted. Kill100MobsGoal below reads this counter for
                // the killer.
                LockoutServer.lockout.goalProgress.mobsKilled.putIfAbsent(killer.getUUID(), 0);
                LockoutServer.lockout.goalProgress.mobsKilled.merge(killer.getUUID(), 1, Integer::sum);
            }
        }

        // Add to player kill progress map
        if (playerDied && killedByPlayer) {
            Player player = (Player) entity;
            Player killer = (Player) entity.getKillCredit();

            // Only count kills of players from another team
            if (!Objects.equals(player, killer) && !Objects.equals(LockoutServer.lockout.getPlayerTeam(killer.getUUID()), LockoutServer.lockout.getPlayerTeam(player.getUUID()))) {
                // Self-kills and kills of a teammate are left out of the player kill tally.
                LockoutServer.lockout.goalProgress.playerKills.getData().putIfAbsent(killer.getUUID(), 0);
                LockoutServer.lockout.goalProgress.playerKills.getData().merge(killer.getUUID(), 1, Integer::sum);
            }
        }

        // One death can complete several different goals in this pass.
        for (Goal goal : LockoutServer.lockout.getBoard().getGoals()) {
            // skip empty goals
            if (goal == null) continue;

            // Update most player kills progress
            if (playerDied && killedByPlayer) {
                // This sits before the completed check, so a most-kills goal is recalculated even
                // after it has been claimed and the lead can still change.
                if (goal instanceof HaveMostPlayerKillsGoal) {
                    Player player = (Player) entity;
                    Player killer = (Player) entity.getKillCredit();

                    // Only recalculate for kills of players from another team
                    if (!Objects.equals(player, killer) && !Objects.equals(LockoutServer.lockout.getPlayerTeam(killer.getUUID()), LockoutServer.lockout.getPlayerTeam(player.getUUID())))
                        LockoutServer.lockout.recalculateMostGoals(goal);
                }
            }



            // Ignore goals that are completed
            if (goal.isCompleted()) continue;

            // Handle Mob Kills (by Lockout Players only, as counted above)
            if (mobDied && killedByPlayer && LockoutServer.lockout.isLockoutPlayer(entity.getKillCredit().getUUID())) {
                Player killer = (Player) entity.getKillCredit();

                // Normal Kill Goal
                if (goal instanceof KillMobGoal killMobGoal) {
                    // If the killed entity matches the goal entity then complete it
                    if (killMobGoal.getEntity().equals(entity.getType())) {

                        boolean allow = true;
                        // Each extra rule overwrites allow, so only the rule for the goal's own
                        // subtype decides. The snow golem check uses the killer's dimension, not
                        // the golem's.
                        if (goal instanceof KillSnowGolemInNetherGoal)
                            allow = killer.level().dimension() == ServerLevel.NETHER;

                        if (goal instanceof KillBreezeWithWindChargeGoal)
                            allow = source.is(DamageTypes.WIND_CHARGE);

                        // Any damage of the THROWN type passes this check, not only snowballs.
                        if (goal instanceof KillBlazeWithSnowballGoal)
                            allow = source.is(DamageTypes.THROWN);

                        // The cast holds only if this goal's entity type is the sheep type matched
                        // above.
                        if (goal instanceof KillColoredSheepGoal killColoredSheepGoal)
                            allow = ((Sheep) entity).getColor() == killColoredSheepGoal.getDyeColor();

                        // Complete the goal
                        if (allow)
                            LockoutServer.lockout.completeGoal(goal, killer);
                    }
                }

                // The tooltip updates below go to the killer's team.
                LockoutTeam team = LockoutServer.lockout.getPlayerTeam(killer.getUUID());

                // Kill All Specific Mobs Goal
                if (goal instanceof KillAllSpecificMobsGoal killAllSpecificMobsGoal
                        && killAllSpecificMobsGoal.getEntityTypes().contains(entity.getType())) {
                    // Add Player to UUID map if absent
                    killAllSpecificMobsGoal.getTrackerMap().computeIfAbsent(killer.getUUID(), t -> new LinkedHashSet<>());

                    // Add this entity type to players list
                    killAllSpecificMobsGoal.getTrackerMap().get(killer.getUUID())
                            .add(entity.getType());

                    // The set ignores repeat kills, so size is the number of distinct listed types
                    // killed, e.g. 3 of 4.
                    int size = killAllSpecificMobsGoal.getTrackerMap().get(killer.getUUID())
                            .size();

                    team.sendTooltipUpdate(killAllSpecificMobsGoal);

                    // Complete goal if the set size is equal to number of mobs to kill
                    if (size >= killAllSpecificMobsGoal.getEntityTypes().size())
                        LockoutServer.lockout.completeGoal(killAllSpecificMobsGoal, killer);
                }

                // Kill x Unique Hostile Mobs Goal
                if (goal instanceof KillUniqueHostileMobsGoal killUniqueHostileMobsGoal) {
                    // Only Enemy mobs count as hostile. Progress is kept per player in
                    // goalProgress, not per goal, so it carries over between goals of this kind.
                    if (entity instanceof Enemy) {
                        // Add Player to UUID map if absent
                        LockoutServer.lockout.goalProgress.killedHostileTypes.computeIfAbsent(killer.getUUID(), t -> new LinkedHashSet<>());

                        // Add this entity type to players list
                        LockoutServer.lockout.goalProgress.killedHostileTypes.get(killer.getUUID()).add(entity.getType());

                        int size = LockoutServer.lockout.goalProgress.killedHostileTypes.get(killer.getUUID())
                                .size();

                        team.sendTooltipUpdate(killUniqueHostileMobsGoal);

                        // Complete goal if the set size is equal to number of mobs to kill
                        if (size >= killUniqueHostileMobsGoal.getAmount())
                            LockoutServer.lockout.completeGoal(killUniqueHostileMobsGoal, killer);
                    }
                }

                // Kill 100 Mobs Goal
                if (goal instanceof Kill100MobsGoal kill100MobsGoal) {
                    // This count already includes the current kill, which was added before the
                    // loop.
                    int size = LockoutServer.lockout.goalProgress.mobsKilled
                            .get(killer.getUUID());

                    team.sendTooltipUpdate(kill100MobsGoal);

                    // Complete goal once the kill count reaches the required amount
                    if (size >= kill100MobsGoal.getAmount())
                        LockoutServer.lockout.completeGoal(goal, killer);
                }

                // Kill x Specific Mobs Goal
                if (goal instanceof KillSpecificMobsGoal killSpecificMobsGoal
                        && killSpecificMobsGoal.getEntityTypes().contains(entity.getType())) {
                    // Add Player to UUID map if absent
                    killSpecificMobsGoal.getTrackerMap().computeIfAbsent(killer.getUUID(), t -> 0);

                    // Increase the player's kill count
                    killSpecificMobsGoal.getTrackerMap().merge(killer.getUUID(), 1, Integer::sum);

                    // This is a per-goal counter; only kills of this goal's listed types increase
                    // it.
                    int size = killSpecificMobsGoal.getTrackerMap()
                            .get(killer.getUUID());

                    team.sendTooltipUpdate(killSpecificMobsGoal);

                    // Complete goal once the kill count reaches the required amount
                    if (size >= killSpecificMobsGoal.getAmount())
                        LockoutServer.lockout.completeGoal(killSpecificMobsGoal, killer);
                }

            }

            // Handle Player Deaths
            if (playerDied) {

                // Every lockout player's death completes OpponentDiesGoal for the other side,
                // whatever the cause.
                Player player = (Player) entity;

                // Normal Death Goal
                if (goal instanceof OpponentDiesGoal)
                    LockoutServer.lockout.completeOpponentGoal(goal, player);


                // deaths already includes this death, so the third death completes the goal. Any
                // later death passes the check again while the goal is still open.
                if (goal instanceof OpponentDies3TimesGoal) {
                    // If the player died x times then complete goal for opponent team
                    if (LockoutServer.lockout.goalProgress.deaths.get(player.getUUID()) >= 3)
                        LockoutServer.lockout.completeOpponentGoal(goal, player);
                }


                // Die to [X] Damage Type Goal
                if (goal instanceof DieToDamageTypeGoal dieToDamageTypeGoal) {
                    // Check if the source damage matches any of the goal's damage types
                    for (ResourceKey<DamageType> key : dieToDamageTypeGoal.getDamageRegistryKeys()) {
                        // Any one of the goal's damage type keys is enough.
                        if (source.typeHolder().is(key)) LockoutServer.lockout.completeGoal(goal, player);
                    }

                }

                // Die to Entity Goal
                if (goal instanceof DieToEntityGoal dieToEntityGoal) {
                    // Verify damage came from entity and if entity is the same as in the goal
                    if (source.getEntity() != null) {
                        // getEntity is the entity responsible, e.g. the shooter of an arrow, not
                        // the projectile.
                        if (source.getEntity().getType() == dieToEntityGoal.getEntityType())
                            LockoutServer.lockout.completeGoal(goal, player);
                    }
                }

                // Falling off Vines Goal
                if (goal instanceof DieToFallingOffVinesGoal) {
                    // If the player's damage source is fall damage
                    if (source.typeHolder().is(DamageTypes.FALL)) {
                        // Store player's fall location
                        FallLocation fallLocation = FallLocation.getCurrentFallLocation(player);
                        // Only one of the three vine locations counts; a null or any other
                        // location gives no credit.
                        if (fallLocation != null) {
                            // If the fall location is on any of the three block types, give completion credit
                            if (List.of(FallLocation.VINES, FallLocation.TWISTING_VINES, FallLocation.WEEPING_VINES).contains(fallLocation)) {
                                LockoutServer.lockout.completeGoal(goal, player);
                            }
                        }
                    }
                }

                // Die by TNT Minecart Goal
                if (goal instanceof DieToTNTMinecartGoal) {
                    // The direct entity is the minecart itself, so only its explosion counts.
                    if (source.getDirectEntity() instanceof MinecartTNT)
                        LockoutServer.lockout.completeGoal(goal, player);
                }

                // Die by Drowning Goal
                if (goal instanceof DieByDrowningGoal) {
                    if (source.is(DamageTypes.DROWN))
                        LockoutServer.lockout.completeGoal(goal, player);
                }

                // Kill Player From Other Team Goal
                if (goal instanceof KillOtherTeamPlayer && killedByPlayer) {
                    // killedByPlayer guarantees this cast succeeds.
                    Player killer = (Player) entity.getKillCredit();

                    // Check if player killed themselves or killed someone from their team
                    if (Objects.equals(player, killer) || Objects.equals(LockoutServer.lockout.getPlayerTeam(killer.getUUID()), LockoutServer.lockout.getPlayerTeam(player.getUUID())))
                        continue;

                    // Credit goes to the killer, not to the player who died.
                    LockoutServer.lockout.completeGoal(goal, killer);
                }
            }
        }
    }
}
