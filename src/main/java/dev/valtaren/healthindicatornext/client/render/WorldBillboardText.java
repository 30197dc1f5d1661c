package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

/**
 * Camera-facing poses above an entity and the text drawn in them. Name-tag space has y going down
 * like vanilla name tags; heart-stack space is the same billboard turned 180° about z (y up, x
 * mirrored).
 */
final class WorldBillboardText {
	/**
	 * Billboards are anchored this far above the top of the entity's bounding box.
	 */
	private static final float NAMETAG_ANCHOR_Y = 0.5F;
	private static final float MIN_DEPTH_STEP = 0.01F;
	private static final float MAX_DEPTH_STEP = 4.0F;
	/** Depth precision falls off with the square of the distance, so the step follows it. */
	private static final float DEPTH_STEP_PER_SQUARED_BLOCK = 0.0002F;

	private WorldBillboardText() {
	}

	static float depthStep(double squaredDistance) {
		// E.g. 100 blocks: 10000 × 0.0002 = 2.0. Below about 7 blocks (50 squared) the 0.01 floor
		// applies; beyond about 141 blocks (20000 squared) the step is capped at 4.
		float step = (float) squaredDistance * DEPTH_STEP_PER_SQUARED_BLOCK;
		return Math.clamp(step, MIN_DEPTH_STEP, MAX_DEPTH_STEP);
	}

	static void beginNametagBillboard(PoseStack poseStack, LivingEntity entity, float scale, float offsetY) {
		faceCamera(poseStack, entity, cameraOrientation());
		// Flipping y makes y go down like name tags; translating after the scale keeps the offset
		// in scaled units, and a positive offset moves up.
		poseStack.scale(scale, -scale, scale);
		poseStack.translate(0.0F, -offsetY, 0.0F);
	}

	static void beginHeartStack(PoseStack poseStack, LivingEntity entity, float scale, float offsetY) {
		beginHeartStack(poseStack, entity, scale, offsetY, cameraOrientation());
	}

	static void beginHeartStack(
			PoseStack poseStack,
			LivingEntity entity,
			float scale,
			float offsetY,
			Quaternionf cameraOrientation
	) {
		faceCamera(poseStack, entity, cameraOrientation);
		// Mirroring x instead of y keeps y up; the offset is again in scaled units.
		poseStack.scale(-scale, scale, scale);
		poseStack.translate(0.0F, offsetY, 0.0F);
	}

	static void submitNametag(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float x,
			float y,
			FormattedCharSequence text,
			int color,
			boolean dropShadow,
			float layer,
			float depthStep
	) {
		poseStack.pushPose();
		// Each layer is pushed along z by its share of the distance-based step, so stacked layers
		// do not z-fight.
		poseStack.translate(0.0F, 0.0F, layer * depthStep);
		queue.submitText(poseStack, x, y, text, color, dropShadow);
		poseStack.popPose();
	}

	/** Text spanning x..x+width and y..y+lineHeight of heart-stack space, reading left to right. */
	static void submitOnHeartStack(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float x,
			float y,
			FormattedCharSequence text,
			int color,
			boolean dropShadow,
			float layer,
			float depthStep
	) {
		Font font = Minecraft.getInstance().font;
		float textWidth = font.width(text);

		poseStack.pushPose();
		// The flip restores name-tag orientation so the glyphs read left to right; the line's top,
		// y + lineHeight, becomes the flipped origin.
		poseStack.translate(0.0F, y + font.lineHeight, layer * depthStep);
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		// Under the mirror, drawing at -(x + width) covers x..x+width: x 0, width 10 draws at
		// -10..0, landing on 0..10.
		queue.submitText(poseStack, -(x + textWidth), 0.0F, text, color, dropShadow);
		poseStack.popPose();
	}

	private static void faceCamera(PoseStack poseStack, LivingEntity entity, Quaternionf cameraOrientation) {
		// Translate before the rotation so the billboard turns around its anchor.
		poseStack.translate(0.0F, entity.getBbHeight() + NAMETAG_ANCHOR_Y, 0.0F);
		poseStack.mulPose(cameraOrientation);
	}

	private static Quaternionf cameraOrientation() {
		return Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation();
	}
}
