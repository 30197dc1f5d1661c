/*
 * Draws an entity's health as text above it. When the numeric style is ICONS it hands the whole
 * job to NumericIconRenderer instead. Otherwise it formats the health and any absorption and lays
 * them out either as two centered rows, with absorption above, or as one inline line. It then
 * passes the content width and vertical extent to NumericIconRenderer.renderNametagStack, which
 * calls back with a collector and a depth step to submit the strings.
 */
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
			// The ICONS path replaces the text layout completely.
			return;
		}

		Font font = Minecraft.getInstance().font;
		float padding = 1.0F;
		float textHeight = font.lineHeight - LINE_DESCENT_TRIM;
		String healthText = HealthTextFormatter.format(entity.getHealth(), entity.getMaxHealth());
		float absorption = HealthTextFormatter.absorptionAmount(entity);
		// Absorption is shown only when it is strictly positive, so zero absorption leaves a
		// single health line.
		boolean showAbsorption = absorption > 0.0F;
		boolean separateAbsorption = showAbsorption && IndicatorSessionState.health.hearts.separateAbsorption;
		String absorptionText = showAbsorption ? HealthTextFormatter.formatAbsorption(absorption) : null;
		float healthWidth = font.width(healthText);
		float absorptionWidth = absorptionText != null ? font.width(absorptionText) : 0.0F;

		float healthY = padding;
		float healthX;
		float absorptionX;
		// The separate absorption row sits above the health row and is then the top of the content.
		float absorptionY = separateAbsorption ? healthY - textHeight - IndicatorSessionState.rowSpacing : healthY;
		float contentWidth;
		if (separateAbsorption) {
			// On two rows the content is as wide as the wider row, and each row is centered on x
			// 0.
			contentWidth = Math.max(healthWidth, absorptionWidth);
			healthX = -healthWidth / 2.0F;
			absorptionX = -absorptionWidth / 2.0F;
		} else if (showAbsorption) {
			contentWidth = healthWidth + ABSORPTION_INLINE_GAP + absorptionWidth;
			// Example: health 30 wide and absorption 12 wide give contentWidth 44, healthX -22 and
			// absorptionX -22 + 30 + 2 = 10.
			healthX = -contentWidth / 2.0F;
			absorptionX = healthX + healthWidth + ABSORPTION_INLINE_GAP;
		} else {
			contentWidth = healthWidth;
			healthX = -healthWidth / 2.0F;
			// absorptionX is not read when there is no absorption text.
			absorptionX = 0.0F;
		}

		NumericIconRenderer.renderNametagStack(entity, poseStack, submitNodeCollector, squaredDistance, healthOffsetY,
				IndicatorSessionState.health.numericWorldSize(), contentWidth, absorptionY, healthY + textHeight, (collector, layerStep) -> {
			// With both strings, absorption takes collector order LAYER_TEXT and health takes
			// LAYER_TEXT + 1. Both still pass LAYER_TEXT as their depth layer.
			int order = LAYER_TEXT;
			if (absorptionText != null) {
				WorldBillboardText.submitNametag(
						collector.order(order++),
						poseStack,
						absorptionX,
						absorptionY,
						Component.literal(absorptionText).getVisualOrderText(),
						HeartVisualResolver.absorptionTint(entity),
						false,
						LAYER_TEXT,
						layerStep
				);
			}
			WorldBillboardText.submitNametag(
					collector.order(order),
					poseStack,
					healthX,
					healthY,
					Component.literal(healthText).getVisualOrderText(),
					HeartVisualResolver.healthTextColor(entity),
					false,
					LAYER_TEXT,
					layerStep
			);
		}, IndicatorSessionState.health.numeric.showBackground, IndicatorSessionState.health.numeric.backgroundScale, LowHealthEffectRenderer.healthRatio(entity));
	}
}
