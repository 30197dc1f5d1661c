// Stand-in for Minecraft's EntityRenderDispatcher (not the real class): places the camera at
// the camera entity's eyes and runs each living entity's renderer for one frame, recording
// what is submitted per entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
	private final CameraRenderState camera = new CameraRenderState();
	private final LivingEntityRenderer livingRenderer = new LivingEntityRenderer();

	public double distanceToSqr(Entity entity) {
		return camera.pos.distanceSquared(entity.getX(), entity.getY(), entity.getZ());
	}

	public Quaternionf cameraOrientation() {
		return camera.orientation;
	}

	public Map<LivingEntity, RecordingSubmitNodeCollector> renderFrame(float partialTick) {
		Minecraft minecraft = Minecraft.getInstance();
		Entity cameraEntity = minecraft.getCameraEntity();
		// The camera sits at the current eye position with no partialTick interpolation, unlike
		// the game's camera, which lerps between the last and current tick.
		camera.pos = cameraEntity.getEyePosition();
		camera.orientation = new Quaternionf().rotationYXZ(
				(float) Math.toRadians(180.0F - cameraEntity.getYRot()), (float) Math.toRadians(-cameraEntity.getXRot()), 0.0F);

		Map<LivingEntity, RecordingSubmitNodeCollector> frame = new LinkedHashMap<>();
		for (Entity entity : minecraft.level.entities()) {
			if (!(entity instanceof LivingEntity living)) {
				continue;
			}
			LivingEntityRenderState state = livingRenderer.createRenderState();
			livingRenderer.extractRenderState(living, state, partialTick);
			PoseStack poseStack = new PoseStack();
			poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
			RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
			livingRenderer.submit(state, poseStack, collector, camera);
			frame.put(living, collector);
		}
		return frame;
	}
}
