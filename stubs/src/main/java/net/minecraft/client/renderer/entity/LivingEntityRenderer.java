// Stand-in for Minecraft's LivingEntityRenderer (not the real class): extracts a render state
// from a living entity and submits it; it draws the vanilla name tag (custom names and other
// players). The entity's model is not drawn in the stand-in.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LivingEntityRenderer {
	private static final float NAME_TAG_SCALE = 0.025F;

	public LivingEntityRenderState createRenderState() {
		return new LivingEntityRenderState();
	}

	public void extractRenderState(LivingEntity entity, LivingEntityRenderState state, float partialTick) {
		state.x = entity.getX();
		state.y = entity.getY();
		state.z = entity.getZ();
		state.boundingBoxHeight = entity.getBbHeight();
		state.nameTag = shouldShowName(entity) ? entity.getDisplayName() : null;
	}

	/**
	 * Unlike the game, no distance, invisibility or team rule hides the name here.
	 */
	protected boolean shouldShowName(LivingEntity entity) {
		return entity != Minecraft.getInstance().getCameraEntity()
				&& (entity.hasCustomName() || entity instanceof Player);
	}

	public void submit(LivingEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		if (state.nameTag == null) {
			return;
		}
		var text = state.nameTag.getVisualOrderText();
		poseStack.pushPose();
		poseStack.translate(0.0F, state.boundingBoxHeight + 0.5F, 0.0F);
		poseStack.mulPose(camera.orientation);
		poseStack.scale(NAME_TAG_SCALE, -NAME_TAG_SCALE, NAME_TAG_SCALE);
		collector.submitText(poseStack, -Minecraft.getInstance().font.width(text) / 2.0F, 0.0F, text, 0xFFFFFFFF, false);
		poseStack.popPose();
	}
}
