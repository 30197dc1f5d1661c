/*
 * Draws numeric health and armor plates that float above a living entity, each a heart or armor
 * icon followed by its value as text. Each public entry point measures its strings, lays out icons
 * and text in plate units centred on x = 0, and passes renderNametagStack a callback that submits
 * them. renderNametagStack pushes the pose, sets up the billboard, applies shake and the
 * regeneration pulse, may submit a low-health glow and a background, then runs the callback and
 * pops the pose. Widths are padded to the text for max health or the armor cap, so the plate keeps
 * its size as values change. Absorption sits inline after the health value or on its own row above
 * it, which has a negative y.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;


import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/**
 * Stateless holder of static render helpers. The private constructor stops instances.
 */
public final class NumericIconRenderer {
    /**
     * Side of every square icon quad in plate units. Row height, text offsets and every
     * icon-to-text offset are derived from it.
     */
    static final float ICON_SIZE = 9.0F;
    private static final float ICON_TEXT_GAP = 1.0F;
    private static final float GROUP_GAP = 4.0F;
    private static final float ABSORPTION_INLINE_GAP = 2.0F;
    /**
     * Subtracted from the icon size to give a text height of 9 - 2 = 7, which centres the text
     * inside a 9-unit row.
     */
    private static final float LINE_DESCENT_TRIM = 2.0F;
    /**
     * The LAYER values are used both as submit order on the collector and as multiples of
     * layerStep for z, so raising one moves a layer later and further forward.
     */
    private static final int LAYER_BACKGROUND = 1;
    private static final int LAYER_ICON_CONTAINER = 2;
    private static final int LAYER_ICON = 3;
    private static final int LAYER_TEXT = 4;

    private NumericIconRenderer() {}

    public static void renderHealth(
            LivingEntity entity,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            double squaredDistance,
            float healthOffsetY) {
        // The text height is 7 and the row height is max(9, 7) = 9, so each row is as tall as an
        // icon.
        Font font = Minecraft.getInstance().font;
        float textHeight = ICON_SIZE - LINE_DESCENT_TRIM;
        float rowHeight = Math.max(ICON_SIZE, textHeight);
        String healthText = HealthTextFormatter.formatCurrent(entity.getHealth());
        float absorption = HealthTextFormatter.absorptionAmount(entity);
        // Any positive absorption shows it. Separate-row mode also needs the hearts setting, and
        // absorptionText stays null when nothing is shown.
        boolean showAbsorption = absorption > 0.0F;
        boolean separateAbsorption = showAbsorption && IndicatorSessionState.health.hearts.separateAbsorption;
        String absorptionText = showAbsorption ? HealthTextFormatter.formatAbsorption(absorption) : null;
        float healthTextWidth = font.width(healthText);
        float absorptionTextWidth = absorptionText != null ? font.width(absorptionText) : 0.0F;
        float rowGap = IndicatorSessionState.rowSpacing;
        float maxHealth = entity.getMaxHealth();

        float mainRowTop = 0.0F;
        float layoutTop = mainRowTop;
        float absorptionTop = 0.0F;

        // Width of the live content before stabilising. With a 12-wide health string and no
        // absorption this is 9 + 1 + 12 = 22.
        float naturalWidth;
        if (separateAbsorption) {
            naturalWidth = Math.max(iconValueWidth(healthTextWidth), iconValueWidth(absorptionTextWidth));
            // The absorption row goes above the health row, one row height plus the configured
            // spacing higher. With a spacing of 2 that is -(9 + 2) = -11, and the layout top moves
            // up so the background covers both rows.
            absorptionTop = -(rowHeight + rowGap);
            layoutTop = absorptionTop;
        } else if (showAbsorption) {
            naturalWidth = iconValueWidth(healthTextWidth) + ABSORPTION_INLINE_GAP + iconValueWidth(absorptionTextWidth);
        } else {
            naturalWidth = iconValueWidth(healthTextWidth);
        }

        // The plate is never narrower than the width reserved for max health, so it does not jump
        // when the value drops, for example from "10" to "9.9". Inline absorption also reserves
        // room, while separate-row absorption only reserves the health width.
        float contentWidth = Math.max(naturalWidth, stableHealthFrameWidth(
                font,
                maxHealth,
                absorptionTextWidth,
                showAbsorption && !separateAbsorption));
        // The plate is centred on x = 0, so the left edge is half the width to the left.
        float startX = -contentWidth / 2.0F;

        float healthIconX = startX;
        float healthTextX = healthIconX + ICON_SIZE + ICON_TEXT_GAP;
        float absorptionIconX = 0.0F;
        float absorptionTextX = 0.0F;
        if (separateAbsorption) {
            absorptionIconX = startX;
            absorptionTextX = absorptionIconX + ICON_SIZE + ICON_TEXT_GAP;
        } else if (showAbsorption) {
            // Inline absorption starts after the live health text, not after the reserved slot, so
            // it follows the current health width.
            absorptionIconX = healthTextX + healthTextWidth + ABSORPTION_INLINE_GAP;
            absorptionTextX = absorptionIconX + ICON_SIZE + ICON_TEXT_GAP;
        }

        float contentBottom = mainRowTop + rowHeight;

        // Lambdas can only capture effectively final locals, and these three are reassigned above,
        // so final copies are taken.
        float fAbsorptionIconX = absorptionIconX;
        float fAbsorptionTextX = absorptionTextX;
        float fAbsorptionTop = absorptionTop;

        renderNametagStack(entity, poseStack, submitNodeCollector, squaredDistance, healthOffsetY, IndicatorSessionState.health.numericWorldSize(), contentWidth, layoutTop, contentBottom, (collector, layerStep) -> {
            // The order counter starts at the icon-container layer and rises by one per
            // submission. With absorption shown it runs absorption icon 2, absorption text 3,
            // health icon 4, health text 5. Without it, the health icon is 2 and the text 3.
            int order = LAYER_ICON_CONTAINER;
            if (showAbsorption && absorptionText != null) {
                submitHeartIconNametag(collector.order(order++), poseStack, fAbsorptionIconX, fAbsorptionTop, HeartVisualResolver.absorptionSprite(entity, false), layerStep);
                submitNametagText(collector.order(order++), poseStack, fAbsorptionTextX, textBaselineY(fAbsorptionTop, textHeight), absorptionText, HeartVisualResolver.absorptionTint(entity), layerStep);
            }
            // The health row always sits at y = 0. Its text baseline is 0 + (9 - 7) / 2 = 1.
            submitHeartIconNametag(collector.order(order++), poseStack, healthIconX, mainRowTop, HeartVisualResolver.healthSprite(entity, false), layerStep);
            submitNametagText(collector.order(order), poseStack, healthTextX, textBaselineY(mainRowTop, textHeight), healthText, HeartVisualResolver.healthTextColor(entity), layerStep);
        }, IndicatorSessionState.health.numeric.showBackground, IndicatorSessionState.health.numeric.backgroundScale, LowHealthEffectRenderer.healthRatio(entity));
    }

    public static void renderArmor(
            LivingEntity entity,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            double squaredDistance,
            float armorOffsetY) {
        // The armor value is read once here and captured by the lambda, so the icon and the text
        // agree.
        int armorValue = ArmorValueResolver.resolve(entity);
        String armorText = ArmorTextFormatter.formatCurrent(armorValue);
        Font font = Minecraft.getInstance().font;
        float textHeight = ICON_SIZE - LINE_DESCENT_TRIM;
        float rowHeight = Math.max(ICON_SIZE, textHeight);
        float textWidth = font.width(armorText);
        float naturalWidth = iconValueWidth(textWidth);
        // The slot is as wide as the text for the vanilla armor cap, so a one-digit value does not
        // shrink the plate.
        float contentWidth = Math.max(naturalWidth, iconValueWidth(fullArmorTextWidth(font)));
        float iconX = -contentWidth / 2.0F;
        float textX = iconX + ICON_SIZE + ICON_TEXT_GAP;

        renderNametagStack(entity, poseStack, submitNodeCollector, squaredDistance, armorOffsetY, IndicatorSessionState.armor.numericWorldSize(), contentWidth, 0.0F, rowHeight, (collector, layerStep) -> {
            submitArmorIconNametag(collector.order(LAYER_ICON_CONTAINER), poseStack, iconX, 0.0F, armorIconSprite(armorValue), layerStep);
            // Because & binds tighter than |, the configured RGB is kept and alpha is forced to
            // fully opaque.
            submitNametagText(collector.order(LAYER_ICON), poseStack, textX, textBaselineY(0.0F, textHeight), armorText, 0xFF000000 | IndicatorSessionState.armor.textColor & 0x00FFFFFF, layerStep);
        }, IndicatorSessionState.health.numeric.showBackground, IndicatorSessionState.health.numeric.backgroundScale, 1.0F);
    }

    /**
     * Lays the health group and the armor group side by side on one plate that uses the health
     * world scale. Armor text is rescaled relative to that scale.
     */
    public static void renderCombined(
            LivingEntity entity,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            double squaredDistance,
            float offsetY) {
        Font font = Minecraft.getInstance().font;
        float textHeight = ICON_SIZE - LINE_DESCENT_TRIM;
        float rowHeight = Math.max(ICON_SIZE, textHeight);
        String healthText = HealthTextFormatter.formatCurrent(entity.getHealth());
        String armorText = ArmorTextFormatter.formatCurrent(ArmorValueResolver.resolve(entity));
        float absorption = HealthTextFormatter.absorptionAmount(entity);
        boolean showAbsorption = absorption > 0.0F;
        boolean separateAbsorption = showAbsorption && IndicatorSessionState.health.hearts.separateAbsorption;
        String absorptionText = showAbsorption ? HealthTextFormatter.formatAbsorption(absorption) : null;
        float healthTextWidth = font.width(healthText);
        float armorTextWidth = font.width(armorText);
        float absorptionTextWidth = absorptionText != null ? font.width(absorptionText) : 0.0F;
        float maxHealth = entity.getMaxHealth();
        float mainRowTop = 0.0F;
        float layoutTop = mainRowTop;
        float absorptionTop = 0.0F;

        float healthGroupWidth;
        if (separateAbsorption) {
            healthGroupWidth = Math.max(iconValueWidth(healthTextWidth), iconValueWidth(absorptionTextWidth));
            absorptionTop = -(rowHeight + IndicatorSessionState.rowSpacing);
            layoutTop = absorptionTop;
        } else if (showAbsorption) {
            healthGroupWidth = iconValueWidth(healthTextWidth) + ABSORPTION_INLINE_GAP + iconValueWidth(absorptionTextWidth);
        } else {
            healthGroupWidth = iconValueWidth(healthTextWidth);
        }

        // Each group gets its own stable slot, and the plate is health slot + 4 + armor slot wide.
        // For example, slots of 40 and 25 give 69, with a start x of -34.5.
        float armorGroupWidth = iconValueWidth(armorTextWidth);
        float healthSlotWidth = Math.max(healthGroupWidth, stableHealthFrameWidth(
                font,
                maxHealth,
                absorptionTextWidth,
                showAbsorption && !separateAbsorption));
        float armorSlotWidth = Math.max(armorGroupWidth, iconValueWidth(fullArmorTextWidth(font)));
        float contentWidth = healthSlotWidth + GROUP_GAP + armorSlotWidth;
        float startX = -contentWidth / 2.0F;

        float healthIconX = startX;
        float healthTextX = healthIconX + ICON_SIZE + ICON_TEXT_GAP;
        float absorptionIconX = 0.0F;
        float absorptionTextX = 0.0F;
        if (showAbsorption && !separateAbsorption) {
            absorptionIconX = healthTextX + healthTextWidth + ABSORPTION_INLINE_GAP;
            absorptionTextX = absorptionIconX + ICON_SIZE + ICON_TEXT_GAP;
        } else if (separateAbsorption) {
            absorptionIconX = startX;
            absorptionTextX = absorptionIconX + ICON_SIZE + ICON_TEXT_GAP;
        }
        // The armor group is placed after the full health slot, not after the live health text, so
        // it stays still while health changes.
        float armorIconX = startX + healthSlotWidth + GROUP_GAP;
        float armorTextX = armorIconX + ICON_SIZE + ICON_TEXT_GAP;
        float contentBottom = mainRowTop + rowHeight;

        float healthWorldScale = IndicatorSessionState.health.numericWorldSize();
        float armorWorldScale = IndicatorSessionState.armor.numericWorldSize();
        // The whole stack is scaled by the health world size, so armor text gets the ratio of the
        // two sizes to appear at its own configured size. For example, 0.02 / 0.025 gives 0.8.
        float armorTextScale = armorWorldScale / healthWorldScale;
        boolean showBackground = IndicatorSessionState.health.numeric.showBackground;
        // Clamped to at least 0.1 here, and clamped again in renderNametagStack.
        float backgroundScale = Math.max(0.1F, IndicatorSessionState.health.numeric.backgroundScale);

        float fAbsorptionIconX = absorptionIconX;
        float fAbsorptionTextX = absorptionTextX;
        float fAbsorptionTop = absorptionTop;

        renderNametagStack(entity, poseStack, submitNodeCollector, squaredDistance, offsetY, healthWorldScale, contentWidth, layoutTop, contentBottom, (collector, layerStep) -> {
            int order = LAYER_ICON_CONTAINER;
            if (showAbsorption && absorptionText != null) {
                submitHeartIconNametag(collector.order(order++), poseStack, fAbsorptionIconX, fAbsorptionTop, HeartVisualResolver.absorptionSprite(entity, false), layerStep);
                submitNametagText(collector.order(order++), poseStack, fAbsorptionTextX, textBaselineY(fAbsorptionTop, textHeight), absorptionText, HeartVisualResolver.absorptionTint(entity), layerStep);
            }

            submitHeartIconNametag(collector.order(order++), poseStack, healthIconX, mainRowTop, HeartVisualResolver.healthSprite(entity, false), layerStep);
            submitNametagText(collector.order(order++), poseStack, healthTextX, textBaselineY(mainRowTop, textHeight), healthText, HeartVisualResolver.healthTextColor(entity), layerStep);

            // The armor value is resolved again inside the callback, while armorText was formatted
            // from an earlier call.
            submitArmorIconNametag(collector.order(order++), poseStack, armorIconX, mainRowTop, armorIconSprite(ArmorValueResolver.resolve(entity)), layerStep);
            // Armor text goes through the scaled path, which shrinks or grows it about its own
            // centre using the measured width.
            submitScaledNametagText(collector.order(order), poseStack, armorTextX, textBaselineY(mainRowTop, textHeight), armorTextWidth, armorText, 0xFF000000 | IndicatorSessionState.armor.textColor & 0x00FFFFFF, armorTextScale, layerStep);
        }, showBackground, backgroundScale, LowHealthEffectRenderer.healthRatio(entity));
    }

    /**
     * Called by renderNametagStack after the billboard transform, the effects and the background
     * are in place. It receives the collector and the depth step so its layers stack above the
     * background.
     */
    @FunctionalInterface
    interface DrawCallback {
        void draw(SubmitNodeCollector collector, float layerStep);
    }

    /**
     * Shared plate pipeline for every entry point. contentTop and contentBottom are the vertical
     * extent of the callback's content in plate units, and the background box is derived from
     * them.
     */
    static void renderNametagStack(
            LivingEntity entity,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            double squaredDistance,
            float offsetY,
            float worldScale,
            float contentWidth,
            float contentTop,
            float contentBottom,
            DrawCallback drawCallback,
            boolean showBackground,
            float backgroundScale,
            float healthRatio) {
        // The depth step comes from the squared distance. Every z offset in this class is a
        // multiple of it.
        float layerStep = WorldBillboardText.depthStep(squaredDistance);
        float padding = 1.0F;
        // Content plus 1 unit of padding on each side. For example, a width of 40 and rows from 0
        // to 9 give a 42 by 11 box.
        float boxWidth = contentWidth + padding * 2.0F;
        float boxHeight = contentBottom - contentTop + padding * 2.0F;
        // The background is scaled about the box centre. At scale 0.5 the 42 by 11 box becomes 21
        // by 5.5, with left -10.5 and top 0 - 1 + (11 - 5.5) / 2 = 1.75.
        float bgWidth = boxWidth * Math.max(0.1F, backgroundScale);
        float bgHeight = boxHeight * Math.max(0.1F, backgroundScale);
        float bgLeft = -bgWidth / 2.0F;
        float bgTop = contentTop - padding + (boxHeight - bgHeight) / 2.0F;
        // Every transform from here on, including the billboard, shake and pulse, is undone by the
        // matching pop at the end, so the caller's pose is unchanged.
        poseStack.pushPose();
        WorldBillboardText.beginNametagBillboard(poseStack, entity, worldScale, offsetY);

        applyHealthEffects(poseStack, entity, healthRatio);
        // The glow uses order 0 so it is submitted before the background at order 1. It is given
        // the background rectangle even when the background is hidden.
        if (LowHealthEffectRenderer.shouldFlash(entity, healthRatio)) {
            LowHealthEffectRenderer.submitFlashGlow(
                    submitNodeCollector.order(0),
                    poseStack,
                    bgLeft,
                    bgTop + bgHeight,
                    bgWidth,
                    bgTop,
                    entity.tickCount,
                    layerStep);
        }
        if (showBackground) {
            submitNametagBackground(submitNodeCollector.order(LAYER_BACKGROUND), poseStack, bgLeft, bgTop, bgLeft + bgWidth, bgTop + bgHeight, layerStep);
        }
        // The callback runs last, inside the transformed pose, so icons and text pick up the
        // billboard and the effects.
        drawCallback.draw(submitNodeCollector, layerStep);
        poseStack.popPose();
    }

    /**
     * Offsets text by half the gap between icon height and text height. Rows at 0 and -11 give
     * baselines at 1 and -10.
     */
    private static float textBaselineY(float rowTop, float textHeight) {
        return rowTop + (ICON_SIZE - textHeight) / 2.0F;
    }

    /**
     * Width of one icon-plus-value group: icon, 1-unit gap, then the text. A 12-wide text gives
     * 22.
     */
    private static float iconValueWidth(float textWidth) {
        return ICON_SIZE + ICON_TEXT_GAP + textWidth;
    }

    private static float fullHealthTextWidth(Font font, float maxHealth) {
        return font.width(HealthTextFormatter.formatCurrent(maxHealth));
    }

    /**
     * Measures the armor string at the vanilla cap as the widest armor value to reserve.
     */
    private static float fullArmorTextWidth(Font font) {
        return font.width(ArmorTextFormatter.formatCurrent(ArmorValueResolver.VANILLA_ARMOR_CAP));
    }

    /**
     * Width reserved for the absorption group so live text like "3.4" does not resize the plate when the max-health value is wider (e.g. "10").
     */
    private static float reservedAbsorptionTextWidth(Font font, float maxHealth, float liveAbsorptionTextWidth) {
        // The absorption slot takes the wider of the max-health amount formatted as absorption and
        // the live absorption text, so absorption above max health still fits.
        float reserved = font.width(HealthTextFormatter.formatAbsorption(maxHealth));
        return Math.max(reserved, liveAbsorptionTextWidth);
    }

    /**
     * Stable slot widths so long health strings do not resize the plate as current health changes (e.g. 9.9 vs 10, or 2.5 vs 10 absorption).
     */
    private static float stableHealthFrameWidth(
            Font font,
            float maxHealth,
            float liveAbsorptionTextWidth,
            boolean reserveAbsorption) {
        // The health slot is based on the formatted max health. Without inline absorption that is
        // the whole frame.
        float fullHealth = iconValueWidth(fullHealthTextWidth(font, maxHealth));
        if (!reserveAbsorption) {
            return fullHealth;
        }
        float reservedAbs = reservedAbsorptionTextWidth(font, maxHealth, liveAbsorptionTextWidth);
        // The inline frame adds the 2-unit gap and a full absorption group, matching how the
        // inline layout places absorption.
        return fullHealth + ABSORPTION_INLINE_GAP + iconValueWidth(reservedAbs);
    }

    /**
     * Shake is applied only when the low-health check passes, and the regeneration pulse is always
     * handed the pose. Both alter the pose pushed in renderNametagStack.
     */
    private static void applyHealthEffects(PoseStack poseStack, LivingEntity entity, float healthRatio) {
        if (LowHealthEffectRenderer.shouldShake(entity, healthRatio)) {
            LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
        }
        HeartVisualResolver.applyRegenerationPulse(poseStack, entity, true);
    }

    private static ArmorSprite armorIconSprite(int armorValue) {
        // Zero or negative armor falls back to the FULL sprite, so an icon is always drawn.
        if (armorValue <= 0) {
            return ArmorSprite.FULL;
        }
        return ArmorSprite.forSlot(0, armorValue);
    }

    private static void submitHeartIconNametag(
            OrderedSubmitNodeCollector queue,
            PoseStack poseStack,
            float left,
            float top,
            HeartSprite sprite,
            float layerStep) {
        // The container sprite is drawn at z = 2 steps and the heart itself at 3 steps, so the
        // heart renders over its container.
        submitIconNametag(queue, poseStack, left, top, IndicatorTextures.heartSprite(HeartSprite.CONTAINER), LAYER_ICON_CONTAINER * layerStep);
        submitIconNametag(queue, poseStack, left, top, IndicatorTextures.heartSprite(sprite), LAYER_ICON * layerStep);
    }

    private static void submitArmorIconNametag(
            OrderedSubmitNodeCollector queue,
            PoseStack poseStack,
            float left,
            float top,
            ArmorSprite sprite,
            float layerStep) {
        // Armor has no container quad, so only one sprite is drawn, at the icon depth.
        submitIconNametag(queue, poseStack, left, top, IndicatorTextures.armorSprite(sprite), LAYER_ICON * layerStep);
    }

    private static void submitIconNametag(
            OrderedSubmitNodeCollector queue,
            PoseStack poseStack,
            float left,
            float top,
            TextureAtlasSprite atlasSprite,
            float z) {
        // Uses the text render type bound to the sprite's atlas. The quad is emitted later through
        // the collector, using the pose passed to the geometry callback.
        RenderType renderType = RenderTypes.text(atlasSprite.atlasLocation());
        queue.submitCustomGeometry(
                poseStack,
                renderType,
                (pose, vertexConsumer) -> drawNametagIconQuad(pose.pose(), vertexConsumer, left, top, atlasSprite, z));
    }

    private static void drawNametagIconQuad(
            Matrix4f matrix,
            VertexConsumer vertexConsumer,
            float left,
            float top,
            TextureAtlasSprite sprite,
            float z) {
        // The icon is always ICON_SIZE square from the given top-left. Its UVs span the sprite's
        // full region of the atlas.
        float right = left + ICON_SIZE;
        float bottom = top + ICON_SIZE;
        float minU = sprite.getU0();
        float maxU = sprite.getU1();
        float minV = sprite.getV0();
        float maxV = sprite.getV1();
        // The vertices go top-left, bottom-left, bottom-right, top-right, with full-bright light
        // and an opaque white tint, so the sprite keeps its own colours.
        vertexConsumer.addVertex(matrix, left, top, z).setUv(minU, minV).setLight(BillboardQuads.FULL_BRIGHT).setColor(1.0F, 1.0F, 1.0F, 1.0F);
        vertexConsumer.addVertex(matrix, left, bottom, z).setUv(minU, maxV).setLight(BillboardQuads.FULL_BRIGHT).setColor(1.0F, 1.0F, 1.0F, 1.0F);
        vertexConsumer.addVertex(matrix, right, bottom, z).setUv(maxU, maxV).setLight(BillboardQuads.FULL_BRIGHT).setColor(1.0F, 1.0F, 1.0F, 1.0F);
        vertexConsumer.addVertex(matrix, right, top, z).setUv(maxU, minV).setLight(BillboardQuads.FULL_BRIGHT).setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static void submitNametagBackground(
            OrderedSubmitNodeCollector queue,
            PoseStack poseStack,
            float left,
            float top,
            float right,
            float bottom,
            float z) {
        int backgroundColor = backgroundColor();
        // Skips the quad only when the packed colour is exactly 0, meaning zero alpha and black
        // RGB.
        if (backgroundColor == 0) return;
        BillboardQuads.submitNametagColor(queue, poseStack, left, top, right, bottom, backgroundColor, z);
    }

    private static void submitNametagText(
            OrderedSubmitNodeCollector queue,
            PoseStack poseStack,
            float x,
            float y,
            String text,
            int color,
            float layerStep) {
        // Text is submitted at the LAYER_TEXT layer, above both icon layers.
        WorldBillboardText.submitNametag(queue, poseStack, x, y, Component.literal(text).getVisualOrderText(), color, true, LAYER_TEXT, layerStep);
    }

    private static void submitScaledNametagText(
            OrderedSubmitNodeCollector queue,
            PoseStack poseStack,
            float textX,
            float textY,
            float textWidth,
            String text,
            int color,
            float relativeScale,
            float layerStep) {
        FormattedCharSequence formattedText = Component.literal(text).getVisualOrderText();
        // A ratio within 0.0001 of 1 skips the extra push, scale and pop.
        if (Math.abs(relativeScale - 1.0F) <= 0.0001F) {
            WorldBillboardText.submitNametag(queue, poseStack, textX, textY, formattedText, color, true, LAYER_TEXT, layerStep);
            return;
        }

        // The pivot is the middle of the text's box: half the measured width across, and half of
        // the line height minus the trim down.
        float centerX = textX + textWidth / 2.0F;
        float centerY = textY + (Minecraft.getInstance().font.lineHeight - LINE_DESCENT_TRIM) / 2.0F;
        poseStack.pushPose();
        // Translating to the pivot, scaling, then translating back makes the text grow or shrink
        // about its centre instead of about the origin.
        poseStack.translate(centerX, centerY, 0.0F);
        poseStack.scale(relativeScale, relativeScale, 1.0F);
        poseStack.translate(-centerX, -centerY, 0.0F);
        WorldBillboardText.submitNametag(queue, poseStack, textX, textY, formattedText, color, true, LAYER_TEXT, layerStep);
        poseStack.popPose();
    }

    private static int backgroundColor() {
        // Opacity is taken as 0 to 1 and truncated to a byte. For example, 0.5 gives (int) 127.5 =
        // 127.
        int alpha = (int) (IndicatorSessionState.health.numeric.backgroundOpacity * 255.0F);
        // The alpha goes into the top byte and the low 24 bits of the configured colour supply
        // RGB.
        return alpha << 24 | IndicatorSessionState.health.numeric.backgroundColor & 0x00FFFFFF;
    }
}
