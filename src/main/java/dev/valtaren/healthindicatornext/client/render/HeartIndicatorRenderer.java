/*
 * Draws a living entity's health as rows of heart sprites in a camera-facing stack above it. The
 * stack can also show absorption hearts, a background or low-health flash glow behind it, an armor
 * icon row and overflow labels. render reads health, max health and absorption and turns them into
 * heart counts at two points per heart. It applies the configured visible-heart cap and computes
 * one bounding rectangle that the glow and background share. Icons are then drawn in two passes
 * under the same pose setup: pass 0 submits empty containers, and pass 1 submits filled, half and
 * absorption sprites plus the armor row. All settings are read from IndicatorSessionState on each
 * call.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/**
 * Renders vanilla-style hearts above living entities as a billboarded world indicator.
 */
public final class HeartIndicatorRenderer {
	/**
	 * Edge length of one heart quad in stack units. Each quad extends this far left of its x and
	 * down from its top, and the bounds padding and armor conversions reuse it.
	 */
	private static final float HEART_QUAD_SIZE = 9.0f;
	/**
	 * Slots wrap to a new row after this many hearts, and the same value caps the width used to
	 * center a row.
	 */
	private static final int HEARTS_PER_ROW = 10;
	/**
	 * Vertical step between rows: row r has its top at r times this value, so wrapped rows stack
	 * upward with a one-unit gap between 9-unit quads.
	 */
	private static final float HEART_ROW_SPACING = 10.0f;

	private HeartIndicatorRenderer() {
	}

	public static void render(
		LivingEntity entity,
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		CameraRenderState cameraRenderState,
		double squaredDistance,
		float healthOffsetY,
		boolean hasNametag
	) {
		// Values are rounded up so any fraction shows: 6.2 health becomes 7, which is 4 hearts
		// with the last one half because 7 is odd.
		int health = Mth.ceil(entity.getHealth());
		int maxHealth = Mth.ceil(entity.getMaxHealth());
		int absorption = Mth.ceil(HeartVisualResolver.resolveAbsorptionAmount(entity));
		// Each heart is two points, so maxHealth 20 gives 10 slots and 19 gives ceil(9.5) = 10.
		int healthSlots = Mth.ceil(maxHealth / 2.0f);
		int filledHealthHearts = Mth.ceil(health / 2.0f);
		boolean lastHealthHalf = (health & 1) == 1;
		int absorptionHearts = Mth.ceil(absorption / 2.0f);
		boolean lastAbsorptionHalf = (absorption & 1) == 1;
		// This count ignores absorption. IconDisplayCap.apply combines it with the filled count
		// and the cap settings, and the resulting displaySlots and slotOffset drive the health row
		// in the non-combined layout.
		int uncappedVisible = visibleHealthSlotCount(healthSlots, filledHealthHearts, absorptionHearts, false);
		IconDisplayCap.Layout heartCap = IconDisplayCap.apply(
			IndicatorSessionState.health.hearts.capVisibleHearts,
			IndicatorSessionState.health.hearts.maxVisibleHearts,
			uncappedVisible,
			filledHealthHearts
		);
		int visibleHealthSlots = heartCap.displaySlots();
		int slotOffset = heartCap.slotOffset();
		// At least one row is assumed even when no slot is visible, so a separate absorption row
		// starts at row 1 rather than overlapping row 0.
		int healthRows = Math.max(1, IconDisplayCap.rowCount(visibleHealthSlots));
		int overflowPoints = IconDisplayCap.overflowPoints(health, visibleHealthSlots);
		int regeneratingHeartIndex = HeartVisualResolver.regeneratingHeartIndex(entity);
		float scale = IndicatorSessionState.health.heartWorldSize();
		float spacing = IndicatorSessionState.health.hearts.spacing;
		boolean showAbsorption = IndicatorSessionState.health.hearts.showAbsorption && absorptionHearts > 0;
		boolean separateAbsorption = IndicatorSessionState.health.hearts.separateAbsorption;
		float healthRatio = LowHealthEffectRenderer.healthRatio(entity);
		boolean flash = LowHealthEffectRenderer.shouldFlashIcons(entity, healthRatio);
		boolean shake = LowHealthEffectRenderer.shouldShakeIcons(entity, healthRatio);
		// Depth offset for the glow and background layer, derived from camera distance.
		float layerStep = WorldBillboardText.depthStep(squaredDistance);
		// This second count lets absorption widen the health row. It sizes the combined layout and
		// its bounds, while heartCap alone decides truncation and the heart overflow label.
		int combinedVisible = visibleHealthSlotCount(healthSlots, filledHealthHearts, absorptionHearts, true);
		IconDisplayCap.Layout combinedCap = IconDisplayCap.apply(
			IndicatorSessionState.health.hearts.capVisibleHearts,
			IndicatorSessionState.health.hearts.maxVisibleHearts,
			combinedVisible,
			filledHealthHearts
		);

		// Bounds are computed once so the flash glow and the background cover the same rectangle,
		// including the armor row and label padding.
		StackBounds stackBounds = computeHealthStackBounds(
			entity,
			hasNametag,
			healthOffsetY,
			visibleHealthSlots,
			combinedCap.displaySlots(),
			healthRows,
			absorptionHearts,
			showAbsorption,
			separateAbsorption,
			spacing,
			overflowPoints,
			IndicatorSessionState.health.hearts.showOverflowLabel,
			IndicatorSessionState.health.hearts.overflowLabelPosition,
			IndicatorSessionState.health.hearts.overflowLabelScale
		);

		// The glow and background are submitted before the icons at order 0, each under its own
		// pushed pose with the same billboard and shake transform the icons use.
		if (flash) {
			submitHealthStackFlashGlow(entity, poseStack, submitNodeCollector, cameraRenderState, scale, healthOffsetY, stackBounds, shake, layerStep);
		}
		if (IndicatorSessionState.health.hearts.showBackground) {
			submitHealthStackBackground(entity, poseStack, submitNodeCollector, cameraRenderState, scale, healthOffsetY, stackBounds, shake, layerStep);
		}

		// Pass 0 draws only containers and pass 1 only filled sprites and overlays, so every
		// container is submitted before any heart drawn at its position.
		for (int pass = 0; pass < 2; pass++) {
			// Copied into an effectively final local so the lambda can capture it.
			final int currentPass = pass;
			renderIconsPass(entity, poseStack, submitNodeCollector, cameraRenderState, scale, healthOffsetY, shake, queue -> {
				// Combined mode draws absorption over the health slots and returns, so the code
				// below runs only when absorption is hidden or shown in separate rows.
				if (showAbsorption && !separateAbsorption) {
					renderCombinedRow(
						entity,
						poseStack,
						queue,
						squaredDistance,
						spacing,
						regeneratingHeartIndex,
						healthSlots,
						combinedCap.displaySlots(),
						combinedCap.slotOffset(),
						filledHealthHearts,
						lastHealthHalf,
						absorptionHearts,
						lastAbsorptionHalf,
						currentPass
					);
					renderCombinedArmorIconsRow(entity, poseStack, queue, squaredDistance, hasNametag, healthOffsetY, currentPass);
					return;
				}

				renderRow(entity, poseStack, queue, squaredDistance, spacing, regeneratingHeartIndex, healthSlots, 0, visibleHealthSlots, slotOffset, filledHealthHearts, lastHealthHalf, false, currentPass, 0);

				if (showAbsorption && separateAbsorption) {
					// Absorption gets its own rows starting at healthRows, all filled, with no
					// offset and no bounce. It is aligned to the visible health width so both rows
					// share a center; with no visible health slots the alignment falls back to the
					// absorption count.
					renderRow(entity, poseStack, queue, squaredDistance, spacing, regeneratingHeartIndex, healthSlots, healthRows, absorptionHearts, 0, absorptionHearts, lastAbsorptionHalf, true, currentPass, visibleHealthSlots);
				}

				renderCombinedArmorIconsRow(entity, poseStack, queue, squaredDistance, hasNametag, healthOffsetY, currentPass);
			});
		}

		// The heart overflow label is drawn only when the cap actually hid hearts.
		if (heartCap.truncated()) {
			OverflowLabelRenderer.render(
				entity,
				poseStack,
				submitNodeCollector,
				scale,
				healthOffsetY,
				visibleHealthSlots,
				overflowPoints,
				IndicatorSessionState.health.hearts.showOverflowLabel,
				IndicatorSessionState.health.hearts.overflowLabelPosition,
				IndicatorSessionState.health.hearts.overflowLabelScale,
				spacing,
				HEART_ROW_SPACING,
				HEART_QUAD_SIZE,
				IndicatorSessionState.health.hearts.textColor,
				squaredDistance
			);
		}

		// The armor overflow label is placed at the armor row top expressed relative to the heart
		// stack.
		if (includesArmorIconsRow(entity)) {
			ArmorIndicatorRenderer.renderOverflowLabel(
				entity,
				poseStack,
				submitNodeCollector,
				healthOffsetY,
				armorRowTopInHealthStack(entity, hasNametag, healthOffsetY),
				squaredDistance
			);
		}
	}

	/**
	 * Wraps one draw pass in push/pop so the billboard placement and any shake stay local. Both
	 * passes and the glow pass the same tickCount to applyShake.
	 */
	private static void renderIconsPass(
		LivingEntity entity,
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		CameraRenderState cameraRenderState,
		float scale,
		float healthOffsetY,
		boolean shake,
		PassDraw passDraw
	) {
		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, healthOffsetY, cameraRenderState.orientation);
		if (shake) {
			LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
		}
		passDraw.draw(submitNodeCollector);
		poseStack.popPose();
	}

	@FunctionalInterface
	private interface PassDraw {
		void draw(OrderedSubmitNodeCollector queue);
	}

	/**
	 * Returns how many health slots to lay out: only filled slots when empty hearts are hidden,
	 * otherwise all slots. In combined mode absorption can widen this up to healthSlots. Example
	 * with 10 slots, 4 filled, 6 absorption hearts, empty hearts hidden and combined mode: max(4,
	 * min(10, 6)) = 6.
	 */
	static int visibleHealthSlotCount(int healthSlots, int filledHealthHearts, int absorptionHearts, boolean combinedAbsorption) {
		// The clamp keeps the filled count within 0..healthSlots.
		int filled = Math.max(0, Math.min(filledHealthHearts, healthSlots));
		if (!IndicatorSessionState.health.hearts.showEmptyHearts) {
			int visible = filled;
			if (combinedAbsorption && IndicatorSessionState.health.hearts.showAbsorption) {
				visible = Math.max(visible, Math.min(healthSlots, absorptionHearts));
			}
			return visible;
		}
		int visible = healthSlots;
		if (combinedAbsorption && IndicatorSessionState.health.hearts.showAbsorption) {
			visible = Math.max(visible, Math.min(healthSlots, absorptionHearts));
		}
		return Math.max(0, visible);
	}

	/**
	 * Lays out slotCount hearts from right to left starting at maxX, wrapping every 10 and
	 * stacking wrapped rows upward from the given row. absoluteIndex adds slotOffset, so a capped
	 * row still picks the sprite, half state and regeneration bounce of the real heart index.
	 */
	private static void renderRow(
		LivingEntity entity,
		PoseStack poseStack,
		OrderedSubmitNodeCollector queue,
		double squaredDistance,
		float spacing,
		int regeneratingHeartIndex,
		int healthSlots,
		int row,
		int slotCount,
		int slotOffset,
		int filledHearts,
		boolean lastHalf,
		boolean absorption,
		int pass,
		int alignToSlotCount
	) {
		int rowWidth = alignToSlotCount > 0 ? alignToSlotCount : slotCount;
		// Centers the row on x = 0. With 10 slots and spacing 8, maxX = (80 + 1) / 2 = 40.5, so
		// slot 0 spans 31.5..40.5 and slot 9 spans -40.5..-31.5.
		float maxX = (Math.min(rowWidth, HEARTS_PER_ROW) * spacing + 1.0f) / 2.0f;

		for (int heartIndex = 0; heartIndex < slotCount; heartIndex++) {
			int absoluteIndex = slotOffset + heartIndex;
			int heartRow = heartIndex / HEARTS_PER_ROW;
			int slotInRow = heartIndex % HEARTS_PER_ROW;
			float x = maxX - slotInRow * spacing;
			// Absorption rows never bounce; only health hearts use the regeneration index.
			float bounceY = absorption
				? 0.0f
				: HeartVisualResolver.regenerationBounceY(absoluteIndex, healthSlots, regeneratingHeartIndex);
			float top = (row + heartRow) * HEART_ROW_SPACING + bounceY;

			if (pass == 0) {
				submitHeart(poseStack, queue, x, top, HeartSprite.CONTAINER, squaredDistance, false);
				continue;
			}

			// Slots past the filled count keep just the container drawn in pass 0.
			if (absoluteIndex >= filledHearts) {
				continue;
			}

			// Only the last filled heart can be half, and only when the point total was odd.
			boolean half = absoluteIndex == filledHearts - 1 && lastHalf;
			HeartSprite sprite = absorption
				? HeartVisualResolver.absorptionSprite(entity, half)
				: HeartVisualResolver.healthSprite(entity, half);
			submitHeart(poseStack, queue, x, top, sprite, squaredDistance, false);
		}
	}

	/**
	 * Draws the health row, then lays absorption hearts over the same slots. Absorption beyond the
	 * visible slots continues past the end of the last health row and gets its containers in pass
	 * 0. In pass 1 the overlay shifts the regenerating index by slotOffset so bounces match the
	 * displayed slots.
	 */
	private static void renderCombinedRow(
		LivingEntity entity,
		PoseStack poseStack,
		OrderedSubmitNodeCollector queue,
		double squaredDistance,
		float spacing,
		int regeneratingHeartIndex,
		int healthSlots,
		int visibleHealthSlots,
		int slotOffset,
		int filledHealthHearts,
		boolean lastHealthHalf,
		int absorptionHearts,
		boolean lastAbsorptionHalf,
		int pass
	) {
		renderRow(
			entity,
			poseStack,
			queue,
			squaredDistance,
			spacing,
			regeneratingHeartIndex,
			healthSlots,
			0,
			visibleHealthSlots,
			slotOffset,
			filledHealthHearts,
			lastHealthHalf,
			false,
			pass,
			0
		);

		if (pass == 0 && absorptionHearts > visibleHealthSlots) {
			renderExtraAbsorptionContainers(
				entity,
				poseStack,
				queue,
				squaredDistance,
				spacing,
				visibleHealthSlots,
				absorptionHearts
			);
		}

		if (pass == 1) {
			renderAbsorptionOverlay(
				entity,
				poseStack,
				queue,
				squaredDistance,
				spacing,
				regeneratingHeartIndex - slotOffset,
				visibleHealthSlots,
				absorptionHearts,
				lastAbsorptionHalf
			);
		}
	}

	/**
	 * Submits empty containers only for absorption hearts with no health slot beneath them. It
	 * uses the same slot placement as the overlay so containers and fills line up.
	 */
	private static void renderExtraAbsorptionContainers(
		LivingEntity entity,
		PoseStack poseStack,
		OrderedSubmitNodeCollector queue,
		double squaredDistance,
		float spacing,
		int healthSlots,
		int absorptionHearts
	) {
		float maxX = heartRowMaxX(healthSlots, spacing);

		for (int absorptionIndex = healthSlots; absorptionIndex < absorptionHearts; absorptionIndex++) {
			AbsorptionSlot slot = absorptionSlot(absorptionIndex, healthSlots, -1);
			float x = maxX - slot.slotInRow() * spacing;
			float top = slot.row() * HEART_ROW_SPACING;
			submitHeart(poseStack, queue, x, top, HeartSprite.CONTAINER, squaredDistance, false);
		}
	}

	/**
	 * Draws every absorption heart with overlay depth at the same position as the health sprite it
	 * covers. The last one is half when the absorption total was odd.
	 */
	private static void renderAbsorptionOverlay(
		LivingEntity entity,
		PoseStack poseStack,
		OrderedSubmitNodeCollector queue,
		double squaredDistance,
		float spacing,
		int regeneratingHeartIndex,
		int healthSlots,
		int absorptionHearts,
		boolean lastAbsorptionHalf
	) {
		float maxX = heartRowMaxX(healthSlots, spacing);

		for (int absorptionIndex = 0; absorptionIndex < absorptionHearts; absorptionIndex++) {
			AbsorptionSlot slot = absorptionSlot(absorptionIndex, healthSlots, regeneratingHeartIndex);
			float x = maxX - slot.slotInRow() * spacing;
			float top = slot.row() * HEART_ROW_SPACING + slot.bounceY();
			boolean half = absorptionIndex == absorptionHearts - 1 && lastAbsorptionHalf;
			submitHeart(poseStack, queue, x, top, HeartVisualResolver.absorptionSprite(entity, half), squaredDistance, true);
		}
	}

	/**
	 * Right edge of slot 0 for a row of healthSlots with the width capped at 10 slots; matches
	 * maxX in renderRow.
	 */
	private static float heartRowMaxX(int healthSlots, float spacing) {
		int rowWidth = Math.min(healthSlots, HEARTS_PER_ROW);
		return (rowWidth * spacing + 1.0f) / 2.0f;
	}

	/**
	 * Places absorption heart i on health slot i when that slot exists, taking its bounce. Past
	 * the slots it stays on the last health slot's row and keeps counting outward without
	 * wrapping: with 10 slots, index 10 gets slotInRow 10 and index 12 gets 12. With 0 slots,
	 * leftmostIndex is -1, and Java's truncating division gives row 0 and slotInRow equal to
	 * extra.
	 */
	private static AbsorptionSlot absorptionSlot(int absorptionIndex, int healthSlots, int regeneratingHeartIndex) {
		if (absorptionIndex < healthSlots) {
			return new AbsorptionSlot(
				absorptionIndex / HEARTS_PER_ROW,
				absorptionIndex % HEARTS_PER_ROW,
				HeartVisualResolver.regenerationBounceY(absorptionIndex, healthSlots, regeneratingHeartIndex)
			);
		}

		int leftmostIndex = healthSlots - 1;
		int extra = absorptionIndex - healthSlots;
		return new AbsorptionSlot(leftmostIndex / HEARTS_PER_ROW, leftmostIndex % HEARTS_PER_ROW + 1 + extra, 0.0f);
	}

	/**
	 * Row, slot within the row and vertical bounce for one absorption heart.
	 */
	private record AbsorptionSlot(int row, int slotInRow, float bounceY) {
	}

	/**
	 * Rectangle in heart-stack units; y grows upward, so top lies above bottom.
	 */
	private record StackBounds(float left, float top, float width, float bottom) {
	}

	/**
	 * Width is the widest of the health, absorption and scaled armor rows. Top is the highest row
	 * plus padding and any space for a label above. Bottom is the lower of the heart visual bottom
	 * and the armor row bottom, and side label padding widens the result.
	 */
	private static StackBounds computeHealthStackBounds(
		LivingEntity entity,
		boolean hasNametag,
		float healthOffsetY,
		int visibleHealthSlots,
		int combinedVisibleSlots,
		int healthRows,
		int absorptionHearts,
		boolean showAbsorption,
		boolean separateAbsorption,
		float spacing,
		int overflowPoints,
		boolean showOverflowLabel,
		OverflowLabelPosition labelPosition,
		float labelScale
	) {
		float padding = 1.0f;

		float width;
		int topRow;
		if (showAbsorption && !separateAbsorption) {
			width = combinedStackWidth(combinedVisibleSlots, combinedVisibleSlots, absorptionHearts, spacing);
			topRow = combinedTopRowIndex(combinedVisibleSlots, combinedVisibleSlots, absorptionHearts);
		} else {
			width = rowStackWidth(visibleHealthSlots, spacing);
			topRow = Math.max(0, healthRows - 1);
			if (showAbsorption && separateAbsorption && absorptionHearts > 0) {
				width = Math.max(width, rowStackWidth(absorptionHearts, spacing));
				int absorptionRows = Math.max(1, IconDisplayCap.rowCount(absorptionHearts));
				// Absorption rows stack directly above the health rows, so the top row index is
				// their combined row count minus one.
				topRow = healthRows + absorptionRows - 1;
			}
		}

		float bottom = IndicatorLayout.healthVisualBottom() - padding;
		if (includesArmorIconsRow(entity)) {
			float heartScale = IndicatorSessionState.health.heartWorldSize();
			float armorScale = IndicatorSessionState.armor.iconWorldSize();
			float armorWidth = armorIconsRowWidth(entity);
			// Armor sizes are in armor-scaled units; multiplying by armorScale / heartScale
			// converts them to heart units. With armor at half the heart scale, a 60-unit armor
			// row counts as 30.
			if (heartScale > 0.0f && armorScale > 0.0f) {
				armorWidth *= armorScale / heartScale;
				float armorOffsetY = IndicatorLayout.armorOffsetY(entity, hasNametag);
				// The armor row bottom is its offset minus one quad height, converted to heart
				// units and then shifted by healthOffsetY into stack coordinates.
				float armorBottomInHeartSpace = (armorOffsetY - HEART_QUAD_SIZE) * armorScale / heartScale - healthOffsetY;
				bottom = Math.min(bottom, armorBottomInHeartSpace - padding);
			} else {
				float armorOffsetY = IndicatorLayout.armorOffsetY(entity, hasNametag);
				bottom = Math.min(bottom, armorOffsetY - healthOffsetY - HEART_QUAD_SIZE - padding);
			}
			width = Math.max(width, armorWidth);
		}

		// Centered on x = 0 like the rows, before side padding is applied.
		float left = -width / 2.0f;
		float top = topRow * HEART_ROW_SPACING + padding;
		top += OverflowLabelRenderer.abovePadding(showOverflowLabel, overflowPoints, labelPosition, labelScale);

		String overflow = IconDisplayCap.overflowText(overflowPoints, showOverflowLabel);
		float heartSidePad = OverflowLabelRenderer.sidePadding(showOverflowLabel, overflowPoints, labelPosition, overflow, labelScale);
		float armorSidePad = includesArmorIconsRow(entity) ? ArmorIndicatorRenderer.overflowSidePadding(entity) : 0.0f;
		OverflowLabelPosition armorLabelPosition = ArmorIndicatorRenderer.overflowLabelPosition();
		float leftSidePad = 0.0f;
		float rightSidePad = 0.0f;
		if (heartSidePad > 0.0f) {
			if (labelPosition == OverflowLabelPosition.LEFT) {
				leftSidePad = Math.max(leftSidePad, heartSidePad);
			} else if (labelPosition == OverflowLabelPosition.RIGHT) {
				rightSidePad = Math.max(rightSidePad, heartSidePad);
			}
		}
		if (armorSidePad > 0.0f) {
			if (armorLabelPosition == OverflowLabelPosition.LEFT) {
				leftSidePad = Math.max(leftSidePad, armorSidePad);
			} else if (armorLabelPosition == OverflowLabelPosition.RIGHT) {
				rightSidePad = Math.max(rightSidePad, armorSidePad);
			}
		}
		// A RIGHT pad moves the left edge out by the pad and widens by the same amount. A LEFT pad
		// only widens, pushing out the edge at left + width. When heart and armor pads fall on the
		// same side, the larger one is used.
		if (rightSidePad > 0.0f) {
			left -= rightSidePad;
			width += rightSidePad;
		}
		if (leftSidePad > 0.0f) {
			width += leftSidePad;
		}
		return new StackBounds(left, top, width, bottom);
	}

	private static boolean includesArmorIconsRow(LivingEntity entity) {
		return IndicatorLayout.usesCombinedIcons(entity);
	}

	private static void renderCombinedArmorIconsRow(
		LivingEntity entity,
		PoseStack poseStack,
		OrderedSubmitNodeCollector queue,
		double squaredDistance,
		boolean hasNametag,
		float healthOffsetY,
		int pass
	) {
		// Armor icons are drawn only in the filled pass, so once per frame, and only when the
		// armor row belongs to this stack.
		if (pass != 1 || !includesArmorIconsRow(entity)) {
			return;
		}
		float top = armorRowTopInHealthStack(entity, hasNametag, healthOffsetY);
		ArmorIndicatorRenderer.renderIconsInStack(entity, poseStack, queue, squaredDistance, top);
	}

	private static float armorRowTopInHealthStack(LivingEntity entity, boolean hasNametag, float healthOffsetY) {
		// The difference of the two world offsets gives the armor row top in heart-stack
		// coordinates.
		return IndicatorLayout.armorOffsetY(entity, hasNametag) - healthOffsetY;
	}

	private static float armorIconsRowWidth(LivingEntity entity) {
		return ArmorIndicatorRenderer.stackWidth(entity);
	}

	/**
	 * Width from the right edge of the first slot to the left edge of the last one in the widest
	 * row; an empty row still counts as one quad. With 13 slots and spacing 8, row 0 holds 10 (9 *
	 * 8 + 9 = 81) and row 1 holds 3 (25), so the result is 81.
	 */
	private static float rowStackWidth(int slotCount, float spacing) {
		if (slotCount <= 0) {
			return HEART_QUAD_SIZE;
		}
		int rows = Math.max(1, (slotCount + HEARTS_PER_ROW - 1) / HEARTS_PER_ROW);
		float maxWidth = 0.0f;
		for (int row = 0; row < rows; row++) {
			int inRow = Math.min(HEARTS_PER_ROW, slotCount - row * HEARTS_PER_ROW);
			maxWidth = Math.max(maxWidth, (inRow - 1) * spacing + HEART_QUAD_SIZE);
		}
		return maxWidth;
	}

	/**
	 * Starts from the health row's extent measured from slot 0's right edge, then pushes minX out
	 * for each absorption heart past the row. With 10 slots, 12 absorption and spacing 8: maxX is
	 * 40.5 and minX is -40.5, then index 11 at x -47.5 reaches -56.5, giving a width of 97.
	 */
	private static float combinedStackWidth(int healthSlots, int visibleHealthSlots, int absorptionHearts, float spacing) {
		float maxX = heartRowMaxX(healthSlots, spacing);
		float minX = maxX - rowStackWidth(visibleHealthSlots, spacing);

		if (absorptionHearts > healthSlots) {
			for (int absorptionIndex = healthSlots; absorptionIndex < absorptionHearts; absorptionIndex++) {
				AbsorptionSlot slot = absorptionSlot(absorptionIndex, healthSlots, -1);
				float x = maxX - slot.slotInRow() * spacing;
				minX = Math.min(minX, x - HEART_QUAD_SIZE);
			}
		}

		return maxX - minX;
	}

	/**
	 * Ceiling division of the visible slots minus one, raised by any extra absorption heart, whose
	 * row always equals the last health row.
	 */
	private static int combinedTopRowIndex(int healthSlots, int visibleHealthSlots, int absorptionHearts) {
		int topRow = Math.max(0, (visibleHealthSlots + HEARTS_PER_ROW - 1) / HEARTS_PER_ROW - 1);

		if (absorptionHearts > healthSlots) {
			for (int absorptionIndex = healthSlots; absorptionIndex < absorptionHearts; absorptionIndex++) {
				topRow = Math.max(topRow, absorptionSlot(absorptionIndex, healthSlots, -1).row());
			}
		}

		return topRow;
	}

	/**
	 * Uses the same transform as renderIconsPass so the glow rectangle lines up with this frame's
	 * icons.
	 */
	private static void submitHealthStackFlashGlow(
		LivingEntity entity,
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		CameraRenderState cameraRenderState,
		float scale,
		float healthOffsetY,
		StackBounds bounds,
		boolean shake,
		float layerStep
	) {
		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, healthOffsetY, cameraRenderState.orientation);
		if (shake) {
			LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
		}
		LowHealthEffectRenderer.submitFlashGlow(
			submitNodeCollector.order(0),
			poseStack,
			bounds.left,
			bounds.top,
			bounds.width,
			bounds.bottom,
			entity.tickCount,
			layerStep
		);
		poseStack.popPose();
	}

	private static void submitHealthStackBackground(
		LivingEntity entity,
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		CameraRenderState cameraRenderState,
		float scale,
		float healthOffsetY,
		StackBounds bounds,
		boolean shake,
		float layerStep
	) {
		int color = iconsBackgroundColor();
		// Color 0 means both alpha and RGB are zero; any other value is submitted, even one with
		// zero alpha.
		if (color == 0) {
			return;
		}

		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, healthOffsetY, cameraRenderState.orientation);
		if (shake) {
			LowHealthEffectRenderer.applyShake(poseStack, entity.tickCount);
		}
		BillboardQuads.submitIndicatorColor(
			submitNodeCollector.order(0),
			poseStack,
			bounds.left,
			bounds.top,
			bounds.left + bounds.width,
			bounds.bottom,
			color,
			BarIndicatorDepth.frame(layerStep)
		);
		poseStack.popPose();
	}

	private static int iconsBackgroundColor() {
		// Opacity in 0..1 is scaled and truncated, so 0.5 gives 127. The alpha goes in the top
		// byte and RGB keeps the low 24 bits.
		int alpha = (int) (IndicatorSessionState.health.hearts.backgroundOpacity * 255.0f);
		return (alpha << 24) | (IndicatorSessionState.health.hearts.backgroundColor & 0xFFFFFF);
	}

	/**
	 * Untinted, fully opaque.
	 */
	private static void submitHeart(PoseStack poseStack, OrderedSubmitNodeCollector queue, float x, float top, HeartSprite sprite, double squaredDistance, boolean overlay) {
		submitHeartColored(poseStack, queue, x, top, sprite, squaredDistance, overlay, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	private static void submitHeartColored(PoseStack poseStack, OrderedSubmitNodeCollector queue, float x, float top, HeartSprite sprite, double squaredDistance, boolean overlay, float red, float green, float blue, float alpha) {
		TextureAtlasSprite atlasSprite = IndicatorTextures.heartSprite(sprite);
		// Text render type bound to the sprite's atlas. The collector writes the quad later
		// through the lambda, which captures every value it needs.
		RenderType renderType = RenderTypes.text(atlasSprite.atlasLocation());
		// Containers are marked as background, which gives them their own depth.
		boolean background = sprite == HeartSprite.CONTAINER;
		queue.submitCustomGeometry(
			poseStack,
			renderType,
			(pose, vertexConsumer) -> drawHeartQuad(pose.pose(), vertexConsumer, x, top, atlasSprite, background, squaredDistance, overlay, red, green, blue, alpha)
		);
	}

	private static void drawHeartQuad(
		Matrix4f matrix,
		VertexConsumer vertexConsumer,
		float x,
		float top,
		TextureAtlasSprite sprite,
		boolean background,
		double squaredDistance,
		boolean overlay,
		float red,
		float green,
		float blue,
		float alpha
	) {
		// The quad spans x - 9 .. x horizontally and top - 9 .. top vertically.
		float bottom = top - HEART_QUAD_SIZE;
		float depth = WorldBillboardText.depthStep(squaredDistance);
		// Containers at -depth, health sprites at depth and absorption overlays at twice depth
		// give the three layers distinct z values at the same position.
		float z = background ? -depth : (overlay ? depth * 2.0f : depth);

		float minU = sprite.getU0();
		float maxU = sprite.getU1();
		float minV = sprite.getV0();
		float maxV = sprite.getV1();

		// U is swapped: the vertex at x - 9 samples maxU and the one at x samples minU, which
		// mirrors the sprite horizontally within the quad. Vertices go top-left, top-right,
		// bottom-right, bottom-left, all at full brightness.
		vertexConsumer.addVertex(matrix, x - HEART_QUAD_SIZE, top, z).setUv(maxU, minV).setLight(BillboardQuads.FULL_BRIGHT).setColor(red, green, blue, alpha);
		vertexConsumer.addVertex(matrix, x, top, z).setUv(minU, minV).setLight(BillboardQuads.FULL_BRIGHT).setColor(red, green, blue, alpha);
		vertexConsumer.addVertex(matrix, x, bottom, z).setUv(minU, maxV).setLight(BillboardQuads.FULL_BRIGHT).setColor(red, green, blue, alpha);
		vertexConsumer.addVertex(matrix, x - HEART_QUAD_SIZE, bottom, z).setUv(maxU, maxV).setLight(BillboardQuads.FULL_BRIGHT).setColor(red, green, blue, alpha);
	}
}
