// Stand-in for Minecraft's ChatFormatting (not the real enum): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
	WHITE(0xFFFFFF),
	GRAY(0xAAAAAA);

	private final int color;

	ChatFormatting(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
