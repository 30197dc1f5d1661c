/*
 * Decides how an entity's indicator looks: status sprites, tint colours, absorption amount, and
 * the regeneration bounce and pulse. Each status check first asks IndicatorVisibilityService and
 * reads the matching toggle in IndicatorSessionState.effects. An effect counts as present if the
 * entity reports it, or else if one of its synced effect particles has the effect's colour.
 * Regeneration is remembered per entity id in a static map, so the bounce lasts up to 40 ticks
 * after the effect was last seen.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.access.LivingEntityEffectAccess;
import dev.valtaren.healthindicatornext.client.filter.IndicatorVisibilityService;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public final class HeartVisualResolver {
    private static final float REGENERATION_BOUNCE_OFFSET = 2.0F;
    /**
     * Peak shift of the whole indicator during the regeneration pulse; the sine is mapped into the
     * range 0 to this value.
     */
    private static final float REGENERATION_PULSE_AMOUNT = 1.5F;
    /**
     * Per-channel tolerance on the 0..1 scale. One step of a 0-255 channel is about 0.0039, so a
     * particle whose channel is one step off fails the match.
     */
    private static final float COLOR_EPSILON = 0.002F;
    /**
     * Game ticks that regeneration keeps counting as active after it was last seen.
     */
    private static final int REGENERATION_STICKY_TICKS = 40;
    /**
     * Maps entity id to the game time regeneration was last seen. It is static and shared by every
     * entity, and entries leave it only through hasRegeneration or pruneRegenerationCache.
     */
    private static final Map<Integer, Long> REGENERATION_LAST_SEEN = new HashMap<>();

    private HeartVisualResolver() {
    }

    /**
     * Each status check needs effects allowed for the entity and its own toggle on, so turning a
     * toggle off removes both the sprite and the tint.
     */
    public static boolean isPoisoned(LivingEntity entity) {
        return effectsAllowed(entity) && IndicatorSessionState.effects.poisonTint && hasEffect(entity, MobEffects.POISON);
    }

    public static boolean isWithered(LivingEntity entity) {
        return effectsAllowed(entity) && IndicatorSessionState.effects.witherTint && hasEffect(entity, MobEffects.WITHER);
    }

    public static boolean isFrozen(LivingEntity entity) {
        // Freezing comes from the entity's frozen state, not from a mob effect.
        return effectsAllowed(entity) && IndicatorSessionState.effects.freezingTint && entity.isFullyFrozen();
    }

    /**
     * Follows the world's hardcore flag, so every entity in a hardcore world gets hardcore hearts
     * while the toggle is on.
     */
    public static boolean useHardcoreHearts(LivingEntity entity) {
        return effectsAllowed(entity) && IndicatorSessionState.effects.hardcoreHearts && entity.level().getLevelData().isHardcore();
    }

    /**
     * Runs all four checks on each call; the order of precedence among them lives in
     * HeartSprite.filledHealth.
     */
    public static HeartSprite healthSprite(LivingEntity entity, boolean half) {
        return HeartSprite.filledHealth(useHardcoreHearts(entity), isPoisoned(entity), isWithered(entity), isFrozen(entity), half);
    }

    public static HeartSprite absorptionSprite(LivingEntity entity, boolean half) {
        return HeartSprite.filledAbsorption(useHardcoreHearts(entity), isWithered(entity), half);
    }

    /**
     * Returns the first positive source in this order: current absorption, then max absorption,
     * then the effect level, then the particle fallback, else 0. Example: no absorption amounts
     * but an effect with amplifier 1 gives (1 + 1) * 4 = 8.
     */
    public static float resolveAbsorptionAmount(LivingEntity entity) {
        if (!effectsAllowed(entity)) {
            return 0.0F;
        }

        float amount = entity.getAbsorptionAmount();
        if (amount > 0.0F) {
            return amount;
        }

        float maxAbsorption = entity.getMaxAbsorption();
        if (maxAbsorption > 0.0F) {
            return maxAbsorption;
        }

        MobEffectInstance absorption = findEffect(entity, MobEffects.ABSORPTION);
        if (absorption != null) {
            return (absorption.getAmplifier() + 1) * 4.0F;
        }

        if (hasSyncedEffectParticle(entity, MobEffects.ABSORPTION)) {
            // Particles carry no level, so a match counts as the lowest level, amplifier 0.
            return 4.0F;
        }

        return 0.0F;
    }

    /**
     * Moves one slot per game tick and wraps after ceil(max(maxHealth, health) + 5) ticks.
     * Example: max health 20 gives a period of 25, so the index runs 0..24. Indices that match no
     * heart slot raise nothing, which leaves a pause before the cycle repeats. Returns -1 when the
     * bounce is off or there is no regeneration.
     */
    public static int regeneratingHeartIndex(LivingEntity entity) {
        if (!effectsAllowed(entity) || !IndicatorSessionState.effects.regenerationBounce || !hasRegeneration(entity)) {
            return -1;
        }

        float maxHealthBasis = Math.max(entity.getMaxHealth(), entity.getHealth());
        // The Math.max(1, ...) keeps the modulo divisor positive even if the health values are
        // zero or negative.
        int period = Math.max(1, Mth.ceil(maxHealthBasis + 5.0F));
        return (int) (entity.level().getGameTime() % period);
    }

    /**
     * Raises only the slot equal to the current index. Slots at or past healthSlots never bounce,
     * and a negative index disables the bounce for every slot.
     */
    public static float regenerationBounceY(int heartIndex, int healthSlots, int regeneratingHeartIndex) {
        if (regeneratingHeartIndex < 0 || heartIndex >= healthSlots || heartIndex != regeneratingHeartIndex) {
            return 0.0F;
        }
        return REGENERATION_BOUNCE_OFFSET;
    }

    /**
     * Returns 0 for no tint. A real tint always passes through opaque, which sets alpha to 0xFF,
     * so it can never be 0 and callers can test against 0. The order wither, poison, freeze
     * matches the sprite precedence.
     */
    public static int healthStatusTint(LivingEntity entity) {
        if (isWithered(entity)) {
            return opaque(IndicatorSessionState.effects.witherColor);
        }
        if (isPoisoned(entity)) {
            return opaque(IndicatorSessionState.effects.poisonColor);
        }
        if (isFrozen(entity)) {
            return opaque(IndicatorSessionState.effects.frozenColor);
        }
        return 0;
    }

    /**
     * With no status tint, the colour comes from LowHealthEffectRenderer for the given health
     * ratio.
     */
    public static int healthFillColor(LivingEntity entity, float healthRatio) {
        int tint = healthStatusTint(entity);
        if (tint != 0) {
            return tint;
        }
        return LowHealthEffectRenderer.healthBarFillColor(healthRatio);
    }

    public static int healthTextColor(LivingEntity entity) {
        int tint = healthStatusTint(entity);
        if (tint != 0) {
            return tint;
        }
        return opaque(IndicatorSessionState.health.textColor);
    }

    /**
     * Wither overrides the absorption colour; poison and freezing leave absorption untinted.
     */
    public static int absorptionTint(LivingEntity entity) {
        if (isWithered(entity)) {
            return opaque(IndicatorSessionState.effects.witherColor);
        }
        return opaque(IndicatorSessionState.effects.absorptionColor);
    }

    /**
     * Drops any alpha in the stored value and forces full opacity; for example, 0x80FF0000 becomes
     * 0xFFFF0000.
     */
    private static int opaque(int rgb) {
        return 0xFF000000 | (rgb & 0xFFFFFF);
    }

    /**
     * Uses the entity's own tickCount, so each entity follows its own phase. At 0.55 radians per
     * tick, one cycle lasts about 11.4 ticks. The sine is mapped to 0..1 and scaled to 0..1.5, and
     * the sign flips when nametagSpace is set.
     */
    public static void applyRegenerationPulse(PoseStack poseStack, LivingEntity entity, boolean nametagSpace) {
        if (!effectsAllowed(entity) || !IndicatorSessionState.effects.regenerationBounce || !hasRegeneration(entity)) {
            return;
        }

        float pulse = (Mth.sin(entity.tickCount * 0.55F) * 0.5F + 0.5F) * REGENERATION_PULSE_AMOUNT;
        poseStack.translate(0.0F, nametagSpace ? -pulse : pulse, 0.0F);
    }

    private static boolean effectsAllowed(LivingEntity entity) {
        return IndicatorVisibilityService.shouldApplyEffects(entity);
    }

    /**
     * Refreshes the entity's entry while the effect is seen, and removes the entry once the window
     * has passed. Example: last seen at tick 100, it stays true through tick 140 and is false and
     * removed from tick 141.
     */
    private static boolean hasRegeneration(LivingEntity entity) {
        long now = entity.level().getGameTime();
        if (hasEffect(entity, MobEffects.REGENERATION)) {
            REGENERATION_LAST_SEEN.put(entity.getId(), now);
            pruneRegenerationCache(now);
            return true;
        }

        Long lastSeen = REGENERATION_LAST_SEEN.get(entity.getId());
        if (lastSeen != null && now - lastSeen <= REGENERATION_STICKY_TICKS) {
            return true;
        }

        REGENERATION_LAST_SEEN.remove(entity.getId());
        return false;
    }

    /**
     * Scans only once the map holds 64 or more entries, then drops entries older than 80 ticks
     * (twice the sticky window). Ids that are never checked again are removed only here.
     */
    private static void pruneRegenerationCache(long now) {
        if (REGENERATION_LAST_SEEN.size() < 64) {
            return;
        }

        Iterator<Map.Entry<Integer, Long>> iterator = REGENERATION_LAST_SEEN.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Long> entry = iterator.next();
            if (now - entry.getValue() > REGENERATION_STICKY_TICKS * 2L) {
                iterator.remove();
            }
        }
    }

    private static boolean hasEffect(LivingEntity entity, Holder<MobEffect> effect) {
        return findEffect(entity, effect) != null || hasSyncedEffectParticle(entity, effect);
    }

    /**
     * Tries the direct lookup first, then scans the active effects and compares holders with is.
     */
    private static MobEffectInstance findEffect(LivingEntity entity, Holder<MobEffect> effect) {
        MobEffectInstance direct = entity.getEffect(effect);
        if (direct != null) {
            return direct;
        }

        for (MobEffectInstance instance : entity.getActiveEffects()) {
            if (instance.getEffect().is(effect)) {
                return instance;
            }
        }

        return null;
    }

    /**
     * Returns false unless the entity implements LivingEntityEffectAccess. It compares the RGB of
     * each coloured particle against the effect's colour scaled to 0..1 and ignores alpha.
     */
    private static boolean hasSyncedEffectParticle(LivingEntity entity, Holder<MobEffect> effect) {
        if (!(entity instanceof LivingEntityEffectAccess access)) {
            return false;
        }

        int targetColor = effect.value().getColor();
        float targetRed = ARGB.red(targetColor) / 255.0F;
        float targetGreen = ARGB.green(targetColor) / 255.0F;
        float targetBlue = ARGB.blue(targetColor) / 255.0F;

        List<ParticleOptions> particles = access.healthIndicatorNext$getEffectParticles();
        for (ParticleOptions particle : particles) {
            if (particle instanceof ColorParticleOption colorParticle && colorsMatch(colorParticle, targetRed, targetGreen, targetBlue)) {
                return true;
            }
        }

        return false;
    }

    private static boolean colorsMatch(ColorParticleOption particle, float red, float green, float blue) {
        return Math.abs(particle.getRed() - red) < COLOR_EPSILON
                && Math.abs(particle.getGreen() - green) < COLOR_EPSILON
                && Math.abs(particle.getBlue() - blue) < COLOR_EPSILON;
    }
}
