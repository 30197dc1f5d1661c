/*
 * Decides which health and armor indicators to draw for each living entity's render state and
 * where, then delegates drawing to the specific renderers. render resolves the live entity from
 * the id in the render state, bails out when the mod is off or nothing is visible, and computes
 * the camera distance and nametag visibility once. When both indicators are shown and both use the
 * numeric type, or both use the bar type, one combined renderer handles them and render returns.
 * Otherwise health and armor are rendered independently, each with its own vertical offset from
 * IndicatorLayout.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.access.LivingEntityRenderStateAccess;
import dev.valtaren.healthindicatornext.client.config.ArmorIndicatorType;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;
import dev.valtaren.healthindicatornext.client.filter.IndicatorVisibilityService;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Picks the configured health and armor indicators for each living entity. */
public final class EntityIndicatorRenderer {
    private EntityIndicatorRenderer() {
    }

    public static void render(
            LivingEntityRenderState renderState,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            CameraRenderState cameraRenderState) {
        LivingEntity entity = resolveEntity(renderState);
        if (entity == null) {
            return;
        }
        if (!IndicatorSessionState.modEnabled) {
            return;
        }

        // Early exit, before the config-dependent checks, when the visibility rules reject both
        // health and armor.
        if (!IndicatorVisibilityService.shouldRenderHealth(entity)
                && !IndicatorVisibilityService.shouldRenderArmor(entity)) {
            return;
        }

        // Health also needs its own enabled switch, while armor visibility comes from
        // IndicatorLayout.willShowArmor.
        boolean showHealth = IndicatorSessionState.health.enabled
                && IndicatorVisibilityService.shouldRenderHealth(entity);
        boolean showArmor = IndicatorLayout.willShowArmor(entity);
        if (!showHealth && !showArmor) {
            return;
        }

        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        double distanceSq = dispatcher.distanceToSqr(entity);
        // Nametag visibility is passed into each offset calculation and to the heart renderer.
        boolean nametagShown = IndicatorLayout.entityShowsNametag(renderState);

        // Combined numeric is tested before combined bar, and the two cannot both hold because
        // each needs a different health type.
        boolean combinedNumeric = showHealth && showArmor
                && IndicatorSessionState.health.indicatorType == IndicatorType.NUMERIC
                && IndicatorSessionState.armor.indicatorType == ArmorIndicatorType.NUMERIC;
        if (combinedNumeric) {
            // The icon display style takes a different stack offset from the plain text style.
            float stackOffset = IndicatorSessionState.health.numeric.displayStyle == NumericDisplayStyle.ICONS
                    ? IndicatorLayout.combinedNumericIconsOffsetY(entity, nametagShown)
                    : IndicatorLayout.combinedNumericOffsetY(entity, nametagShown);
            CombinedNumericIndicatorRenderer.render(
                    entity,
                    poseStack,
                    submitNodeCollector,
                    distanceSq,
                    stackOffset);
            return;
        }

        boolean combinedBar = showHealth && showArmor
                && IndicatorSessionState.health.indicatorType == IndicatorType.BAR
                && IndicatorSessionState.armor.indicatorType == ArmorIndicatorType.BAR;
        if (combinedBar) {
            CombinedBarIndicatorRenderer.render(
                    entity,
                    poseStack,
                    submitNodeCollector,
                    IndicatorLayout.combinedBarOffsetY(entity, nametagShown));
            return;
        }

        float healthOffset = IndicatorLayout.healthOffsetY(entity, nametagShown);
        if (showHealth) {
            // Any health type other than NUMERIC or BAR falls through to the heart renderer.
            switch (IndicatorSessionState.health.indicatorType) {
                case NUMERIC -> TextIndicatorRenderer.render(
                        entity,
                        poseStack,
                        submitNodeCollector,
                        distanceSq,
                        healthOffset);
                case BAR -> BarIndicatorRenderer.render(
                        entity,
                        poseStack,
                        submitNodeCollector,
                        healthOffset);
                default -> HeartIndicatorRenderer.render(
                        entity,
                        poseStack,
                        submitNodeCollector,
                        cameraRenderState,
                        distanceSq,
                        healthOffset,
                        nametagShown);
            }
        }

        // Armor is not drawn here when IndicatorLayout.usesCombinedIcons reports true for the
        // entity, and its offset is computed only when it will be drawn.
        if (showArmor && !IndicatorLayout.usesCombinedIcons(entity)) {
            float armorOffset = IndicatorLayout.armorOffsetY(entity, nametagShown);
            // Any armor type other than NUMERIC or BAR falls through to ArmorIndicatorRenderer.
            switch (IndicatorSessionState.armor.indicatorType) {
                case NUMERIC -> ArmorTextIndicatorRenderer.render(
                        entity,
                        poseStack,
                        submitNodeCollector,
                        distanceSq,
                        armorOffset);
                case BAR -> ArmorBarIndicatorRenderer.render(
                        entity,
                        poseStack,
                        submitNodeCollector,
                        armorOffset);
                default -> ArmorIndicatorRenderer.render(
                        entity,
                        poseStack,
                        submitNodeCollector,
                        cameraRenderState,
                        distanceSq,
                        armorOffset);
            }
        }
    }

    /**
     * The entity id comes from the render state through LivingEntityRenderStateAccess. A negative
     * id, no loaded level, an unknown id or a non-living entity each yield null, which makes
     * render skip the entity.
     */
    private static LivingEntity resolveEntity(LivingEntityRenderState renderState) {
        int entityId = ((LivingEntityRenderStateAccess) renderState).healthIndicatorNext$getEntityId();
        if (entityId < 0) {
            return null;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return null;
        }

        Entity entity = client.level.getEntity(entityId);
        return entity instanceof LivingEntity living ? living : null;
    }
}
