/*
 * Hooks LivingEntityRenderer at two points. At the end of extractRenderState it writes the entity
 * id onto the render state, because submit later receives only the state. In the same place it
 * clears the vanilla name tag when hideNametags is on and the health or armor indicator will show.
 * At the start of submit it passes the state, pose stack, collector and camera to
 * EntityIndicatorRenderer.
 */
package dev.valtaren.healthindicatornext.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.access.LivingEntityRenderStateAccess;
import dev.valtaren.healthindicatornext.client.render.EntityIndicatorRenderer;
import dev.valtaren.healthindicatornext.client.render.IndicatorLayout;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ties each render state to its entity, hides the vanilla name tag while an indicator is shown
 * (when that setting is on) and submits the indicators with the entity.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void healthIndicatorNext$extract(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
		((LivingEntityRenderStateAccess) state).healthIndicatorNext$setEntityId(entity.getId());
		// Either indicator is enough to hide the tag, and a null nameTag means vanilla draws none
		// for this frame.
		if (IndicatorSessionState.hideNametags && (IndicatorLayout.willShowHealth(entity) || IndicatorLayout.willShowArmor(entity))) {
			state.nameTag = null;
		}
	}

	@Inject(method = "submit", at = @At("HEAD"))
	private void healthIndicatorNext$submit(LivingEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
		EntityIndicatorRenderer.render(state, poseStack, collector, camera);
	}
}
