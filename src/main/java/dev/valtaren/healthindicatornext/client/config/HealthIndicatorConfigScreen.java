/*
 * Builds the Cloth Config screen for the mod: it fetches the shared config once, lets each
 * category builder add entries bound to that object, and on save persists it through
 * ConfigPersistence and reapplies keybinds.
 */
package dev.valtaren.healthindicatornext.client.config;

import dev.valtaren.healthindicatornext.client.config.screen.ConfigBlacklistsCategory;
import dev.valtaren.healthindicatornext.client.config.screen.ConfigColorsCategory;
import dev.valtaren.healthindicatornext.client.config.screen.ConfigConditionsCategory;
import dev.valtaren.healthindicatornext.client.config.screen.ConfigGeneralCategory;
import dev.valtaren.healthindicatornext.client.config.screen.ConfigKeybindsCategory;
import dev.valtaren.healthindicatornext.client.config.screen.ConfigVisualsCategory;
import dev.valtaren.healthindicatornext.client.keybind.HealthIndicatorKeybinds;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HealthIndicatorConfigScreen {
	private HealthIndicatorConfigScreen() {}

	public static Screen create(Screen parent) {
		// A single instance is shared by every category; their save consumers change it in place,
		// and the saving runnable then persists that same object.
		HealthIndicatorConfig config = ConfigPersistence.get();

		ConfigBuilder builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(Component.translatable("config.health_indicator_next.title"));

		ConfigEntryBuilder entryBuilder = builder.entryBuilder();

		ConfigGeneralCategory.buildGeneral(builder, entryBuilder, config);
		ConfigVisualsCategory.buildVisuals(builder, entryBuilder, config);
		ConfigConditionsCategory.buildConditions(builder, entryBuilder, config);
		ConfigColorsCategory.buildColors(builder, entryBuilder, config);
		ConfigBlacklistsCategory.buildBlacklists(builder, entryBuilder, config);
		// Keybind entries work on the key mappings from HealthIndicatorKeybinds rather than on the
		// config, so no config is passed.
		ConfigKeybindsCategory.buildKeybinds(builder, entryBuilder);

		// Runs when the user saves: the config is persisted first, then keybind changes are
		// applied.
		builder.setSavingRunnable(() -> {
			ConfigPersistence.save();
			HealthIndicatorKeybinds.applyKeybindChanges();
		});

		return builder.build();
	}
}
