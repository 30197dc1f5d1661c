/*
 * Turns health, maximum health and absorption values into indicator label text, reading the
 * session's display toggles on every call, so each result follows the current settings.
 */
package dev.valtaren.healthindicatornext.client.render;

import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import java.util.Locale;

import net.minecraft.world.entity.LivingEntity;

public final class HealthTextFormatter {

    private HealthTextFormatter() {
    }

    /**
     * Gives just the current value unless showMaxHp is on, in which case it appends a slash and
     * the maximum, such as "7/20".
     */
    public static String format(float health, float maxHealth) {
        String healthText = formatHealth(health);
        if (!IndicatorSessionState.health.numeric.showMaxHp) {
            return healthText;
        }

        return healthText + "/" + formatMaxHealth(maxHealth);
    }

    public static String formatCurrent(float health) {
        return formatHealth(health);
    }

    /**
     * Returns zero when absorption display is off, so callers can treat zero as nothing to draw.
     */
    public static float absorptionAmount(LivingEntity entity) {
        if (!IndicatorSessionState.health.hearts.showAbsorption) {
            return 0.0F;
        }
        return HeartVisualResolver.resolveAbsorptionAmount(entity);
    }

    public static String formatAbsorption(float absorption) {
        return "+" + formatHealth(absorption);
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator; without float values, Math.round turns 7.5
     * into "8".
     */
    private static String formatHealth(float health) {
        if (IndicatorSessionState.health.numeric.showFloatValues) {
            return String.format(Locale.ROOT, "%.1f", health);
        }

        return Integer.toString(Math.round(health));
    }

    private static String formatMaxHealth(float maxHealth) {
        // Whole-number maximums are always shown without a decimal part
        if (maxHealth == (int) maxHealth) {
            return Integer.toString((int) maxHealth);
        }

        // A fractional maximum follows the float setting, so 20.5 becomes "20.5" or "21".
        if (IndicatorSessionState.health.numeric.showFloatValues) {
            return String.format(Locale.ROOT, "%.1f", maxHealth);
        }

        return Integer.toString(Math.round(maxHealth));
    }
}
