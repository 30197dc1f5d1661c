// Stand-in for the game's frame renderer (not a real Minecraft class): instead of drawing, it
// records every quad and text submitted, with its draw order, render type, colour and the
// positions after the pose, so that a run or test can read what would be drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
	private final List<Submitted> submitted = new ArrayList<>();

	public List<Submitted> submitted() {
		return submitted;
	}

	public List<Submitted> quads() {
		return submitted.stream().filter(item -> item.text() == null).toList();
	}

	public List<String> texts() {
		return submitted.stream().filter(item -> item.text() != null).map(Submitted::text).toList();
	}

	@Override
	public OrderedSubmitNodeCollector order(int order) {
		return new Ordered(order);
	}

	@Override
	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		order(0).submitCustomGeometry(poseStack, renderType, renderer);
	}

	@Override
	public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, int color, boolean dropShadow) {
		order(0).submitText(poseStack, x, y, text, color, dropShadow);
	}

	/**
	 * One quad (text null; sprite the atlas sprite it shows, if textured) or one text
	 * (renderType null), positions in camera space.
	 */
	public record Submitted(int order, RenderType renderType, String sprite, String text, int color, List<Vector3f> positions) {
		@Override
		public String toString() {
			String what = text != null ? "text \"" + text + "\"" : sprite != null ? "icon " + sprite : "quad " + renderType;
			return what + " colour " + String.format("%08X", color) + " order " + order;
		}
	}

	private final class Ordered implements OrderedSubmitNodeCollector {
		private final int order;

		private Ordered(int order) {
			this.order = order;
		}

		@Override
		public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
			renderer.render(poseStack.last(), new QuadRecorder(order, renderType));
		}

		@Override
		public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, int color, boolean dropShadow) {
			// dropShadow is ignored: only the text, its colour and its left and right ends at y
			// are recorded, while the game also draws a shadow copy when it is true.
			Vector3f origin = poseStack.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
			float width = Minecraft.getInstance().font.width(text);
			Vector3f end = poseStack.last().pose().transformPosition(x + width, y, 0.0F, new Vector3f());
			submitted.add(new Submitted(order, null, null, text.text(), color, List.of(origin, end)));
		}
	}

	private final class QuadRecorder implements VertexConsumer {
		private final int order;
		private final RenderType renderType;
		private final List<Vector3f> positions = new ArrayList<>();
		private int color = -1;
		private float uSum;
		private float vSum;

		private QuadRecorder(int order, RenderType renderType) {
			this.order = order;
			this.renderType = renderType;
		}

		@Override
		public VertexConsumer addVertex(float x, float y, float z) {
			if (positions.size() == 4) {
				positions.clear();
				uSum = 0.0F;
				vSum = 0.0F;
			}
			positions.add(new Vector3f(x, y, z));
			return this;
		}

		@Override
		public VertexConsumer setColor(int argb) {
			color = argb;
			// A quad is recorded only when setColor follows its fourth vertex, so a setUv for that
			// vertex made after setColor is left out of the UV average that finds the sprite; the
			// game's buffer takes a vertex's attributes in any order.
			if (positions.size() == 4) {
				String sprite = renderType.texture() == null ? null : Minecraft.getInstance().getAtlasManager()
						.spriteAt(renderType.texture(), uSum / 4.0F, vSum / 4.0F).name().getPath();
				submitted.add(new Submitted(order, renderType, sprite, null, color, List.copyOf(positions)));
			}
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			uSum += u;
			vSum += v;
			return this;
		}

		@Override
		public VertexConsumer setLight(int packedLight) {
			// Light is ignored here, while the game's vertex consumers write the packed light into
			// the vertex.
			return this;
		}
	}
}
