/*
 * Draws thin vertical divider marks on a bar band, placed at each interior slot boundary. The
 * number of marks is reduced when the bar is too narrow for the requested slots. Marks outside a
 * clip range are dropped, and every visible mark goes into a single custom-geometry submission.
 * Slot counts come from health (2 HP per slot) or from the armor bar capacity.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Vertical divider marks across the bar, one per heart slot.
 */
final class BarIndicatorSegments {
	private static final float HP_PER_HEART = 2.0F;
	private static final float WIDTH = 0.5F;
	private static final float MIN_SEGMENT_WIDTH = 2.0F;
	private static final float TOP_EXPAND = 0.1F;
	private static final float BOTTOM_EXPAND = 0.1F;

	private BarIndicatorSegments() {
	}

	static int healthHeartSlots(float maxHealth) {
		// Max health 20 gives 10 slots and 21 gives 11; anything below 1 is treated as 1, so the
		// result is always at least 1.
		return Math.max(1, Mth.ceil(Math.max(maxHealth, 1.0F) / HP_PER_HEART));
	}

	static int armorIconSlots(int armorValue) {
		int capacity = ArmorValueResolver.barCapacity(armorValue);
		// With the default capacity of 20 this is 10 slots.
		return Math.max(1, Mth.ceil(capacity / HP_PER_HEART));
	}

	static void submit(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float fillLeft,
			float bandTop,
			float bandBottom,
			float barWidth,
			float fillClipStart,
			float fillClipEnd,
			int segmentCount,
			float layerStep
	) {
		int drawableSegments = clampedSegmentCount(segmentCount, barWidth);
		// At least 2 segments are needed for even one interior divider, and a band with no height
		// or an empty clip range draws nothing.
		if (drawableSegments < 2 || bandTop <= bandBottom || fillClipStart >= fillClipEnd) {
			return;
		}

		int color = segmentColor();
		// A fully transparent colour skips the submission.
		if (color >>> 24 == 0) {
			return;
		}

		// Because y grows upward, the marks overshoot the band by 0.1 above and below.
		float segmentTop = bandTop + TOP_EXPAND;
		float segmentBottom = bandBottom - BOTTOM_EXPAND;
		float halfWidth = WIDTH / 2.0F;
		float segmentWidth = barWidth / drawableSegments;
		float z = BarIndicatorDepth.segments(layerStep);

		queue.submitCustomGeometry(
				poseStack,
				IndicatorRenderTypes.colorQuad(color),
				(pose, vertexConsumer) -> {
					Matrix4f matrix = pose.pose();
					// Only interior boundaries get a mark: width 40 with 10 segments puts marks at
					// fillLeft + 4 through fillLeft + 36.
					for (int segment = 1; segment < drawableSegments; segment++) {
						float x = fillLeft + segmentWidth * segment;
						// The clip is inclusive, so a mark exactly on fillClipStart or fillClipEnd
						// is still drawn.
						if (x < fillClipStart || x > fillClipEnd) {
							continue;
						}

						BillboardQuads.addIndicatorColorQuad(
								matrix,
								vertexConsumer,
								x - halfWidth,
								segmentTop,
								x + halfWidth,
								segmentBottom,
								color,
								z
						);
					}
				}
		);
	}

	static int clampedSegmentCount(int desiredSegments, float barWidth) {
		if (desiredSegments < 2 || barWidth <= 0.0F) {
			return desiredSegments;
		}

		// Segments must be at least 2 units apart: width 15 allows floor(7.5) = 7, so a request
		// for 10 becomes 7. Counts below 2 and non-positive widths pass through unchanged, and
		// submit then rejects them.
		int maxBySpacing = Math.max(1, (int) Math.floor(barWidth / MIN_SEGMENT_WIDTH));
		return Math.min(desiredSegments, maxBySpacing);
	}

	private static int segmentColor() {
		// Opacity is scaled to 0–255 and truncated, then placed in the top byte over the
		// configured RGB.
		int alpha = (int) (IndicatorSessionState.health.bar.segmentOpacity * 255.0F);
		return (alpha << 24) | (IndicatorSessionState.health.bar.segmentColor & 0x00FFFFFF);
	}
}
