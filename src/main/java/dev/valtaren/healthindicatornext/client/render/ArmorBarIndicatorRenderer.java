/*
 * Draws an entity's armor as a framed horizontal bar above it, using the health bar's width,
 * height and world scale so both bars match. It resolves the armor value and fill ratio, then
 * anchors the frame's bottom at IndicatorLayout.healthVisualBottom(). Frame, fill, optional
 * segment dividers and optional label go to ordered queues 0 through 3, and each gets a depth from
 * the distance-based layer step. The pose is pushed before the billboard transform and popped at
 * the end, so the caller's pose is left unchanged.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

public final class ArmorBarIndicatorRenderer {
	private static final float FRAME = 1.0F;
	private static final float LABEL_GAP = 1.0F;

	private ArmorBarIndicatorRenderer() {
	}

	public static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float armorOffsetY
	) {
		int armorValue = ArmorValueResolver.resolve(entity);
		float armorRatio = ArmorValueResolver.barFillRatio(armorValue);
		float barWidth = IndicatorSessionState.health.bar.width;
		float barHeight = IndicatorSessionState.health.bar.height;
		float scale = IndicatorSessionState.health.barWorldSize();
		double squaredDistance = Minecraft.getInstance().getEntityRenderDispatcher().distanceToSqr(entity);
		// The layer step depends on squared camera distance and separates the frame, fill and
		// segment depths.
		float layerStep = WorldBillboardText.depthStep(squaredDistance);
		Font font = Minecraft.getInstance().font;
		String labelText = IndicatorSessionState.armor.bar.showLabel ? formatBarLabel(armorValue) : null;
		float frameWidth = barWidth + FRAME * 2.0F;
		float frameHeight = barHeight + FRAME * 2.0F;
		// The frame is centred on local x = 0 with a one-unit border on each side. Example:
		// barWidth 40 gives frameWidth 42 and left -21.
		float left = -frameWidth / 2.0F;
		float frameBottom = IndicatorLayout.healthVisualBottom();
		// Local y grows upward here, so the top is the bottom plus the height.
		float frameTop = frameBottom + frameHeight;

		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, armorOffsetY);

		float fillLeft = left + FRAME;
		float fillRight = fillLeft + barWidth;
		float fillTop = frameTop - FRAME;
		float fillBottom = fillTop - barHeight;
		// The fill stays anchored at the right edge and shrinks from the left. Example: barWidth
		// 40 and ratio 0.25 put fillStart 10 units left of fillRight.
		float fillStart = fillRight - barWidth * armorRatio;

		OrderedSubmitNodeCollector frameQueue = submitNodeCollector.order(0);
		if (IndicatorSessionState.health.bar.showBackground) {
			submitQuad(frameQueue, poseStack,
					left, frameTop, left + frameWidth, frameBottom,
					LowHealthEffectRenderer.barFrameColor(), BarIndicatorDepth.frame(layerStep));
		}

		OrderedSubmitNodeCollector fillQueue = submitNodeCollector.order(1);
		// A zero ratio makes fillStart equal fillRight, so the fill and the segments are skipped.
		if (fillStart < fillRight) {
			submitQuad(fillQueue, poseStack,
					fillStart, fillTop, fillRight, fillBottom,
					LowHealthEffectRenderer.armorBarFillColor(armorRatio), BarIndicatorDepth.fill(layerStep));
		}

		if (IndicatorSessionState.armor.bar.segmented && fillStart < fillRight) {
			OrderedSubmitNodeCollector segmentQueue = submitNodeCollector.order(2);
			BarIndicatorSegments.submit(
					segmentQueue, poseStack,
					fillLeft, fillTop, fillBottom, barWidth,
					fillStart, fillRight,
					BarIndicatorSegments.armorIconSlots(armorValue), layerStep);
		}

		if (labelText != null) {
			FormattedCharSequence formattedText = Component.literal(labelText).getVisualOrderText();
			float textWidth = font.width(labelText);
			float textX = -textWidth / 2.0F;
			// Forces full alpha and keeps only the RGB of the configured armor text color.
			int textColor = 0xFF000000 | (IndicatorSessionState.armor.textColor & 0x00FFFFFF);
			// The label sits LABEL_GAP above the frame top, centred by its measured font width.
			WorldBillboardText.submitOnHeartStack(
					submitNodeCollector.order(3),
					poseStack,
					textX,
					frameTop + LABEL_GAP,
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

	private static String formatBarLabel(int armorValue) {
		return ArmorValueResolver.formatBarLabel(armorValue);
	}
}
