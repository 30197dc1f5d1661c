/*
 * Adds the colors category: a hint header, then titled groups of color entries, each created by a
 * ConfigScreenTexts helper from a ConfigColorOption constant and the shared config.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.config.ConfigColorOption;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigColorsCategory {
	private ConfigColorsCategory() {}

	public static void buildColors(ConfigBuilder builder, ConfigEntryBuilder entryBuilder, HealthIndicatorConfig config) {
		ConfigCategory colors = builder.getOrCreateCategory(
			Component.translatable("config.health_indicator_next.category.colors"));

		colors.addEntry(entryBuilder.startTextDescription(ConfigScreenTexts.sectionTitleWithHint(
				"config.health_indicator_next.section.colors",
				"config.health_indicator_next.section.colors.hint"))
			.build());

		// Entries appear in the order they are added, so each section title must be added just
		// before the entries it heads.
		colors.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.colors.icons")).build());
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.ICONS_TEXT);
		// Background-type options go through addBackgroundColorEntry and the rest through
		// addColorEntry.
		ConfigScreenTexts.addBackgroundColorEntry(colors, entryBuilder, config,
			ConfigColorOption.ICONS_BACKGROUND);

		// The bar group also holds the armor bar's low and high colors, and BAR_SEGMENTS uses the
		// background helper like BAR_BACKGROUND.
		colors.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.colors.bar")).build());
		ConfigScreenTexts.addBackgroundColorEntry(colors, entryBuilder, config, ConfigColorOption.BAR_BACKGROUND);
		ConfigScreenTexts.addBackgroundColorEntry(colors, entryBuilder, config, ConfigColorOption.BAR_SEGMENTS);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.BAR_LOW_HP);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.BAR_HIGH_HP);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.ARMOR_BAR_LOW);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.ARMOR_BAR_HIGH);

		// Numeric group: health and armor text colors plus the numeric background.
		colors.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.colors.numeric")).build());
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.HEALTH_TEXT);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.ARMOR_TEXT);
		ConfigScreenTexts.addBackgroundColorEntry(colors, entryBuilder, config,
			ConfigColorOption.HEALTH_NUMERIC_BACKGROUND);

		// Effect colors for poison, wither, frozen and absorption, under the shared
		// numeric-and-bar heading.
		colors.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.colors.numeric_bar_effects")).build());
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.EFFECT_POISON);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.EFFECT_WITHER);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.EFFECT_FROZEN);
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.EFFECT_ABSORPTION);

		// The flash color sits under the low-HP effects heading rather than with the bar colors.
		colors.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.low_hp_effects")).build());
		ConfigScreenTexts.addColorEntry(colors, entryBuilder, config, ConfigColorOption.LOW_HP_FLASH);
	}
}
