// Stand-in for Minecraft's PoseStack (not the real class): a stack of JOML matrices that the
// renderers push, transform and pop.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		Pose top = last();
		poses.push(new Pose(new Matrix4f(top.pose())));
	}

	public void popPose() {
		if (poses.size() == 1) {
			throw new IllegalStateException("Pose stack underflow");
		}
		poses.pop();
	}

	public Pose last() {
		return poses.peek();
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void translate(float x, float y, float z) {
		last().pose().translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		last().pose().scale(x, y, z);
	}

	public void mulPose(Quaternionf rotation) {
		last().pose().rotate(rotation);
	}

	/**
	 * Only a position matrix; Minecraft's Pose also has a normal matrix, updated by scale and
	 * mulPose.
	 */
	public record Pose(Matrix4f pose) {
	}
}
