/*
 * Adds the blacklists category to the config screen: a hint header and two editable string lists
 * bound to the filter settings.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigBlacklistsCategory {
	private ConfigBlacklistsCategory() {}

	public static void buildBlacklists(ConfigBuilder builder, ConfigEntryBuilder entryBuilder, HealthIndicatorConfig config) {
		ConfigCategory blacklists = builder.getOrCreateCategory(
			Component.translatable("config.health_indicator_next.category.blacklists"));

		blacklists.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitleWithHint(
				"config.health_indicator_next.section.blacklists",
				"config.health_indicator_next.section.blacklists.hint")).build());

		// The save consumer copies the edited list into a fresh ArrayList, so the config keeps a
		// mutable list of its own; the reset default mirrors the armor stand entry that
		// FilterSettings starts with.
		blacklists.addEntry(entryBuilder.startStrList(
				Component.translatable("config.health_indicator_next.filters.entity_blacklist"),
				config.filters.entityBlacklist)
			.setDefaultValue(List.of("minecraft:armor_stand"))
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.filters.entity_blacklist.tooltip"))
			.setSaveConsumer(list -> config.filters.entityBlacklist = new ArrayList<>(list))
			.build());

		// Same copy-on-save pattern for the player blacklist, whose reset default is empty,
		// matching its initial value in FilterSettings.
		blacklists.addEntry(entryBuilder.startStrList(
				Component.translatable("config.health_indicator_next.filters.player_blacklist"),
				config.filters.playerBlacklist)
			.setDefaultValue(List.of())
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.filters.player_blacklist.tooltip"))
			.setSaveConsumer(list -> config.filters.playerBlacklist = new ArrayList<>(list))
			.build());
	}
}
