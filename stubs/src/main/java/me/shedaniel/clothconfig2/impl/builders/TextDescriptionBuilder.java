// Stand-in for Cloth Config's text description builder (not the real class): a line of text
// on the screen, with no value to save.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public final class TextDescriptionBuilder {
	private final Component text;

	public TextDescriptionBuilder(Component text) {
		this.text = text;
	}

	public ConfigEntry<Void> build() {
		return ConfigEntry.text(text);
	}
}
