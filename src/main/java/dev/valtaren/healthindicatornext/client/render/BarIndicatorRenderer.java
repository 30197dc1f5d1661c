/*
 * Draws an entity's health as a framed horizontal bar on the heart-stack billboard. The health
 * fill is anchored to the right edge. Absorption is drawn either as an overlay on that fill or as
 * a thinner framed row above it. Optional segment dividers, a low-health flash glow and a
 * "health/max" label complete the bar, and all settings are read from IndicatorSessionState.
 * Collector orders are assigned as: flash on 0, frame on 1, fill and overlay on 2, then a counter
 * from 3 for the absorption row, its dividers, the health dividers and the label.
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

public final class BarIndicatorRenderer {
	private static final float FRAME = 1.0F;
	private static final float ROW_GAP = 1.0F;
	private static final float ABSORPTION_HEIGHT = 2.0F;
	private static final float LABEL_GAP = 2.0F;

	private BarIndicatorRenderer() {
	}

	public static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float healthOffsetY
	) {
		float health = entity.getHealth();
		// Raised to at least 1 so the health and absorption ratios never divide by zero.
		float maxHealth = Math.max(entity.getMaxHealth(), 1.0F);
		int healthHeartSlots = BarIndicatorSegments.healthHeartSlots(maxHealth);
		float healthRatio = Mth.clamp(health / maxHealth, 0.0F, 1.0F);
		float absorption = HeartVisualResolver.resolveAbsorptionAmount(entity);
		boolean showAbsorption = IndicatorSessionState.health.hearts.showAbsorption && absorption > 0.0F;
		boolean separateAbsorption = IndicatorSessionState.health.hearts.separateAbsorption;
		float barWidth = IndicatorSessionState.health.bar.width;
		float barHeight = IndicatorSessionState.health.bar.height;
		float scale = IndicatorSessionState.health.barWorldSize();

		double squaredDistance = Minecraft.getInstance().getEntityRenderDispatcher().distanceToSqr(entity);
		float layerStep = WorldBillboardText.depthStep(squaredDistance);

		Font font = Minecraft.getInstance().font;
		String labelText = IndicatorSessionState.health.bar.showLabel ? formatBarLabel(health, maxHealth) : null;

		float frameWidth = barWidth + FRAME * 2.0F;
		float frameHeight = barHeight + FRAME * 2.0F;
		float left = -frameWidth / 2.0F;
		// In this space y grows upward: the frame top lies above its bottom, and the fill is inset
		// by FRAME on every side.
		float frameBottom = IndicatorLayout.healthVisualBottom();
		float frameTop = frameBottom + frameHeight;
		float stackTop = frameTop;

		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, healthOffsetY);
		float fillLeft = left + FRAME;
		float fillRight = fillLeft + barWidth;
		float fillTop = frameTop - FRAME;
		float fillBottom = fillTop - barHeight;
		// The filled part ends at the right edge; with barWidth 40, health 15 and max 20 the ratio
		// is 0.75, so fillStart is fillRight - 30.
		float fillStart = fillRight - barWidth * healthRatio;

		// The shake and the regeneration pulse are applied to the pose before any quad is
		// submitted, so every later quad moves with them until popPose.
		if (LowHealthEffectRenderer.shouldShake(entity, healthRatio)) {
			LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
		}

		HeartVisualResolver.applyRegenerationPulse(poseStack, entity, false);
		OrderedSubmitNodeCollector frameQueue = submitNodeCollector.order(1);
		if (IndicatorSessionState.health.bar.showBackground) {
			submitQuad(
					frameQueue,
					poseStack,
					left,
					frameTop,
					left + frameWidth,
					frameBottom,
					LowHealthEffectRenderer.barFrameColor(),
					BarIndicatorDepth.frame(layerStep)
			);
		}

		OrderedSubmitNodeCollector fillQueue = submitNodeCollector.order(2);
		float fillZ = BarIndicatorDepth.fill(layerStep);
		int healthFillColor = HeartVisualResolver.healthFillColor(entity, healthRatio);
		int absorptionColor = HeartVisualResolver.absorptionTint(entity);

		// At zero health fillStart equals fillRight, so no empty quad is submitted.
		if (fillStart < fillRight) {
			submitQuad(fillQueue, poseStack, fillStart, fillTop, fillRight, fillBottom, healthFillColor, fillZ);
		}

		if (showAbsorption && !separateAbsorption) {
			float absorptionWidth = barWidth * Mth.clamp(absorption / maxHealth, 0.0F, 1.0F);
			float absorptionEnd = fillRight;
			// The overlay grows leftward from the right edge but stops at fillStart. With width
			// 40, max 20 and health 10: absorption 8 starts at fillRight - 16, while absorption 14
			// is capped at fillRight - 20.
			float absorptionStart = Math.max(fillStart, fillRight - absorptionWidth);
			if (absorptionStart < absorptionEnd) {
				submitQuad(
						fillQueue,
						poseStack,
						absorptionStart,
						fillTop,
						absorptionEnd,
						fillBottom,
						absorptionColor,
						BarIndicatorDepth.absorptionOverlay(layerStep)
				);
			}
		}

		// Orders 0–2 are already taken by the flash, the frame and the fill.
		int nextOrder = 3;
		if (showAbsorption && separateAbsorption) {
			float absorptionRatio = Mth.clamp(absorption / maxHealth, 0.0F, 1.0F);
			// With FRAME and ROW_GAP both 1, absorptionBottom equals frameTop and the row's frame
			// starts at fillTop, so the two frames share a strip.
			float absorptionBottom = fillTop + ROW_GAP;
			float absorptionTop = absorptionBottom + ABSORPTION_HEIGHT;
			// Unlike the overlay, the separate row is not capped at fillStart: it shows the full
			// absorption ratio.
			float absorptionStart = fillRight - barWidth * absorptionRatio;
			float absorptionFrameTop = absorptionTop + FRAME;
			float absorptionFrameBottom = absorptionBottom - FRAME;

			OrderedSubmitNodeCollector absorptionFrameQueue = submitNodeCollector.order(nextOrder++);
			if (IndicatorSessionState.health.bar.showBackground) {
				submitQuad(
						absorptionFrameQueue,
						poseStack,
						left,
						absorptionFrameTop,
						left + frameWidth,
						absorptionFrameBottom,
						LowHealthEffectRenderer.barFrameColor(),
						BarIndicatorDepth.frame(layerStep)
				);
			}

			OrderedSubmitNodeCollector absorptionQueue = submitNodeCollector.order(nextOrder++);
			if (absorptionStart < fillRight) {
				submitQuad(
						absorptionQueue,
						poseStack,
						absorptionStart,
						absorptionTop,
						fillRight,
						absorptionBottom,
						absorptionColor,
						BarIndicatorDepth.absorptionOverlay(layerStep)
				);
			}

			if (IndicatorSessionState.health.bar.segmented && absorptionStart < fillRight) {
				BarIndicatorSegments.submit(
						submitNodeCollector.order(nextOrder++),
						poseStack,
						fillLeft,
						absorptionTop,
						absorptionBottom,
						barWidth,
						absorptionStart,
						fillRight,
						healthHeartSlots,
						layerStep
				);
			}

			// Moving stackTop up lets the flash glow and the label cover the extra row.
			stackTop = absorptionFrameTop;
		}

		if (LowHealthEffectRenderer.shouldFlash(entity, healthRatio)) {
			LowHealthEffectRenderer.submitFlashGlow(
					submitNodeCollector.order(0),
					poseStack,
					left,
					stackTop,
					frameWidth,
					frameBottom,
					entity.tickCount,
					layerStep
			);
		}

		if (IndicatorSessionState.health.bar.segmented && fillStart < fillRight) {
			// Dividers on the main row are clipped so they only appear over the coloured part of
			// the bar.
			float segmentClipStart = fillStart;
			if (showAbsorption && !separateAbsorption) {
				float absorptionWidth = barWidth * Mth.clamp(absorption / maxHealth, 0.0F, 1.0F);
				float absorptionStart = Math.max(fillStart, fillRight - absorptionWidth);
				segmentClipStart = Math.min(fillStart, absorptionStart);
			}
			BarIndicatorSegments.submit(
					submitNodeCollector.order(nextOrder++),
					poseStack,
					fillLeft,
					fillTop,
					fillBottom,
					barWidth,
					segmentClipStart,
					fillRight,
					healthHeartSlots,
					layerStep
			);
		}

		if (labelText != null) {
			FormattedCharSequence formattedText = Component.literal(labelText).getVisualOrderText();
			float textWidth = font.width(labelText);
			float textX = -textWidth / 2.0F;
			int textColor = HeartVisualResolver.healthTextColor(entity);

			// The label sits LABEL_GAP above whichever row is topmost and uses the last counter
			// value.
			WorldBillboardText.submitOnHeartStack(
					submitNodeCollector.order(nextOrder),
					poseStack,
					textX,
					stackTop + LABEL_GAP,
					formattedText,
					textColor,
					false,
					3.0F,
					layerStep
			);
		}
		poseStack.popPose();
	}

	private static void submitQuad(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float left,
			float top,
			float right,
			float bottom,
			int color,
			float z
	) {
		BillboardQuads.submitIndicatorColor(queue, poseStack, left, top, right, bottom, color, z);
	}

	private static String formatBarLabel(float health, float maxHealth) {
		// Health is always shown with one decimal: health 7.25 and max 20 give "7.3/20".
		return String.format(Locale.ROOT, "%.1f/%s", health, formatMaxHealth(maxHealth));
	}

	private static String formatMaxHealth(float maxHealth) {
		// Whole maxima print without a decimal (20.0 becomes "20"), and others keep one (20.5).
		if (maxHealth == (int) maxHealth) {
			return Integer.toString((int) maxHealth);
		}

		return String.format(Locale.ROOT, "%.1f", maxHealth);
	}
}
