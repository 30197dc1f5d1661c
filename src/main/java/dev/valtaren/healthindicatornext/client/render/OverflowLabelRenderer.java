/*
 * Draws the "+N" label that goes with a capped row of heart or armor icons. From the number of
 * visible slots it rebuilds the x span of the first row the way the icon rows lay it out. It then
 * places an anchor beside that row or above the top row, scales the label around the anchor and
 * submits it on text layer 3 in heart-stack space. The two padding helpers use the same LABEL_GAP
 * and label scale to report how much a background box must grow to hold the label.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

/**
 * The "+N" label of a capped heart or armor stack, drawn in heart-stack space beside the first row
 * or above the top row.
 */
final class OverflowLabelRenderer {
	private static final int ICONS_PER_ROW = IconDisplayCap.ICONS_PER_ROW;
	private static final float LABEL_GAP = 2.0F;
	private static final float LINE_DESCENT_TRIM = 2.0F;
	private static final int LAYER_TEXT = 3;

	private OverflowLabelRenderer() {
	}

	static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float scale,
			float yOffset,
			int visibleSlots,
			int overflowPoints,
			boolean showLabel,
			OverflowLabelPosition position,
			float labelScale,
			float spacing,
			float rowSpacing,
			float quadSize,
			int textColor,
			double squaredDistance
	) {
		// Delegates with the icon base at local y 0.
		render(
				entity,
				poseStack,
				submitNodeCollector,
				scale,
				yOffset,
				0.0F,
				visibleSlots,
				overflowPoints,
				showLabel,
				position,
				labelScale,
				spacing,
				rowSpacing,
				quadSize,
				textColor,
				squaredDistance
		);
	}

	static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float scale,
			float yOffset,
			float iconBaseLocalY,
			int visibleSlots,
			int overflowPoints,
			boolean showLabel,
			OverflowLabelPosition position,
			float labelScale,
			float spacing,
			float rowSpacing,
			float quadSize,
			int textColor,
			double squaredDistance
	) {
		String text = IconDisplayCap.overflowText(overflowPoints, showLabel);
		// An empty text means no label, and nothing is pushed onto the pose stack.
		if (text.isEmpty()) {
			return;
		}

		Font font = Minecraft.getInstance().font;
		float textWidth = font.width(text);
		// The visual text height leaves out LINE_DESCENT_TRIM units of the font's line, and this
		// height is used to center the label on a row.
		float textHeight = font.lineHeight - LINE_DESCENT_TRIM;
		// Clamped to at least 1, so zero visible slots still gives a row extent one slot wide.
		int slotsInFirstRow = Math.max(1, Math.min(visibleSlots, ICONS_PER_ROW));
		// At least one row, so an ABOVE label is never placed below the first row.
		int rows = Math.max(1, IconDisplayCap.rowCount(visibleSlots));
		// Row extent as the icon rows lay it out: slot 0 ends at maxX, each quad spans x - quadSize..x.
		float rowMaxX = (slotsInFirstRow * spacing + 1.0F) / 2.0F;
		// Example with 3 slots, spacing 8 and quadSize 9: rowMaxX = (24 + 1) / 2 = 12.5 and
		// rowMinX = 12.5 - 16 - 9 = -12.5, a span centered on 0.
		float rowMinX = rowMaxX - (slotsInFirstRow - 1) * spacing - quadSize;

		// Anchor in heart-stack units, label offsets in label units (scaled around the anchor).
		float anchorX;
		float anchorY;
		float labelX;
		float labelBottom;
		if (position == OverflowLabelPosition.ABOVE) {
			// Centered over the row span, with labelX at minus half the width so the text
			// straddles the anchor. A labelBottom of 0 makes the text start at the anchor and rise
			// from it.
			anchorX = (rowMinX + rowMaxX) / 2.0F;
			anchorY = iconBaseLocalY + (rows - 1) * rowSpacing + LABEL_GAP;
			labelX = -textWidth / 2.0F;
			labelBottom = 0.0F;
		} else {
			// Heart-stack x is mirrored: the viewer's left is +x.
			boolean left = position == OverflowLabelPosition.LEFT;
			// LEFT starts LABEL_GAP past rowMaxX and runs toward +x from the anchor. RIGHT ends
			// LABEL_GAP before rowMinX, which is why its labelX is -textWidth.
			anchorX = left ? rowMaxX + LABEL_GAP : rowMinX - LABEL_GAP;
			anchorY = iconBaseLocalY - quadSize / 2.0F;
			labelX = left ? 0.0F : -textWidth;
			// The text spans labelBottom..labelBottom + lineHeight. With lineHeight 9 it runs from
			// -5.5 to 3.5, so the top 7 units of visible text cover 3.5 down to -3.5 and are
			// centered on the anchor.
			labelBottom = textHeight / 2.0F - font.lineHeight;
		}

		FormattedCharSequence formattedText = Component.literal(text).getVisualOrderText();
		// Keeps the RGB of textColor and forces full alpha, so 0x00FF0000 becomes 0xFFFF0000.
		int color = 0xFF000000 | (textColor & 0x00FFFFFF);

		// The push and pop keep the billboard, anchor and scale transforms out of the caller's
		// pose.
		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, yOffset);
		poseStack.translate(anchorX, anchorY, 0.0F);
		// The z scale stays 1, so the layer's depth offset applied later is not shrunk by
		// labelScale.
		poseStack.scale(labelScale, labelScale, 1.0F);
		WorldBillboardText.submitOnHeartStack(
				submitNodeCollector.order(LAYER_TEXT),
				poseStack,
				labelX,
				labelBottom,
				formattedText,
				color,
				false,
				LAYER_TEXT,
				WorldBillboardText.depthStep(squaredDistance)
		);
		poseStack.popPose();
	}

	static float sidePadding(
			boolean showLabel,
			int overflowPoints,
			OverflowLabelPosition position,
			String overflowText,
			float labelScale
	) {
		// Only LEFT and RIGHT labels need side room, and only when a non-empty text will actually
		// be drawn.
		if (!hasLabel(showLabel, overflowPoints) || position == OverflowLabelPosition.ABOVE
				|| overflowText == null || overflowText.isEmpty()) {
			return 0.0F;
		}
		// Gives the label width in heart-stack units plus the gap. For example, a text 15 wide at
		// scale 0.5 gives 7.5 + 2 = 9.5.
		return Minecraft.getInstance().font.width(overflowText) * labelScale + LABEL_GAP;
	}

	static float abovePadding(boolean showLabel, int overflowPoints, OverflowLabelPosition position, float labelScale) {
		if (!hasLabel(showLabel, overflowPoints) || position != OverflowLabelPosition.ABOVE) {
			return 0.0F;
		}
		// An ABOVE label needs one scaled line height plus the gap on top of the box.
		return Minecraft.getInstance().font.lineHeight * labelScale + LABEL_GAP;
	}

	/** Left edge of a background box widened by the side padding (the viewer's right is -x). */
	static float heartStackLeft(float left, float sidePad, OverflowLabelPosition position) {
		return position == OverflowLabelPosition.RIGHT ? left - sidePad : left;
	}

	private static boolean hasLabel(boolean showLabel, int overflowPoints) {
		// Zero or negative overflow counts as no label, so both paddings stay 0.
		return showLabel && overflowPoints > 0;
	}
}
