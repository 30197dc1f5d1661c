/*
 * Adds the keybinds category with one entry per mod key mapping, each built by
 * ConfigScreenTexts.addKeybindEntry.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.keybind.HealthIndicatorKeybinds;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigKeybindsCategory {
	private ConfigKeybindsCategory() {}

	/**
	 * Needs no config object; the key mappings come from HealthIndicatorKeybinds, and changes take
	 * effect when the screen's saving runnable applies them.
	 */
	public static void buildKeybinds(ConfigBuilder builder, ConfigEntryBuilder entryBuilder) {
		ConfigCategory keybinds = builder.getOrCreateCategory(
			Component.translatable("config.health_indicator_next.category.keybinds"));

		// Seven entries, listed in call order: open config, the two offset keys, three toggles and
		// the mode cycle.
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.openConfig());
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.increaseOffset());
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.decreaseOffset());
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.toggleHealth());
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.toggleArmor());
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.toggleNametags());
		ConfigScreenTexts.addKeybindEntry(keybinds, entryBuilder, HealthIndicatorKeybinds.cycleIndicatorMode());
	}
}
