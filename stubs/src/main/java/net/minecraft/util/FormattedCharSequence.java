// Stand-in for Minecraft's FormattedCharSequence (not the real interface): text laid out for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {
	String text();

	static FormattedCharSequence forward(String text) {
		return () -> text;
	}
}
