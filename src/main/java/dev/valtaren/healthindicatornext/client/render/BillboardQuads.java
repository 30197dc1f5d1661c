/*
 * Builds flat single-colour quads at a fixed z with full-bright lighting, submitted to an ordered
 * queue as custom geometry. The render type is chosen from the colour. The two quad builders
 * differ only in vertex order. The indicator order runs left-top, right-top, right-bottom,
 * left-bottom, and the nametag order runs left-top, left-bottom, right-bottom, right-top, which is
 * the opposite winding. Callers pick the variant that matches the billboard setup they draw under.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public final class BillboardQuads {
	/** Packed full-bright lightmap coordinates. */
	static final int FULL_BRIGHT = 15728880;

	private BillboardQuads() {
	}

	public static void submitIndicatorColor(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float left,
			float top,
			float right,
			float bottom,
			int color,
			float z
	) {
		// The render type depends on the colour, so the colour must be known at submission time
		// and not only inside the lambda.
		RenderType renderType = IndicatorRenderTypes.colorQuad(color);
		queue.submitCustomGeometry(
				poseStack,
				renderType,
				(pose, vertexConsumer) -> addIndicatorColorQuad(
						pose.pose(), vertexConsumer, left, top, right, bottom, color, z
				)
		);
	}

	public static void submitNametagColor(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float left,
			float top,
			float right,
			float bottom,
			int color,
			float z
	) {
		RenderType renderType = IndicatorRenderTypes.colorQuad(color);
		queue.submitCustomGeometry(
				poseStack,
				renderType,
				(pose, vertexConsumer) -> addNametagColorQuad(
						pose.pose(), vertexConsumer, left, top, right, bottom, color, z
				)
		);
	}

	public static void addIndicatorColorQuad(
			Matrix4f matrix,
			VertexConsumer vertexConsumer,
			float left,
			float top,
			float right,
			float bottom,
			int color,
			float z
	) {
		// Each vertex carries the same colour and FULL_BRIGHT light, so the quad looks the same
		// whatever the surrounding lighting.
		vertexConsumer.addVertex(matrix, left, top, z).setColor(color).setLight(FULL_BRIGHT);
		vertexConsumer.addVertex(matrix, right, top, z).setColor(color).setLight(FULL_BRIGHT);
		vertexConsumer.addVertex(matrix, right, bottom, z).setColor(color).setLight(FULL_BRIGHT);
		vertexConsumer.addVertex(matrix, left, bottom, z).setColor(color).setLight(FULL_BRIGHT);
	}

	public static void addNametagColorQuad(
			Matrix4f matrix,
			VertexConsumer vertexConsumer,
			float left,
			float top,
			float right,
			float bottom,
			int color,
			float z
	) {
		// The winding is reversed relative to addIndicatorColorQuad, while the corners stay the
		// same.
		vertexConsumer.addVertex(matrix, left, top, z).setColor(color).setLight(FULL_BRIGHT);
		vertexConsumer.addVertex(matrix, left, bottom, z).setColor(color).setLight(FULL_BRIGHT);
		vertexConsumer.addVertex(matrix, right, bottom, z).setColor(color).setLight(FULL_BRIGHT);
		vertexConsumer.addVertex(matrix, right, top, z).setColor(color).setLight(FULL_BRIGHT);
	}
}
