/*
 * Runs each client tick to feed EntityCombatState: it collects living entities in a box around the
 * local player, records each one's id and health, then prunes stale data. When no indicator's
 * display condition needs recent-damage detection, it skips the scan and only prunes, and the
 * empty set it passes clears all stored health.
 */
package dev.valtaren.healthindicatornext.client.state;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public final class EntityCombatStateTracker {
    private EntityCombatStateTracker() {
    }

    public static void tick(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.level == null) {
            return;
        }

        long gameTime = client.level.getGameTime();
        if (!needsHealthTracking()) {
            EntityCombatState.tickCleanup(gameTime, Collections.emptySet());
            return;
        }

        // The box grows by maxDistance on every side, so it is a cube around the player rather
        // than a sphere.
        AABB searchBox = player.getBoundingBox().inflate(IndicatorSessionState.filters.maxDistance);
        List<LivingEntity> entities = client.level.getEntitiesOfClass(LivingEntity.class, searchBox);
        Set<Integer> seen = EntityCombatState.newSeenSet(entities.size());

        for (LivingEntity entity : entities) {
            seen.add(entity.getId());
            EntityCombatState.tickHealthTracking(entity);
        }

        EntityCombatState.tickCleanup(gameTime, seen);
    }

    private static boolean needsHealthTracking() {
        return IndicatorSessionState.filters.healthDisplay.onlyWhenRecentlyDamaged
                || IndicatorSessionState.filters.armorDisplay.onlyWhenRecentlyDamaged
                || IndicatorSessionState.filters.effectsDisplay.onlyWhenRecentlyDamaged;
    }
}
