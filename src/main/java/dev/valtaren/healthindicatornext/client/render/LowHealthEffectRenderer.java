/*
 * Computes low-health effect values for the entity health indicator from the live settings in
 * IndicatorSessionState: a clamped health ratio, flash and shake decisions, a sideways shake
 * offset, a pulsing two-layer glow, and bar colours. Callers first get a ratio from healthRatio
 * and pass it to the should* checks. When those checks pass, they call applyShake or
 * submitFlashGlow with the same tick count, so the shake and the pulse stay in step with the
 * entity's ticks.
 */
package dev.valtaren.healthindicatornext.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.valtaren.healthindicatornext.client.filter.IndicatorVisibilityService;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class LowHealthEffectRenderer {
	private static final int LAYER_GLOW_OUTER = -3;
	private static final int LAYER_GLOW_INNER = -2;

	private LowHealthEffectRenderer() {}

	/**
	 * Max health is floored at 1 so a zero maximum never divides by zero; 5 of 20 gives 0.25, and
	 * 5 of 0 gives 1 after clamping.
	 */
	public static float healthRatio(final LivingEntity entity) {
		final float maxHealth = Math.max(entity.getMaxHealth(), 1.0F);
		return Mth.clamp(entity.getHealth() / maxHealth, 0.0F, 1.0F);
	}

	/**
	 * The threshold test is inclusive, so a ratio exactly equal to flashThreshold flashes.
	 */
	public static boolean shouldFlash(final LivingEntity entity, final float healthRatio) {
		return IndicatorVisibilityService.shouldApplyEffects(entity)
				&& IndicatorSessionState.lowHealth.flashOnLowHp
				&& healthRatio <= IndicatorSessionState.lowHealth.flashThreshold;
	}

	public static boolean shouldFlashIcons(final LivingEntity entity, final float healthRatio) {
		return iconsEffectsEnabled() && shouldFlash(entity, healthRatio);
	}

	public static boolean shouldShake(final LivingEntity entity, final float healthRatio) {
		return IndicatorVisibilityService.shouldApplyEffects(entity)
				&& IndicatorSessionState.lowHealth.shakeAtCritical
				&& healthRatio <= IndicatorSessionState.lowHealth.criticalThreshold;
	}

	/**
	 * Icon shaking is gated by the same flashForIcons toggle as icon flashing.
	 */
	public static boolean shouldShakeIcons(final LivingEntity entity, final float healthRatio) {
		return iconsEffectsEnabled() && shouldShake(entity, healthRatio);
	}

	private static boolean iconsEffectsEnabled() {
		return IndicatorSessionState.lowHealth.flashForIcons;
	}

	public static void applyShake(final PoseStack poseStack, final int tickCount) {
		// The offset swings between plus and minus 0.12 times shakeIntensity along X only.
		final float offset = Mth.sin(tickCount * 0.9F) * 0.12F * IndicatorSessionState.lowHealth.shakeIntensity;
		poseStack.translate(offset, 0.0F, 0.0F);
	}

	public static float flashPulse(final int tickCount) {
		// The pulse stays within 0.4 to 1.0, so the glow dims but never vanishes.
		return 0.7F + 0.3F * Mth.sin(tickCount * IndicatorSessionState.lowHealth.flashBlinkSpeed);
	}

	public static void submitFlashGlow(
			final OrderedSubmitNodeCollector queue,
			final PoseStack poseStack,
			final float left,
			final float top,
			final float width,
			final float bottom,
			final int tickCount,
			final float layerStep) {
		final float pulse = flashPulse(tickCount);
		final float expand = IndicatorSessionState.lowHealth.flashPadding;
		// The configured colour's own alpha is discarded, and the pulse supplies the alpha
		// instead.
		final int flashRgb = IndicatorSessionState.lowHealth.flashColor & 0x00FFFFFF;
		final int outerAlpha = (int) (pulse * 45.0F);
		final int outerGlow = (outerAlpha << 24) | flashRgb;
		// The outer quad grows by twice the padding on each side. Top is raised and bottom
		// lowered, so top is the larger Y here. Its z of -3 layer steps puts it behind the inner
		// quad at -2.
		submitQuad(queue, poseStack, left - expand * 2.0F, top + expand * 2.0F, left + width + expand * 2.0F, bottom - expand * 2.0F, outerGlow, LAYER_GLOW_OUTER * layerStep);

		final int innerAlpha = (int) (pulse * 80.0F);
		final int innerGlow = (innerAlpha << 24) | flashRgb;
		submitQuad(queue, poseStack, left - expand, top + expand, left + width + expand, bottom - expand, innerGlow, LAYER_GLOW_INNER * layerStep);
	}

	public static int barFrameColor() {
		// An opacity of 0.5 gives alpha 127, because the cast truncates.
		final int alpha = (int) (IndicatorSessionState.health.bar.backgroundOpacity * 255.0F);
		final int rgb = IndicatorSessionState.health.bar.frameColor & 0x00FFFFFF;
		return (alpha << 24) | rgb;
	}

	public static int healthBarFillColor(float ratio) {
		ratio = Mth.clamp(ratio, 0.0F, 1.0F);
		final int low = IndicatorSessionState.health.bar.lowHpColor & 0x00FFFFFF;
		final int high = IndicatorSessionState.health.bar.highHpColor & 0x00FFFFFF;
		return lerpRgb(low, high, ratio);
	}

	public static int armorBarFillColor(float ratio) {
		ratio = Mth.clamp(ratio, 0.0F, 1.0F);
		final int low = IndicatorSessionState.armor.bar.lowArmorColor & 0x00FFFFFF;
		final int high = IndicatorSessionState.armor.bar.highArmorColor & 0x00FFFFFF;
		return lerpRgb(low, high, ratio);
	}

	/**
	 * Each channel is truncated, and the result is always opaque; red 255 to 0 at t 0.5 gives 127.
	 */
	private static int lerpRgb(final int from, final int to, float t) {
		t = Mth.clamp(t, 0.0F, 1.0F);
		final int fromR = (from >> 16) & 0xFF;
		final int fromG = (from >> 8) & 0xFF;
		final int fromB = from & 0xFF;
		final int toR = (to >> 16) & 0xFF;
		final int toG = (to >> 8) & 0xFF;
		final int toB = to & 0xFF;
		final int r = (int) (fromR + (toR - fromR) * t);
		final int g = (int) (fromG + (toG - fromG) * t);
		final int b = (int) (fromB + (toB - fromB) * t);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	private static void submitQuad(
			final OrderedSubmitNodeCollector queue,
			final PoseStack poseStack,
			final float left,
			final float top,
			final float right,
			final float bottom,
			final int color,
			final float z) {
		BillboardQuads.submitIndicatorColor(queue, poseStack, left, top, right, bottom, color, z);
	}
}
