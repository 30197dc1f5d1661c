// Stand-in for Minecraft's Style (not the real class): colour and italics of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable Integer color, boolean italic) {
	public static final Style EMPTY = new Style(null, false);

	public Style withColor(ChatFormatting formatting) {
		return new Style(formatting.getColor(), italic);
	}

	public Style withItalic(boolean italic) {
		return new Style(color, italic);
	}
}
