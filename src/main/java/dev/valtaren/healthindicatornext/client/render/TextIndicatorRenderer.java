package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class TextIndicatorRenderer {
	private static final int LAYER_BACKGROUND = 1;
	private static final int LAYER_TEXT = 2;
	private static final float LINE_DESCENT_TRIM = 2.0F;
	private static final float ABSORPTION_INLINE_GAP = 2.0F;

	private TextIndicatorRenderer() {
	}

	public static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			double squaredDistance,
			float healthOffsetY
	) {
		if (IndicatorSessionState.health.numeric.displayStyle == NumericDisplayStyle.ICONS) {
			NumericIconRenderer.renderHealth(entity, poseStack, submitNodeCollector, squaredDistance, healthOffsetY);
			return;
		}

		Font font = Minecraft.getInstance().font;
		float padding = 1.0F;
		float textHeight = (float) font.lineHeight - LINE_DESCENT_TRIM;
		String healthText = HealthTextFormatter.format(entity.getHealth(), entity.getMaxHealth());
		float absorption = HealthTextFormatter.absorptionAmount(entity);
		boolean showAbsorption = absorption > 0.0F;
		boolean separateAbsorption = showAbsorption && IndicatorSessionState.health.hearts.separateAbsorption;
		String absorptionText = showAbsorption ? HealthTextFormatter.formatAbsorption(absorption) : null;
		float healthWidth = (float) font.width(healthText);
		float absorptionWidth = absorptionText != null ? (float) font.width(absorptionText) : 0.0F;

		float healthY = padding;
		float healthX;
		float absorptionX = 0.0F;
		float absorptionY = healthY;
		float contentWidth;
		float contentTop = healthY;
		if (separateAbsorption) {
			contentWidth = Math.max(healthWidth, absorptionWidth);
			healthX = -healthWidth / 2.0F;
			absorptionX = -absorptionWidth / 2.0F;
			absorptionY = healthY - textHeight - IndicatorSessionState.rowSpacing;
			contentTop = absorptionY;
		} else if (showAbsorption) {
			contentWidth = healthWidth + ABSORPTION_INLINE_GAP + absorptionWidth;
			healthX = -contentWidth / 2.0F;
			absorptionX = healthX + healthWidth + ABSORPTION_INLINE_GAP;
		} else {
			contentWidth = healthWidth;
			healthX = -healthWidth / 2.0F;
		}

		float boxTop = contentTop - padding;
		float boxWidth = contentWidth + padding * 2.0F;
		float boxHeight = healthY + textHeight + padding - boxTop;
		float backgroundScale = Math.max(0.1F, IndicatorSessionState.health.numeric.backgroundScale);
		float bgWidth = boxWidth * backgroundScale;
		float bgHeight = boxHeight * backgroundScale;
		float bgLeft = -bgWidth / 2.0F;
		float bgTop = boxTop + (boxHeight - bgHeight) / 2.0F;
		float scale = IndicatorSessionState.health.numericWorldSize();
		float layerStep = WorldBillboardText.depthStep(squaredDistance);
		float healthRatio = LowHealthEffectRenderer.healthRatio(entity);
		int backgroundColor = ArmorTextIndicatorRenderer.backgroundColor();

		poseStack.pushPose();
		WorldBillboardText.beginNametagBillboard(poseStack, entity, scale, healthOffsetY);
		if (LowHealthEffectRenderer.shouldShake(entity, healthRatio)) {
			LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
		}
		HeartVisualResolver.applyRegenerationPulse(poseStack, entity, true);

		if (LowHealthEffectRenderer.shouldFlash(entity, healthRatio)) {
			// Name-tag y grows downward, so the glow's top edge is the box's lower y.
			LowHealthEffectRenderer.submitFlashGlow(
					submitNodeCollector.order(0),
					poseStack,
					bgLeft,
					bgTop + bgHeight,
					bgWidth,
					bgTop,
					entity.tickCount,
					(float) LAYER_BACKGROUND * layerStep
			);
		}
		if (IndicatorSessionState.health.numeric.showBackground && backgroundColor != 0) {
			BillboardQuads.submitNametagColor(
					submitNodeCollector.order(LAYER_BACKGROUND),
					poseStack,
					bgLeft,
					bgTop,
					bgLeft + bgWidth,
					bgTop + bgHeight,
					backgroundColor,
					(float) LAYER_BACKGROUND * layerStep
			);
		}

		int order = LAYER_TEXT;
		if (absorptionText != null) {
			WorldBillboardText.submitNametag(
					submitNodeCollector.order(order++),
					poseStack,
					absorptionX,
					absorptionY,
					Component.literal(absorptionText).getVisualOrderText(),
					HeartVisualResolver.absorptionTint(entity),
					false,
					(float) LAYER_TEXT,
					layerStep
			);
		}
		WorldBillboardText.submitNametag(
				submitNodeCollector.order(order),
				poseStack,
				healthX,
				healthY,
				Component.literal(healthText).getVisualOrderText(),
				HeartVisualResolver.healthTextColor(entity),
				false,
				(float) LAYER_TEXT,
				layerStep
		);
		poseStack.popPose();
	}
}
