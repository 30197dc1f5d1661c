/*
 * Adds the general category: master and per-indicator toggles, indicator type, nametag hiding,
 * then position and scale fields and range settings, each written straight back into the shared
 * config on save.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.config.DisplaySettings;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigGeneralCategory {
	private ConfigGeneralCategory() {}

	public static void buildGeneral(ConfigBuilder builder, ConfigEntryBuilder entryBuilder, HealthIndicatorConfig config) {
		ConfigCategory general = builder.getOrCreateCategory(
			Component.translatable("config.health_indicator_next.category.general"));

		// This toggle drives the top-level enabled flag, separate from the show-health and armor
		// toggles below.
		general.addEntry(entryBuilder.startBooleanToggle(
				ConfigScreenTexts.whiteLabel("config.health_indicator_next.mod.enabled"),
				config.enabled)
			.setDefaultValue(true)
			.setSaveConsumer(value -> config.enabled = value)
			.build());

		// Indicator type uses a shared helper, which adds its own entry to the category.
		ConfigScreenTexts.addUnifiedIndicatorTypeEntry(general, entryBuilder, config);

		general.addEntry(entryBuilder.startBooleanToggle(
				Component.translatable("config.health_indicator_next.display.show_health"),
				config.display.enabled)
			.setDefaultValue(true)
			.setSaveConsumer(value -> config.display.enabled = value)
			.build());

		// Armor starts off, unlike health, so its reset default is false.
		general.addEntry(entryBuilder.startBooleanToggle(
				Component.translatable("config.health_indicator_next.armor.enabled"),
				config.armor.enabled)
			.setDefaultValue(false)
			.setSaveConsumer(value -> config.armor.enabled = value)
			.build());

		general.addEntry(entryBuilder.startBooleanToggle(
				Component.translatable("config.health_indicator_next.display.hide_nametags"),
				config.display.hideNametags)
			.setDefaultValue(false)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.display.hide_nametags.tooltip"))
			.setSaveConsumer(value -> config.display.hideNametags = value)
			.build());

		general.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.position_and_scale")).build());

		// Size is bounded to 0.04 through 40; the reset value is the SIZE_UI_DEFAULT constant, not
		// a literal.
		general.addEntry(entryBuilder.startFloatField(
				Component.translatable("config.health_indicator_next.display.size"),
				config.display.size)
			.setMin(0.04f).setMax(40.0f)
			.setDefaultValue(DisplaySettings.SIZE_UI_DEFAULT)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.display.size.tooltip"))
			.setSaveConsumer(value -> config.display.size = value)
			.build());

		// Vertical offset may be negative, bounded to plus or minus 10 with a default of 0.
		general.addEntry(entryBuilder.startFloatField(
				Component.translatable("config.health_indicator_next.display.offset_y"),
				config.display.offsetY)
			.setMin(-10.0f).setMax(10.0f)
			.setDefaultValue(0.0f)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.display.offset_y.tooltip"))
			.setSaveConsumer(value -> config.display.offsetY = value)
			.build());

		// Row spacing can be 0 but not negative.
		general.addEntry(entryBuilder.startFloatField(
				Component.translatable("config.health_indicator_next.display.row_spacing"),
				config.display.rowSpacing)
			.setMin(0.0f).setMax(20.0f)
			.setDefaultValue(1.0f)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.display.row_spacing.tooltip"))
			.setSaveConsumer(value -> config.display.rowSpacing = value)
			.build());

		general.addEntry(entryBuilder.startTextDescription(
			ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.range")).build());

		// maxDistance is stored as a float but edited as a double field; the float widens for
		// display and floatValue narrows it on save, so 32.0 round-trips exactly while an input
		// such as 32.1 is stored as the nearest float.
		general.addEntry(entryBuilder.startDoubleField(
				Component.translatable("config.health_indicator_next.filters.max_distance"),
				config.filters.maxDistance)
			.setMin(1.0).setMax(256.0)
			.setDefaultValue(32.0)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.filters.max_distance.tooltip"))
			.setSaveConsumer(value -> config.filters.maxDistance = value.floatValue())
			.build());

		// Offset step must stay positive, from 0.01 to 1 with a default of 0.2; it is added after
		// the range heading, so it appears in that section.
		general.addEntry(entryBuilder.startFloatField(
				Component.translatable("config.health_indicator_next.display.offset_step"),
				config.display.offsetStep)
			.setMin(0.01f).setMax(1.0f)
			.setDefaultValue(0.2f)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.display.offset_step.tooltip"))
			.setSaveConsumer(value -> config.display.offsetStep = value)
			.build());
	}
}
