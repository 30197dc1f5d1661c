/*
 * Renders health and armor numbers as one nametag-style billboard, or hands off entirely to
 * NumericIconRenderer when the icon style is selected. render measures the health, armor and
 * optional absorption strings with the client font and picks one of three row layouts. From the
 * stacked rows it derives a padded background box, which can be shrunk or grown around its centre.
 * It then pushes a pose, positions it with WorldBillboardText.beginNametagBillboard at the health
 * world size, applies shake and pulse, and submits glow, background and text to separate collector
 * orders before popping the pose. The armor line is rescaled by the ratio of armor to health world
 * size because the whole billboard uses the health size.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

/** Numeric health/armor stacked in one world-space billboard. */
public final class CombinedNumericIndicatorRenderer {
    /**
     * Collector order and depth multiplier for the background quad. Text orders start at
     * LAYER_TEXT and count upward, one per line.
     */
    private static final int LAYER_BACKGROUND = 1;
    private static final int LAYER_TEXT = 2;

    /** Trims glyph descent so stacked lines read as one block (tighter than default spacing). */
    private static final float LINE_DESCENT_TRIM = 2f;
    /** Horizontal gap between health text and absorption (shared row). */
    private static final float ABSORPTION_INLINE_GAP = 2f;

    private CombinedNumericIndicatorRenderer() {
    }

    public static void render(
            LivingEntity entity,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            double distanceSq,
            float offsetY) {
        if (IndicatorSessionState.health.numeric.displayStyle == NumericDisplayStyle.ICONS) {
            NumericIconRenderer.renderCombined(entity, poseStack, submitNodeCollector, distanceSq, offsetY);
            return;
        }

        Font font = Minecraft.getInstance().font;
        float padding = 1f;
        // With a 9-unit font line this gives 7-unit rows.
        float textHeight = font.lineHeight - LINE_DESCENT_TRIM;
        float lineSpacing = IndicatorSessionState.rowSpacing;
        String healthText = HealthTextFormatter.format(entity.getHealth(), entity.getMaxHealth());
        String armorText = ArmorTextFormatter.format(ArmorValueResolver.resolve(entity));
        float absorptionAmount = HealthTextFormatter.absorptionAmount(entity);
        boolean showAbsorption = absorptionAmount > 0f;
        boolean separateAbsorptionLine =
                showAbsorption && IndicatorSessionState.health.hearts.separateAbsorption;
        String absorptionText =
                showAbsorption ? HealthTextFormatter.formatAbsorption(absorptionAmount) : null;

        float healthWidth = font.width(healthText);
        float armorWidth = font.width(armorText);
        float absorptionWidth = absorptionText != null ? font.width(absorptionText) : 0f;

        float healthX;
        float absorptionX = 0f;
        float absorptionY = 0f;
        float healthY;
        float armorY;
        float contentWidth;
        float contentTop;
        float contentBottom;

        // There are three layouts: absorption on its own row on the far side of health from armor,
        // absorption inline to the right of health, or no absorption. Armor is always the row
        // after health. With textHeight 7, rowSpacing 1 and padding 1, the separate layout puts
        // absorption at -7, health at 1 and armor at 9, so content spans -7 to 16.
        if (separateAbsorptionLine) {
            contentWidth = Math.max(healthWidth, absorptionWidth);
            healthX = -healthWidth / 2f;
            absorptionX = -absorptionWidth / 2f;
            healthY = padding;
            absorptionY = healthY - textHeight - lineSpacing;
            armorY = healthY + textHeight + lineSpacing;
            contentTop = absorptionY;
            contentBottom = armorY + textHeight;
        } else if (showAbsorption) {
            // Health and absorption are centred as one run. Widths 20 and 10 give an inline width
            // of 32, with health starting at -16 and absorption at 6.
            float inlineWidth = healthWidth + ABSORPTION_INLINE_GAP + absorptionWidth;
            contentWidth = inlineWidth;
            healthX = -inlineWidth / 2f;
            absorptionX = healthX + healthWidth + ABSORPTION_INLINE_GAP;
            healthY = padding;
            armorY = healthY + textHeight + lineSpacing;
            absorptionY = healthY;
            contentTop = Math.min(absorptionY, healthY);
            contentBottom = armorY + textHeight;
        } else {
            contentWidth = healthWidth;
            healthX = -healthWidth / 2f;
            healthY = padding;
            armorY = healthY + textHeight + lineSpacing;
            contentTop = healthY;
            contentBottom = armorY + textHeight;
        }

        // Armor text widens the box when it is the longest line, and each line is centred on x = 0
        // on its own.
        contentWidth = Math.max(contentWidth, armorWidth);

        float armorX = -armorWidth / 2f;
        // Padding is added on every side, so the separate-layout example gives a background from
        // -8 to 17, 25 tall.
        float backgroundTop = contentTop - padding;
        float backgroundBottom = contentBottom + padding;
        float backgroundWidth = contentWidth + padding * 2f;
        float backgroundHeight = backgroundBottom - backgroundTop;
        float healthWorldSize = IndicatorSessionState.health.numericWorldSize();
        float armorWorldSize = IndicatorSessionState.armor.numericWorldSize();
        // The billboard is sized by the health world size, so armor text is rescaled by this ratio
        // to come out at its own configured size.
        float armorTextScale = armorWorldSize / healthWorldSize;
        // The background scale is floored at 0.1 so the box cannot collapse to nothing or flip.
        float backgroundScale = Math.max(0.1f, IndicatorSessionState.health.numeric.backgroundScale);
        float depthStep = WorldBillboardText.depthStep(distanceSq);
        int bgColor = backgroundColor();
        int healthColor = HeartVisualResolver.healthTextColor(entity);
        int absColor = HeartVisualResolver.absorptionTint(entity);
        int armorArgb = 0xFF000000 | (IndicatorSessionState.armor.textColor & 0x00FFFFFF);
        // The background is skipped when disabled, or when backgroundColor packs to 0, which means
        // zero alpha with black RGB.
        boolean drawBackground = IndicatorSessionState.health.numeric.showBackground && bgColor != 0;
        float healthRatio = LowHealthEffectRenderer.healthRatio(entity);

        float bgWidth = backgroundWidth * backgroundScale;
        float bgHeight = backgroundHeight * backgroundScale;
        // The scaled box stays centred on x = 0 and on the unscaled box's vertical middle. Scale
        // 0.8 on the 25-tall example gives height 20 and a top of -8 + 2.5 = -5.5.
        float bgLeft = -bgWidth / 2f;
        float bgTop = backgroundTop + (backgroundHeight - bgHeight) / 2f;

        poseStack.pushPose();
        WorldBillboardText.beginNametagBillboard(poseStack, entity, healthWorldSize, offsetY);
        if (LowHealthEffectRenderer.shouldShake(entity, healthRatio)) {
            LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
        }
        HeartVisualResolver.applyRegenerationPulse(poseStack, entity, true);

        if (LowHealthEffectRenderer.shouldFlash(entity, healthRatio)) {
            // The glow gets the scaled background box, with the larger y in the top argument and
            // bgTop in the bottom argument, at the background's depth.
            LowHealthEffectRenderer.submitFlashGlow(
                    submitNodeCollector.order(0),
                    poseStack,
                    bgLeft,
                    bgTop + bgHeight,
                    bgWidth,
                    bgTop,
                    entity.tickCount,
                    LAYER_BACKGROUND * depthStep);
        }

        if (drawBackground) {
            submitBackground(
                    submitNodeCollector.order(LAYER_BACKGROUND),
                    poseStack,
                    bgLeft,
                    bgTop,
                    bgLeft + bgWidth,
                    bgTop + bgHeight,
                    bgColor,
                    LAYER_BACKGROUND * depthStep);
        }

        // Text orders are handed out in sequence: absorption first when present, then health, then
        // armor in the last order.
        int orderIndex = LAYER_TEXT;
        if (showAbsorption && absorptionText != null) {
            WorldBillboardText.submitNametag(
                    submitNodeCollector.order(orderIndex++),
                    poseStack,
                    absorptionX,
                    absorptionY,
                    Component.literal(absorptionText).getVisualOrderText(),
                    absColor,
                    false,
                    LAYER_TEXT,
                    depthStep);
        }

        WorldBillboardText.submitNametag(
                submitNodeCollector.order(orderIndex++),
                poseStack,
                healthX,
                healthY,
                Component.literal(healthText).getVisualOrderText(),
                healthColor,
                false,
                LAYER_TEXT,
                depthStep);

        submitScaledNametag(
                submitNodeCollector.order(orderIndex),
                poseStack,
                armorX,
                armorY,
                armorWidth,
                textHeight,
                Component.literal(armorText).getVisualOrderText(),
                armorArgb,
                armorTextScale,
                LAYER_TEXT,
                depthStep);
        poseStack.popPose();
    }

    private static void submitScaledNametag(
            OrderedSubmitNodeCollector order,
            PoseStack poseStack,
            float x,
            float y,
            float width,
            float height,
            FormattedCharSequence sequence,
            int argb,
            float armorTextScale,
            float layer,
            float depthStep) {
        // A scale within 0.0001 of 1 is drawn directly, without the extra pose push and scale.
        if (Math.abs(armorTextScale - 1f) <= 0.0001f) {
            WorldBillboardText.submitNametag(order, poseStack, x, y, sequence, argb, false, layer, depthStep);
            return;
        }

        // Scaling happens about the text's centre so the line shrinks or grows in place rather
        // than toward the billboard origin. For example, x -10, width 20, y 9 and height 7 scale
        // around (0, 12.5).
        float centerX = x + width / 2f;
        float centerY = y + height / 2f;

        poseStack.pushPose();
        poseStack.translate(centerX, centerY, 0f);
        poseStack.scale(armorTextScale, armorTextScale, 1f);
        poseStack.translate(-centerX, -centerY, 0f);
        WorldBillboardText.submitNametag(order, poseStack, x, y, sequence, argb, false, layer, depthStep);
        poseStack.popPose();
    }

    private static int backgroundColor() {
        // Opacity is multiplied by 255 and truncated to give the alpha byte, so 0.5 gives 127,
        // which is then combined with the configured RGB.
        int alpha = (int) (IndicatorSessionState.health.numeric.backgroundOpacity * 255f);
        return (alpha << 24) | (IndicatorSessionState.health.numeric.backgroundColor & 0x00FFFFFF);
    }

    private static void submitBackground(
            OrderedSubmitNodeCollector order,
            PoseStack poseStack,
            float x0,
            float y0,
            float x1,
            float y1,
            int argb,
            float z) {
        BillboardQuads.submitNametagColor(order, poseStack, x0, y0, x1, y1, argb, z);
    }
}
