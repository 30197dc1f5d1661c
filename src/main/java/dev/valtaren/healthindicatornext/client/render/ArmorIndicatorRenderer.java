/*
 * Draws an entity's armor as rows of up to ten armor icons above it. It also reports the stack's
 * width, height and overflow padding so other layout code can place things around it. Every entry
 * point rebuilds an IconDisplayCap.Layout from the current armor value and session settings
 * through resolveCap, so the sizes and the drawing agree without caching. render pushes a
 * billboard pose, submits an optional background on queue 0 and the icons on queue 1, pops the
 * pose, and then draws an overflow label only if the cap cut icons off. Icon rows stack upward by
 * ARMOR_ROW_SPACING.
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

public final class ArmorIndicatorRenderer {
	private static final float ARMOR_QUAD_SIZE = 9.0F;
	private static final int ARMOR_ICONS_PER_ROW = 10;
	private static final float ARMOR_ROW_SPACING = 10.0F;

	private ArmorIndicatorRenderer() {
	}

	public static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			CameraRenderState cameraRenderState,
			double squaredDistance,
			float verticalOffset
	) {
		// Resolved once and passed down, so the background, the icons and the overflow label all
		// use the same layout.
		IconDisplayCap.Layout cap = resolveCap(entity);
		float scale = IndicatorSessionState.armor.iconWorldSize();
		float spacing = IndicatorSessionState.health.hearts.spacing;
		float layerStep = WorldBillboardText.depthStep(squaredDistance);

		poseStack.pushPose();
		WorldBillboardText.beginHeartStack(poseStack, entity, scale, verticalOffset, cameraRenderState.orientation);
		if (IndicatorSessionState.health.hearts.showBackground) {
			submitIconsBackground(entity, poseStack, submitNodeCollector.order(0), layerStep, cap);
		}
		renderIconsInStack(entity, poseStack, submitNodeCollector.order(1), squaredDistance, 0.0F, cap);
		poseStack.popPose();

		// The label is drawn after popPose, so OverflowLabelRenderer applies its own transform
		// from yOffset.
		if (cap.truncated()) {
			renderOverflowLabel(
					entity, poseStack, submitNodeCollector, verticalOffset, 0.0F, squaredDistance, cap);
		}
	}

	/**
	 * Public overload for callers that draw the icons inside another stack. It recomputes the cap
	 * from the entity.
	 */
	public static void renderOverflowLabel(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float yOffset,
			float iconBaseLocalY,
			double squaredDistance
	) {
		renderOverflowLabel(
				entity, poseStack, submitNodeCollector, yOffset, iconBaseLocalY, squaredDistance, resolveCap(entity));
	}

	private static void renderOverflowLabel(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float yOffset,
			float iconBaseLocalY,
			double squaredDistance,
			IconDisplayCap.Layout cap
	) {
		// Returns with no label when the layout was not truncated or nothing overflowed.
		int overflowPoints = overflowPoints(entity, cap);
		if (overflowPoints <= 0) {
			return;
		}

		OverflowLabelRenderer.render(
				entity,
				poseStack,
				submitNodeCollector,
				IndicatorSessionState.armor.iconWorldSize(),
				yOffset,
				iconBaseLocalY,
				cap.displaySlots(),
				overflowPoints,
				IndicatorSessionState.armor.icons.showOverflowLabel,
				IndicatorSessionState.armor.icons.overflowLabelPosition,
				IndicatorSessionState.armor.icons.overflowLabelScale,
				IndicatorSessionState.health.hearts.spacing,
				ARMOR_ROW_SPACING,
				ARMOR_QUAD_SIZE,
				IndicatorSessionState.armor.textColor,
				squaredDistance
		);
	}

	/**
	 * Public overload that recomputes the cap. top sets the local y of the first row's top edge,
	 * so callers can stack these icons under other content.
	 */
	public static void renderIconsInStack(
			LivingEntity entity,
			PoseStack poseStack,
			OrderedSubmitNodeCollector queue,
			double squaredDistance,
			float top
	) {
		renderIconsInStack(entity, poseStack, queue, squaredDistance, top, resolveCap(entity));
	}

	private static void renderIconsInStack(
			LivingEntity entity,
			PoseStack poseStack,
			OrderedSubmitNodeCollector queue,
			double squaredDistance,
			float top,
			IconDisplayCap.Layout cap
	) {
		int armorValue = ArmorValueResolver.resolve(entity);
		float spacing = IndicatorSessionState.health.hearts.spacing;
		float layerStep = WorldBillboardText.depthStep(squaredDistance);
		// A negative slot count is clamped to zero, so the loop draws nothing.
		int displaySlots = Math.max(0, cap.displaySlots());
		int slotOffset = cap.slotOffset();

		for (int iconIndex = 0; iconIndex < displaySlots; iconIndex++) {
			// The sprite is chosen by slotOffset plus the index, so a layout that starts partway
			// along the icon sequence still picks the sprite for the right armor points.
			int absoluteIndex = slotOffset + iconIndex;
			int row = iconIndex / ARMOR_ICONS_PER_ROW;
			int slotInRow = iconIndex % ARMOR_ICONS_PER_ROW;
			// Each row is centred on its own width, so a short last row stays centred. Example: 13
			// slots and spacing 8 leave 3 icons in row 1, so maxX = (24 + 1) / 2 = 12.5 and those
			// icons sit at x 12.5, 4.5 and -3.5.
			int rowWidth = Math.min(ARMOR_ICONS_PER_ROW, displaySlots - row * ARMOR_ICONS_PER_ROW);
			float maxX = (rowWidth * spacing + 1.0F) / 2.0F;
			float x = maxX - slotInRow * spacing;
			float rowTop = top + row * ARMOR_ROW_SPACING;
			ArmorSprite sprite = ArmorSprite.forSlot(absoluteIndex, armorValue);

			submitArmorIcon(poseStack, queue, x, rowTop, sprite, layerStep);
		}
	}

	/**
	 * Returns 0 when no slots are shown. rowStackWidth alone would return a full icon width in
	 * that case.
	 */
	static float stackWidth(LivingEntity entity) {
		IconDisplayCap.Layout cap = resolveCap(entity);
		if (cap.displaySlots() <= 0) {
			return 0.0F;
		}

		return rowStackWidth(cap.displaySlots(), IndicatorSessionState.health.hearts.spacing);
	}

	static float overflowSidePadding(LivingEntity entity) {
		IconDisplayCap.Layout cap = resolveCap(entity);
		int overflowPoints = overflowPoints(entity, cap);
		String overflow = IconDisplayCap.overflowText(
				overflowPoints,
				IndicatorSessionState.armor.icons.showOverflowLabel
		);
		return OverflowLabelRenderer.sidePadding(
				IndicatorSessionState.armor.icons.showOverflowLabel,
				overflowPoints,
				IndicatorSessionState.armor.icons.overflowLabelPosition,
				overflow,
				IndicatorSessionState.armor.icons.overflowLabelScale
		);
	}

	static OverflowLabelPosition overflowLabelPosition() {
		return IndicatorSessionState.armor.icons.overflowLabelPosition;
	}

	/**
	 * At least one row of height is always reserved. Example: two rows give 10 + 9 = 19, plus any
	 * overflow label padding above.
	 */
	static float stackHeight(LivingEntity entity) {
		IconDisplayCap.Layout cap = resolveCap(entity);
		int rows = Math.max(1, IconDisplayCap.rowCount(cap.displaySlots()));
		float height = (rows - 1) * ARMOR_ROW_SPACING + ARMOR_QUAD_SIZE;
		height += OverflowLabelRenderer.abovePadding(
				IndicatorSessionState.armor.icons.showOverflowLabel,
				overflowPoints(entity, cap),
				IndicatorSessionState.armor.icons.overflowLabelPosition,
				IndicatorSessionState.armor.icons.overflowLabelScale
		);
		return height;
	}

	/**
	 * Overflow points exist only for a truncated layout and are counted from the armor left over
	 * after the displayed slots.
	 */
	private static int overflowPoints(LivingEntity entity, IconDisplayCap.Layout cap) {
		if (!cap.truncated()) {
			return 0;
		}
		return IconDisplayCap.overflowPoints(ArmorValueResolver.resolve(entity), cap.displaySlots());
	}

	private static IconDisplayCap.Layout resolveCap(LivingEntity entity) {
		int armorValue = ArmorValueResolver.resolve(entity);
		// Each icon stands for two armor points, rounded up: armor 7 gives 4 icons. Negative armor
		// gives 0.
		int filledIcons = Math.max(0, Mth.ceil(armorValue / 2.0F));
		int uncappedSlots = uncappedSlotCount(armorValue, filledIcons);
		return IconDisplayCap.apply(
				IndicatorSessionState.armor.icons.capVisibleIcons,
				IndicatorSessionState.armor.icons.maxVisibleIcons,
				uncappedSlots,
				filledIcons
		);
	}

	/**
	 * With empty icons shown, at least one full row of 10 slots is reserved. With them hidden,
	 * zero armor gives no slots unless showWhenEmpty is on. Otherwise at least one slot is shown.
	 */
	private static int uncappedSlotCount(int armorValue, int filledIcons) {
		if (IndicatorSessionState.armor.icons.showEmptyIcons) {
			return Math.max(ARMOR_ICONS_PER_ROW, filledIcons);
		}

		if (armorValue <= 0 && !IndicatorSessionState.armor.icons.showWhenEmpty) {
			return 0;
		}

		return Math.max(1, filledIcons);
	}

	/**
	 * Returns the widest row, measured from the first icon's edge to the last icon's far edge.
	 * Example: 13 slots with spacing 8 give row 0 = 9 × 8 + 9 = 81 and row 1 = 2 × 8 + 9 = 25, so
	 * the result is 81.
	 */
	private static float rowStackWidth(int slotCount, float spacing) {
		if (slotCount <= 0) {
			return ARMOR_QUAD_SIZE;
		}

		int rows = IconDisplayCap.rowCount(slotCount);
		float maxWidth = 0.0F;
		for (int row = 0; row < rows; row++) {
			int inRow = Math.min(ARMOR_ICONS_PER_ROW, slotCount - row * ARMOR_ICONS_PER_ROW);
			maxWidth = Math.max(maxWidth, (inRow - 1) * spacing + ARMOR_QUAD_SIZE);
		}

		return maxWidth;
	}

	private static void submitIconsBackground(
			LivingEntity entity,
			PoseStack poseStack,
			OrderedSubmitNodeCollector queue,
			float layerStep,
			IconDisplayCap.Layout cap
	) {
		int color = iconsBackgroundColor();
		// Skips the background only when the packed color is exactly 0, or when there are no slots
		// to back.
		if (color == 0 || cap.displaySlots() <= 0) {
			return;
		}

		float spacing = IndicatorSessionState.health.hearts.spacing;
		float padding = 1.0F;
		float contentWidth = rowStackWidth(cap.displaySlots(), spacing);
		int overflowPoints = overflowPoints(entity, cap);
		String overflow = IconDisplayCap.overflowText(
				overflowPoints,
				IndicatorSessionState.armor.icons.showOverflowLabel
		);
		OverflowLabelPosition position = IndicatorSessionState.armor.icons.overflowLabelPosition;
		float sidePad = OverflowLabelRenderer.sidePadding(
				IndicatorSessionState.armor.icons.showOverflowLabel,
				overflowPoints,
				position,
				overflow,
				IndicatorSessionState.armor.icons.overflowLabelScale
		);

		// Content is padded by one unit on each side. Side padding for a left or right overflow
		// label widens the box, and heartStackLeft decides whether the left edge moves.
		float left = -contentWidth / 2.0F - padding;
		float width = contentWidth + padding * 2.0F;
		if (sidePad > 0.0F) {
			left = OverflowLabelRenderer.heartStackLeft(left, sidePad, position);
			width += sidePad;
		}

		float right = left + width;
		int rows = Math.max(1, IconDisplayCap.rowCount(cap.displaySlots()));
		// Icons hang downward from their row top, so the box spans from just above the highest row
		// down to one quad height below y = 0. Example: two rows give top 11 and bottom -10 before
		// label padding.
		float top = (rows - 1) * ARMOR_ROW_SPACING + padding;
		top += OverflowLabelRenderer.abovePadding(
				IndicatorSessionState.armor.icons.showOverflowLabel,
				overflowPoints,
				position,
				IndicatorSessionState.armor.icons.overflowLabelScale
		);
		float bottom = -ARMOR_QUAD_SIZE - padding;

		BillboardQuads.submitIndicatorColor(
				queue, poseStack, left, top, right, bottom, color, BarIndicatorDepth.frame(layerStep));
	}

	private static int iconsBackgroundColor() {
		// Opacity is scaled to 0–255 and truncated, so 0.5 becomes alpha 127. The result is then
		// packed over the RGB of the background color.
		int alpha = (int) (IndicatorSessionState.health.hearts.backgroundOpacity * 255.0F);
		return (alpha << 24) | (IndicatorSessionState.health.hearts.backgroundColor & 0x00FFFFFF);
	}

	private static void submitArmorIcon(
			PoseStack poseStack,
			OrderedSubmitNodeCollector queue,
			float x,
			float top,
			ArmorSprite sprite,
			float layerStep
	) {
		TextureAtlasSprite atlasSprite = IndicatorTextures.armorSprite(sprite);
		// Icons use the text render type bound to the sprite's atlas texture.
		RenderType renderType = RenderTypes.text(atlasSprite.atlasLocation());
		queue.submitCustomGeometry(poseStack, renderType,
				(pose, vertexConsumer) -> drawArmorQuad(pose.pose(), vertexConsumer, x, top, atlasSprite, layerStep));
	}

	private static void drawArmorQuad(
			Matrix4f matrix,
			VertexConsumer vertexConsumer,
			float x,
			float top,
			TextureAtlasSprite sprite,
			float layerStep
	) {
		// Each quad spans from x minus the quad size to x, and from top down by the quad size.
		float bottom = top - ARMOR_QUAD_SIZE;
		float z = layerStep;
		float minU = sprite.getU0();
		float maxU = sprite.getU1();
		float minV = sprite.getV0();
		float maxV = sprite.getV1();

		// U runs from maxU at the left vertex to minU at x, which mirrors the sprite along local
		// x. Full-bright light and white color keep the texture's own colors.
		vertexConsumer.addVertex(matrix, x - ARMOR_QUAD_SIZE, top, z).setUv(maxU, minV).setLight(BillboardQuads.FULL_BRIGHT)
				.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		vertexConsumer.addVertex(matrix, x, top, z).setUv(minU, minV).setLight(BillboardQuads.FULL_BRIGHT)
				.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		vertexConsumer.addVertex(matrix, x, bottom, z).setUv(minU, maxV).setLight(BillboardQuads.FULL_BRIGHT)
				.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		vertexConsumer.addVertex(matrix, x - ARMOR_QUAD_SIZE, bottom, z).setUv(maxU, maxV).setLight(BillboardQuads.FULL_BRIGHT)
				.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
