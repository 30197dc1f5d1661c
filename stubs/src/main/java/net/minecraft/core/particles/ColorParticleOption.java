// Stand-in for Minecraft's ColorParticleOption (not the real class): a tinted effect particle.
package net.minecraft.core.particles;

import net.minecraft.util.ARGB;

public record ColorParticleOption(float getRed, float getGreen, float getBlue) implements ParticleOptions {
	/**
	 * Alpha is dropped here; Minecraft's keeps it and also takes the particle type.
	 */
	public static ColorParticleOption create(int rgb) {
		return new ColorParticleOption(ARGB.red(rgb) / 255.0F, ARGB.green(rgb) / 255.0F, ARGB.blue(rgb) / 255.0F);
	}
}
