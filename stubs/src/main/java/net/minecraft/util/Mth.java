// Stand-in for Minecraft's Mth (not the real class): the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	public static int ceil(float value) {
		return (int) Math.ceil(value);
	}

	public static float clamp(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}

	/**
	 * Exact here; Minecraft reads a lookup table, so its values differ slightly.
	 */
	public static float sin(float value) {
		return (float) Math.sin(value);
	}
}
