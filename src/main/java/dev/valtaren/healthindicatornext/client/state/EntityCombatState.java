/*
 * Remembers, per entity id, the game tick of the local player's last hit and of the last detected
 * damage, plus the health seen on the previous tick. Damage is recorded by callers of markDamaged
 * or by tickHealthTracking spotting a health drop between ticks. wasAttackedByPlayer and
 * wasRecentlyDamaged then check whether that tick lies within the combat memory window.
 * tickCleanup drops timestamps older than the window and health readings for ids no longer seen.
 * All maps are static, so every caller shares one copy.
 */
package dev.valtaren.healthindicatornext.client.state;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * Tracks which living entities have recently been attacked by the local player
 * or dealt damage, so indicators can be limited to combat-relevant targets.
 */
public final class EntityCombatState {
    /**
     * Health must fall by more than 0.05 between readings to count as damage, so a drop from 20.0
     * to 19.96 is not marked.
     */
    private static final float HEALTH_DELTA_THRESHOLD = 0.05F;

    /**
     * Entity id to the game time of the last hit by the local player.
     */
    private static final Map<Integer, Long> attackedByPlayer = new HashMap<>();
    /**
     * Entity id to the game time of the last detected damage.
     */
    private static final Map<Integer, Long> recentlyDamaged = new HashMap<>();
    /**
     * Entity id to the health read on the previous tracking call.
     */
    private static final Map<Integer, Float> lastHealth = new HashMap<>();

    private EntityCombatState() {
    }

    public static void markAttackedByPlayer(int entityId) {
        Minecraft client = Minecraft.getInstance();
        // Without a loaded level there is no game time, so nothing is recorded.
        if (client.level == null) {
            return;
        }

        attackedByPlayer.put(entityId, client.level.getGameTime());
    }

    public static void markDamaged(int entityId) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return;
        }

        recentlyDamaged.put(entityId, client.level.getGameTime());
    }

    public static boolean wasAttackedByPlayer(int entityId) {
        return isRecent(attackedByPlayer, entityId);
    }

    public static boolean wasRecentlyDamaged(int entityId) {
        return isRecent(recentlyDamaged, entityId);
    }

    /**
     * Detects recent damage via health decreases observed across client ticks.
     */
    public static void tickHealthTracking(LivingEntity entity) {
        int entityId = entity.getId();
        float health = entity.getHealth();
        // put returns the old value, so reading and replacing take one call; the first sighting
        // yields null and cannot count as damage.
        Float previous = lastHealth.put(entityId, health);

        // Example: previous 20.0 and health 19.0, which is below 19.95, is marked; equal or higher
        // health never is.
        if (previous != null && health < previous - HEALTH_DELTA_THRESHOLD) {
            markDamaged(entityId);
        }
    }

    public static void tickCleanup(long gameTime, Set<Integer> seenEntityIds) {
        pruneByAge(attackedByPlayer, gameTime);
        pruneByAge(recentlyDamaged, gameTime);
        // Health entries survive only for ids in the seen set; an empty set clears them all.
        lastHealth.keySet().removeIf(id -> !seenEntityIds.contains(id));
    }

    public static boolean isDamageFromLocalPlayer(DamageSource source) {
        var player = Minecraft.getInstance().player;
        if (player == null) {
            return false;
        }
        // The attributing entity is checked first, then the direct one, so a hit counts whether
        // the player caused it or dealt it through an owned projectile.
        if (isLocalPlayerOrOwned(source.getEntity(), player)) {
            return true;
        }

        return isLocalPlayerOrOwned(source.getDirectEntity(), player);
    }

    private static boolean isLocalPlayerOrOwned(Entity entity, LocalPlayer player) {
        if (entity == null) {
            return false;
        }
        if (entity == player) {
            return true;
        }
        // Projectiles and area effect clouds count when owned by the local player; any other kind
        // of entity does not.
        if (entity instanceof Projectile projectile) {
            return projectile.getOwner() == player;
        }
        if (entity instanceof AreaEffectCloud cloud) {
            return cloud.getOwner() == player;
        }

        return false;
    }

    private static boolean isRecent(Map<Integer, Long> map, int entityId) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return false;
        }

        Long tick = map.get(entityId);
        // With a window of 100, a mark at tick 1000 is recent through tick 1100 and stale at 1101.
        return tick != null && client.level.getGameTime() - tick <= memoryTicks();
    }

    private static void pruneByAge(Map<Integer, Long> map, long gameTime) {
        int memoryTicks = memoryTicks();
        // Uses the same boundary as isRecent, removing only entries strictly older than the
        // window.
        map.entrySet().removeIf(entry -> gameTime - entry.getValue() > memoryTicks);
    }

    private static int memoryTicks() {
        // Clamps the configured window to at least one tick, so zero or negative config still
        // keeps marks for one tick.
        return Math.max(1, IndicatorSessionState.filters.combatMemoryTicks);
    }

    /**
     * Returns a Set sized for the current living entities list (used by cleanup tick).
     */
    public static Set<Integer> newSeenSet(int expectedSize) {
        // HashSet.newHashSet sizes the table so expectedSize ids fit without rehashing.
        return HashSet.newHashSet(expectedSize);
    }
}
