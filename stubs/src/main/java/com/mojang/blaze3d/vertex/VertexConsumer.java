// Stand-in for Minecraft's VertexConsumer (not the real interface): the vertex sink the mod's
// quads are written to.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int argb);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setLight(int packedLight);

	default VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
		var position = matrix.transformPosition(x, y, z, new Vector3f());
		return addVertex(position.x, position.y, position.z);
	}

	default VertexConsumer setColor(float red, float green, float blue, float alpha) {
		return setColor(((int) (alpha * 255.0F) << 24) | ((int) (red * 255.0F) << 16)
				| ((int) (green * 255.0F) << 8) | (int) (blue * 255.0F));
	}
}
