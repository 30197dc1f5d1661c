/*
 * Draws one world-space billboard with a health fill row above an armor fill row inside a shared
 * background frame, plus an optional absorption strip, segment dividers and text labels. render
 * reads health, absorption and armor values from the entity and sizes from IndicatorSessionState.
 * It builds the vertical layout upward from IndicatorLayout.healthVisualBottom, then pushes a pose
 * and positions it with WorldBillboardText.beginHeartStack. Quads and text go to separate numbered
 * collector orders, with depth offsets from BarIndicatorDepth. Each fill is anchored to the right
 * edge and shrinks toward it as its ratio falls, and the pose is popped before returning so shake
 * and pulse transforms stay local to this indicator.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Health bar above and armor bar below, sharing one frame. */
public final class CombinedBarIndicatorRenderer {
    /**
     * Thickness of the frame border. It pads the fills on the left and right, sits between the
     * bottom frame edge and the armor fill, and sits above the topmost fill.
     */
    private static final float FRAME = 1f;
    private static final float ROW_GAP = 1f;
    /** Height of the separate absorption bar. */
    private static final float ABSORPTION_HEIGHT = 2f;
    /** Space between the top of the frame and the health label. */
    private static final float HEALTH_LABEL_GAP = 2f;
    /** Offset of the armor label from the armor bar. */
    private static final float ARMOR_LABEL_GAP = 1f;

    private CombinedBarIndicatorRenderer() {
    }

    /**
     * offsetY is handed to WorldBillboardText.beginHeartStack, and every coordinate computed below
     * is in the local space that call sets up.
     */
    public static void render(
            LivingEntity entity,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            float offsetY) {
        float health = entity.getHealth();
        // Flooring the maximum at 1 keeps the health and absorption ratios from dividing by zero
        // or by a negative value.
        float maxHealth = Math.max(entity.getMaxHealth(), 1f);
        int barHealthHeartSlots = BarIndicatorSegments.healthHeartSlots(maxHealth);

        // Clamping keeps overheal or negative health from pushing the fill past the bar width or
        // flipping it.
        float healthRatio = Mth.clamp(health / maxHealth, 0f, 1f);
        float absorptionAmount = HeartVisualResolver.resolveAbsorptionAmount(entity);
        // Absorption is drawn only when the setting allows it and the entity currently has some.
        // The separate-bar flag then picks between an overlay on the health row and a strip of its
        // own above it.
        boolean showAbsorption =
                IndicatorSessionState.health.hearts.showAbsorption && absorptionAmount > 0f;
        boolean separateAbsorptionBar =
                IndicatorSessionState.health.hearts.separateAbsorption;

        int armorPoints = ArmorValueResolver.resolve(entity);
        int barArmorIconSlots = BarIndicatorSegments.armorIconSlots(armorPoints);
        float armorFill = ArmorValueResolver.barFillRatio(armorPoints);

        float barWidth = IndicatorSessionState.health.bar.width;
        float barHeight = IndicatorSessionState.health.bar.height;
        float worldSize = IndicatorSessionState.health.barWorldSize();

        // The squared camera distance gives depthStep, the depth unit passed to BarIndicatorDepth
        // and the text submitters for every layer of this indicator.
        double distanceSq = Minecraft.getInstance().getEntityRenderDispatcher().distanceToSqr(entity);
        float depthStep = WorldBillboardText.depthStep(distanceSq);

        Font font = Minecraft.getInstance().font;
        String topLabel = IndicatorSessionState.health.bar.showLabel
                ? formatHealthLabel(health, maxHealth)
                : null;
        String bottomLabel = IndicatorSessionState.armor.bar.showLabel
                ? formatArmorLabel(armorPoints)
                : null;

        // The bar is centred on x = 0: with width 40, left is -20, right is 20, and the frame
        // spans -21 to 21.
        float left = -barWidth / 2f;
        float right = barWidth / 2f;
        float outerLeft = left - FRAME;
        float outerRight = right + FRAME;

        // Rows stack with y growing from the bottom frame upward. With a bottom of 0, barHeight 3
        // and rowSpacing 1, armor fills 1 to 4, health fills 5 to 8, and the frame top is 9.
        float bottomFrame = IndicatorLayout.healthVisualBottom();
        float armorFillBottom = bottomFrame + FRAME;
        float armorFillTop = armorFillBottom + barHeight;
        float healthFillBottom = armorFillTop + IndicatorSessionState.rowSpacing;
        float healthFillTop = healthFillBottom + barHeight;
        float topFrame = healthFillTop + FRAME;

        // These defaults give the separate absorption strip no height and put its left edge at
        // right. That way every later absorptionFillLeft < right test fails when the strip is not
        // in use.
        float absorptionFillTop = 0f;
        float absorptionFillBottom = 0f;
        float absorptionFillLeft = right;
        if (showAbsorption && separateAbsorptionBar) {
            float absorptionFill = Mth.clamp(absorptionAmount / maxHealth, 0f, 1f);
            // The strip sits one frame width above the health fill and is ABSORPTION_HEIGHT tall,
            // and the frame top moves above it. In the example above, the strip covers 9 to 11 and
            // the frame top becomes 12.
            absorptionFillBottom = healthFillTop + FRAME;
            absorptionFillTop = absorptionFillBottom + ABSORPTION_HEIGHT;
            absorptionFillLeft = right - barWidth * absorptionFill;
            topFrame = absorptionFillTop + FRAME;
        }

        poseStack.pushPose();
        WorldBillboardText.beginHeartStack(poseStack, entity, worldSize, offsetY);
        // Shake and the regeneration pulse are applied after the billboard transform and before
        // any submission, so the frame, fills and labels move together.
        if (LowHealthEffectRenderer.shouldShake(entity, healthRatio)) {
            LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
        }
        HeartVisualResolver.applyRegenerationPulse(poseStack, entity, false);

        // The flash glow gets the whole outer frame box: left edge, top, width and bottom.
        if (LowHealthEffectRenderer.shouldFlash(entity, healthRatio)) {
            LowHealthEffectRenderer.submitFlashGlow(
                    submitNodeCollector.order(0),
                    poseStack,
                    outerLeft,
                    topFrame,
                    outerRight - outerLeft,
                    bottomFrame,
                    entity.tickCount,
                    depthStep);
        }

        OrderedSubmitNodeCollector frameOrder = submitNodeCollector.order(1);
        if (IndicatorSessionState.health.bar.showBackground) {
            submitQuad(frameOrder, poseStack, outerLeft, topFrame, outerRight, bottomFrame,
                    LowHealthEffectRenderer.barFrameColor(), BarIndicatorDepth.frame(depthStep));
        }

        OrderedSubmitNodeCollector fillOrder = submitNodeCollector.order(2);
        float fillZ = BarIndicatorDepth.fill(depthStep);
        int barHealthColor = HeartVisualResolver.healthFillColor(entity, healthRatio);
        int absorptionColor = HeartVisualResolver.absorptionTint(entity);
        // Fills grow leftward from the right edge. At half health on a 40-wide bar the fill runs
        // from 0 to 20; at zero health healthFillLeft equals right and the quad is skipped.
        float healthFillLeft = right - barWidth * healthRatio;
        if (healthFillLeft < right) {
            submitQuad(fillOrder, poseStack, healthFillLeft, healthFillTop, right, healthFillBottom,
                    barHealthColor, fillZ);
        }
        if (showAbsorption && !separateAbsorptionBar) {
            float absorptionWidth = barWidth * Mth.clamp(absorptionAmount / maxHealth, 0f, 1f);
            float absRight = right;
            // The absorption overlay covers the rightmost part of the health fill and is clamped
            // so it never reaches left of that fill. At 10/20 health with 16 absorption, the raw
            // overlay would start at -12, but it is held to the fill edge at 0.
            float absLeft = Math.max(healthFillLeft, right - absorptionWidth);
            if (absLeft < absRight) {
                submitQuad(fillOrder, poseStack, absLeft, healthFillTop, absRight, healthFillBottom,
                        absorptionColor, BarIndicatorDepth.absorptionOverlay(depthStep));
            }
        }

        float armorFillLeft = right - barWidth * armorFill;
        if (armorFillLeft < right) {
            submitQuad(fillOrder, poseStack, armorFillLeft, armorFillTop, right, armorFillBottom,
                    LowHealthEffectRenderer.armorBarFillColor(armorFill), fillZ);
        }

        // The separate strip is submitted in order 3 and spans from absorptionFillLeft, derived
        // from absorption over maximum health, to right.
        if (showAbsorption && separateAbsorptionBar && absorptionFillLeft < right) {
            OrderedSubmitNodeCollector absorptionOrder = submitNodeCollector.order(3);
            submitQuad(absorptionOrder, poseStack, absorptionFillLeft, absorptionFillTop, right, absorptionFillBottom,
                    absorptionColor, BarIndicatorDepth.absorptionOverlay(depthStep));
        }

        // Segment passes start after the fill orders and each submitted divider row takes the next
        // order number. Labels then continue from whatever number is left.
        int segmentPass = 4;
        // Health and separate-absorption dividers both use the heart slot count from maximum
        // health, while the armor row uses the armor icon slot count.
        if (IndicatorSessionState.health.bar.segmented && healthFillLeft < right) {
            float healthSegmentSampleLeft = healthFillLeft;
            if (showAbsorption && !separateAbsorptionBar) {
                float absorptionWidth = barWidth * Mth.clamp(absorptionAmount / maxHealth, 0f, 1f);
                float absLeft = Math.max(healthFillLeft, right - absorptionWidth);
                healthSegmentSampleLeft = Math.min(healthFillLeft, absLeft);
            }
            OrderedSubmitNodeCollector healthSegmentOrder = submitNodeCollector.order(segmentPass++);
            BarIndicatorSegments.submit(healthSegmentOrder, poseStack, left, healthFillTop, healthFillBottom, barWidth,
                    healthSegmentSampleLeft, right, barHealthHeartSlots, depthStep);
            if (showAbsorption && separateAbsorptionBar && absorptionFillLeft < right) {
                OrderedSubmitNodeCollector absorptionSegmentOrder = submitNodeCollector.order(segmentPass++);
                BarIndicatorSegments.submit(absorptionSegmentOrder, poseStack, left, absorptionFillTop,
                        absorptionFillBottom, barWidth, absorptionFillLeft, right, barHealthHeartSlots, depthStep);
            }
        }
        if (IndicatorSessionState.armor.bar.segmented && armorFillLeft < right) {
            OrderedSubmitNodeCollector armorSegmentOrder = submitNodeCollector.order(segmentPass++);
            BarIndicatorSegments.submit(armorSegmentOrder, poseStack, left, armorFillTop, armorFillBottom, barWidth,
                    armorFillLeft, right, barArmorIconSlots, depthStep);
        }

        int labelPass = segmentPass;
        // Labels are centred by halving their font width. The armor label sits ARMOR_LABEL_GAP
        // above the armor fill top, and the health label sits HEALTH_LABEL_GAP above the frame
        // top.
        if (bottomLabel != null) {
            FormattedCharSequence labelSequence = Component.literal(bottomLabel).getVisualOrderText();
            float labelWidth = font.width(bottomLabel);
            float labelX = -labelWidth / 2f;
            float bottomLabelY = armorFillTop + ARMOR_LABEL_GAP;
            // The alpha byte is forced opaque and only the configured RGB is kept.
            int armorLabelArgb =
                    0xFF000000 | (IndicatorSessionState.armor.textColor & 0x00FFFFFF);
            WorldBillboardText.submitOnHeartStack(
                    submitNodeCollector.order(labelPass++),
                    poseStack,
                    labelX,
                    bottomLabelY,
                    labelSequence,
                    armorLabelArgb,
                    false,
                    3f,
                    depthStep);
        }

        if (topLabel != null) {
            FormattedCharSequence labelSequence = Component.literal(topLabel).getVisualOrderText();
            float labelWidth = font.width(topLabel);
            float labelX = -labelWidth / 2f;
            float topLabelY = topFrame + HEALTH_LABEL_GAP;
            int healthLabelArgb = HeartVisualResolver.healthTextColor(entity);
            WorldBillboardText.submitOnHeartStack(
                    submitNodeCollector.order(labelPass),
                    poseStack,
                    labelX,
                    topLabelY,
                    labelSequence,
                    healthLabelArgb,
                    false,
                    3f,
                    depthStep);
        }
        poseStack.popPose();
    }

    private static void submitQuad(
            OrderedSubmitNodeCollector order,
            PoseStack poseStack,
            float x0,
            float y0,
            float x1,
            float y1,
            int color,
            float z) {
        BillboardQuads.submitIndicatorColor(order, poseStack, x0, y0, x1, y1, color, z);
    }

    /**
     * Health always shows one decimal, so health 13.5 with maximum 20 reads "13.5/20". Locale.ROOT
     * keeps the decimal separator a dot whatever the default locale.
     */
    private static String formatHealthLabel(float health, float maxHealth) {
        return String.format(Locale.ROOT, "%.1f/%s", health, formatMaxHealth(maxHealth));
    }

    /**
     * A whole maximum prints with no decimal ("20"), and any other prints with one ("20.5").
     */
    private static String formatMaxHealth(float maxHealth) {
        if (maxHealth == (int) maxHealth) {
            return Integer.toString((int) maxHealth);
        }
        return String.format(Locale.ROOT, "%.1f", maxHealth);
    }

    private static String formatArmorLabel(int armorPoints) {
        return ArmorValueResolver.formatBarLabel(armorPoints);
    }
}
