// Stand-in for Minecraft's Font (not the real class): measures text with a simple
// per-character advance (narrow punctuation takes less room).
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {
	private static final String NARROW = ".,:;'!|i";
	private static final String MEDIUM = " l`()[]{}*\"";
	public final int lineHeight = 9;

	public int width(String text) {
		int width = 0;
		for (int index = 0; index < text.length(); index++) {
			char character = text.charAt(index);
			width += NARROW.indexOf(character) >= 0 ? 2 : MEDIUM.indexOf(character) >= 0 ? 4 : 6;
		}
		return width;
	}

	public int width(FormattedCharSequence text) {
		return width(text.text());
	}
}
