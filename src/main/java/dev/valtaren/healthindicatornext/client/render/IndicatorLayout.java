/*
 * Computes the vertical offsets and heights that place health and armor indicators above an
 * entity, and decides which of them show. Offsets start from the configured health offsetY. When a
 * nametag shows and any indicator is visible, a nametag clearance is added, and the single-row
 * anchor adds 1 more. When health and armor both show but are neither combined numeric nor
 * combined bar, armor sits at the anchor and health is offset past it by the armor stack height
 * plus rowSpacing. Settings are read from IndicatorSessionState on each call.
 */
package dev.valtaren.healthindicatornext.client.render;

import dev.valtaren.healthindicatornext.client.config.ArmorIndicatorType;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.filter.IndicatorVisibilityService;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public final class IndicatorLayout {
    public static final float HEALTH_VISUAL_HEIGHT = 9.0F;
    public static final float CONTENT_FRAME = 1.0F;

    private static final float NAMETAG_GAP = 1.0F;
    private static final float SINGLE_ROW_CLEARANCE = 1.0F;

    private IndicatorLayout() {
    }

    /**
     * Combined icons still count as separate rows here; only combined numeric and combined bar
     * share one row.
     */
    private static boolean usesSeparateDualRowLayout(LivingEntity entity) {
        return willShowHealth(entity)
                && willShowArmor(entity)
                && !usesCombinedNumeric(entity)
                && !usesCombinedBar(entity);
    }

    private static float singleRowAnchorOffset(LivingEntity entity, boolean hasNametag) {
        return baseOffsetY(entity, hasNametag) + SINGLE_ROW_CLEARANCE;
    }

    /**
     * Treats the nametag as absent while the session hides nametags, even if the render state has
     * one.
     */
    public static boolean entityShowsNametag(LivingEntityRenderState renderState) {
        return !IndicatorSessionState.hideNametags && renderState.nameTag != null;
    }

    /**
     * Armor shows if the entity has visible armor, or if the active mode's showWhenEmpty is on;
     * the visibility filter must pass as well.
     */
    public static boolean willShowArmor(LivingEntity entity) {
        return IndicatorSessionState.modEnabled
                && IndicatorSessionState.armor.enabled
                && (ArmorValueResolver.hasVisibleArmor(entity) || showsEmptyArmorForActiveMode())
                && IndicatorVisibilityService.shouldRenderArmor(entity);
    }

    private static boolean showsEmptyArmorForActiveMode() {
        // This switch has no default, so adding an armor type fails to compile until it is handled
        // here.
        return switch (IndicatorSessionState.armor.indicatorType) {
            case ICONS -> IndicatorSessionState.armor.icons.showWhenEmpty;
            case BAR -> IndicatorSessionState.armor.bar.showWhenEmpty;
            case NUMERIC -> IndicatorSessionState.armor.numeric.showWhenEmpty;
        };
    }

    public static boolean willShowHealth(LivingEntity entity) {
        return IndicatorSessionState.modEnabled
                && IndicatorSessionState.health.enabled
                && IndicatorVisibilityService.shouldRenderHealth(entity);
    }

    /**
     * This overload takes no entity and checks only the health toggle, not modEnabled or the
     * visibility filters.
     */
    public static boolean willShowHealth() {
        return IndicatorSessionState.health.enabled;
    }

    /**
     * Example: offsetY 0, no nametag, hearts for health and a 5-high bar for armor. Armor sits at
     * 0 + 1 = 1 and the armor stack is 7, so with rowSpacing 2, health sits at 1 + 7 + 2 = 10.
     */
    public static float healthOffsetY(LivingEntity entity, boolean hasNametag) {
        if (usesSeparateDualRowLayout(entity)) {
            return armorOffsetY(entity, hasNametag)
                    + stackHeightForHealthMode(entity)
                    + IndicatorSessionState.rowSpacing;
        }

        return singleRowAnchorOffset(entity, hasNametag);
    }

    private static float stackHeightForHealthMode(LivingEntity entity) {
        if (IndicatorSessionState.health.indicatorType == IndicatorType.BAR) {
            return scaledBarArmorStackHeight();
        }
        return armorStackHeight(entity);
    }

    /**
     * Converts the armor height into the health bar's scale as stack * armorScale / healthScale.
     * Example: a card 10 high at armor scale 0.02 under health scale 0.025 gives 8. If either
     * scale is not positive, the height is left unscaled.
     */
    private static float scaledBarArmorStackHeight() {
        float stack = barModeArmorStackHeight();
        float healthScale = IndicatorSessionState.health.barWorldSize();
        float armorScale = armorStackScale();

        if (healthScale > 0.0F && armorScale > 0.0F) {
            return stack * (armorScale / healthScale);
        }

        return stack;
    }

    private static float armorStackScale() {
        return switch (IndicatorSessionState.armor.indicatorType) {
            // Bar armor shares the health bar's world size; the default case covers icons.
            case BAR -> IndicatorSessionState.health.barWorldSize();
            case NUMERIC -> IndicatorSessionState.armor.numericWorldSize();
            default -> IndicatorSessionState.armor.iconWorldSize();
        };
    }

    public static boolean usesCombinedNumeric(LivingEntity entity) {
        return willShowHealth(entity)
                && willShowArmor(entity)
                && IndicatorSessionState.health.indicatorType == IndicatorType.NUMERIC
                && IndicatorSessionState.armor.indicatorType == ArmorIndicatorType.NUMERIC;
    }

    public static boolean usesCombinedBar(LivingEntity entity) {
        return willShowHealth(entity)
                && willShowArmor(entity)
                && IndicatorSessionState.health.indicatorType == IndicatorType.BAR
                && IndicatorSessionState.armor.indicatorType == ArmorIndicatorType.BAR;
    }

    public static boolean usesCombinedIcons(LivingEntity entity) {
        return willShowHealth(entity)
                && willShowArmor(entity)
                && IndicatorSessionState.health.indicatorType == IndicatorType.HEARTS
                && IndicatorSessionState.armor.indicatorType == ArmorIndicatorType.ICONS;
    }

    public static float combinedNumericOffsetY(LivingEntity entity, boolean hasNametag) {
        return baseOffsetY(entity, hasNametag) + numericSingleRowHeight();
    }

    public static float combinedNumericIconsOffsetY(LivingEntity entity, boolean hasNametag) {
        return singleRowAnchorOffset(entity, hasNametag);
    }

    public static float combinedBarOffsetY(LivingEntity entity, boolean hasNametag) {
        return singleRowAnchorOffset(entity, hasNametag);
    }

    public static float armorOffsetY(LivingEntity entity, boolean hasNametag) {
        return singleRowAnchorOffset(entity, hasNametag);
    }

    /**
     * Icon armor takes at least HEALTH_VISUAL_HEIGHT (9), or the renderer's stack height when that
     * is larger. When health is a bar, the bar-mode heights apply instead.
     */
    public static float armorStackHeight(LivingEntity entity) {
        if (IndicatorSessionState.health.indicatorType == IndicatorType.BAR) {
            return barModeArmorStackHeight();
        }

        return switch (IndicatorSessionState.armor.indicatorType) {
            case BAR -> barFrameHeight();
            case NUMERIC -> armorNumericCardHeight();
            default -> Math.max(HEALTH_VISUAL_HEIGHT, ArmorIndicatorRenderer.stackHeight(entity));
        };
    }

    private static float barModeArmorStackHeight() {
        return switch (IndicatorSessionState.armor.indicatorType) {
            case BAR -> barFrameHeight();
            case NUMERIC -> armorNumericCardHeight();
            default -> HEALTH_VISUAL_HEIGHT;
        };
    }

    /**
     * Returns the font line height (at least 1) plus a 1-unit gap. With a 9-unit font line this
     * gives 10; it gives 0 without a nametag or a visible indicator.
     */
    public static float autoNametagClearance(LivingEntity entity, boolean hasNametag) {
        if (!hasNametag) {
            return 0.0F;
        }

        if (!willShowAnyIndicator(entity)) {
            return 0.0F;
        }

        return nametagVisualHeight() + NAMETAG_GAP;
    }

    private static float baseOffsetY(LivingEntity entity, boolean hasNametag) {
        return IndicatorSessionState.health.offsetY + autoNametagClearance(entity, hasNametag);
    }

    private static boolean willShowAnyIndicator(LivingEntity entity) {
        if (!IndicatorSessionState.modEnabled) {
            return false;
        }

        if (willShowHealth(entity)) {
            return true;
        }

        return willShowArmor(entity);
    }

    private static float nametagVisualHeight() {
        return Math.max(1.0F, fontLineHeight());
    }

    public static float healthVisualBottom() {
        return -HEALTH_VISUAL_HEIGHT;
    }

    private static float fontLineHeight() {
        return Minecraft.getInstance().font.lineHeight;
    }

    /**
     * A 9-unit font line gives max(1, 7) + 2 = 9; the floor keeps the result at least 3.
     */
    public static float numericSingleRowHeight() {
        return Math.max(1.0F, fontLineHeight() - 2.0F) + 2.0F;
    }

    /**
     * Scales the card only when a background is drawn, with the scale floored at 0.1. Example: 9 *
     * 1.5 = 13.5.
     */
    public static float numericCardHeight() {
        float cardHeight = Math.max(1.0F, fontLineHeight() - 2.0F) + 2.0F;
        if (IndicatorSessionState.health.numeric.showBackground) {
            cardHeight *= Math.max(0.1F, IndicatorSessionState.health.numeric.backgroundScale);
        }
        return cardHeight;
    }

    /**
     * Reads the health numeric background settings, so it returns the same value as
     * numericCardHeight.
     */
    public static float armorNumericCardHeight() {
        float cardHeight = Math.max(1.0F, fontLineHeight() - 2.0F) + 2.0F;
        if (IndicatorSessionState.health.numeric.showBackground) {
            cardHeight *= Math.max(0.1F, IndicatorSessionState.health.numeric.backgroundScale);
        }
        return cardHeight;
    }

    /**
     * The bar height plus 2; a 5-high bar gives 7.
     */
    public static float barFrameHeight() {
        return IndicatorSessionState.health.bar.height + 2.0F;
    }
}
