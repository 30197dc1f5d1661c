/*
 * Draws an entity's armor value as text on a camera-facing nametag billboard, or hands the whole
 * job to NumericIconRenderer when the numeric display style is ICONS. The text path resolves the
 * armor number, formats it and measures it with the client font to build a padded box. The text is
 * centred on x = 0, and an optional background quad is scaled about the centre of that box. The
 * background goes to collector order 0 and the text to order 1. All of this happens between a
 * matching pushPose and popPose, so the billboard transform does not leak to later rendering.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

public final class ArmorTextIndicatorRenderer {
	private static final int LAYER_BACKGROUND = 1;
	private static final int LAYER_TEXT = 2;
	private static final float LINE_DESCENT_TRIM = 2.0F;

	private ArmorTextIndicatorRenderer() {
	}

	public static void render(
			LivingEntity entity,
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			double squaredDistance,
			float armorOffsetY
	) {
		// The icon renderer receives the same offset and distance, and the text path is skipped
		// entirely.
		if (IndicatorSessionState.health.numeric.displayStyle == NumericDisplayStyle.ICONS) {
			NumericIconRenderer.renderArmor(entity, poseStack, submitNodeCollector, squaredDistance, armorOffsetY);
			return;
		}

		int armorValue = ArmorValueResolver.resolve(entity);
		String armorText = ArmorTextFormatter.format(armorValue);
		Font font = Minecraft.getInstance().font;
		float padding = 1.0F;
		float textWidth = font.width(armorText);
		// Trims the descent from the font line height so the box hugs the glyphs; with lineHeight
		// 9 the text is 7 tall and the box is 9 tall.
		float textHeight = font.lineHeight - LINE_DESCENT_TRIM;
		float boxWidth = textWidth + padding * 2.0F;
		float boxHeight = textHeight + padding * 2.0F;
		float textX = -textWidth / 2.0F;
		float textY = padding;
		float scale = IndicatorSessionState.armor.numericWorldSize();
		// Floored at 0.1 so a zero or negative config value cannot collapse or mirror the
		// background.
		float backgroundScale = Math.max(0.1F, IndicatorSessionState.health.numeric.backgroundScale);
		float layerStep = WorldBillboardText.depthStep(squaredDistance);
		int backgroundColor = backgroundColor();
		// Only the RGB of the configured colour is kept; alpha is forced to opaque.
		int textColor = 0xFF000000 | (IndicatorSessionState.armor.textColor & 0x00FFFFFF);
		FormattedCharSequence formattedText = Component.literal(armorText).getVisualOrderText();

		poseStack.pushPose();
		WorldBillboardText.beginNametagBillboard(poseStack, entity, scale, armorOffsetY);
		// A packed colour of 0 (zero opacity with black) is skipped without submitting a quad.
		if (IndicatorSessionState.health.numeric.showBackground && backgroundColor != 0) {
			float bgWidth = boxWidth * backgroundScale;
			float bgHeight = boxHeight * backgroundScale;
			float bgLeft = -bgWidth / 2.0F;
			// Keeps the scaled background centred on the box vertically: with boxHeight 9 and
			// scale 1.5, bgHeight is 13.5 and bgTop is -2.25.
			float bgTop = (boxHeight - bgHeight) / 2.0F;
			submitBackground(
					submitNodeCollector.order(0),
					poseStack,
					bgLeft,
					bgTop,
					bgLeft + bgWidth,
					bgTop + bgHeight,
					backgroundColor,
					LAYER_BACKGROUND * layerStep
			);
		}
		WorldBillboardText.submitNametag(
				submitNodeCollector.order(1),
				poseStack,
				textX,
				textY,
				formattedText,
				textColor,
				false,
				LAYER_TEXT,
				layerStep
		);
		poseStack.popPose();
	}

	private static int backgroundColor() {
		// Opacity is multiplied up to the 0–255 range and truncated, so 0.5 becomes 127.
		int alpha = (int) (IndicatorSessionState.health.numeric.backgroundOpacity * 255.0F);
		return (alpha << 24) | (IndicatorSessionState.health.numeric.backgroundColor & 0x00FFFFFF);
	}

	private static void submitBackground(
			OrderedSubmitNodeCollector queue,
			PoseStack poseStack,
			float left,
			float top,
			float right,
			float bottom,
			int backgroundColor,
			float z
	) {
		BillboardQuads.submitNametagColor(queue, poseStack, left, top, right, bottom, backgroundColor, z);
	}
}
