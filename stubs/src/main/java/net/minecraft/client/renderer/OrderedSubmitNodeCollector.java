// Stand-in for Minecraft's OrderedSubmitNodeCollector (not the real interface): where renderers
// submit geometry and text for one draw order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

public interface OrderedSubmitNodeCollector {
	void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer);

	/** Text drawn with its top-left corner at (x, y) of the current pose. */
	void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, int color, boolean dropShadow);
}
