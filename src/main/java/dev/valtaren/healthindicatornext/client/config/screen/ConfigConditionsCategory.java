/*
 * Adds the conditions category: two tick sliders for filter timing, then health, armor and effects
 * sub-categories built by ConfigScreenTexts helpers.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigConditionsCategory {
	private ConfigConditionsCategory() {}

	public static void buildConditions(ConfigBuilder builder, ConfigEntryBuilder entryBuilder, HealthIndicatorConfig config) {
		ConfigCategory conditions = builder.getOrCreateCategory(
			Component.translatable("config.health_indicator_next.category.conditions"));

		conditions.addEntry(entryBuilder.startTextDescription(ConfigScreenTexts.sectionTitleWithHint(
			"config.health_indicator_next.section.display_conditions",
			"config.health_indicator_next.section.display_conditions.hint")).build());

		// Grace window of 0 to 40 ticks; at 20 ticks per second the default of 5 is a quarter
		// second, and 0 is allowed.
		conditions.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.filters.looking_at_grace_ticks"),
				config.filters.lookingAtGraceTicks, 0, 40)
			.setDefaultValue(5)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.filters.looking_at_grace_ticks.tooltip"))
			.setSaveConsumer(value -> config.filters.lookingAtGraceTicks = value)
			.build());

		// The minimum is 1 rather than 0; the default of 100 ticks is five seconds, the same value
		// FilterSettings starts with.
		conditions.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.filters.combat_memory_ticks"),
				config.filters.combatMemoryTicks, 1, 200)
			.setDefaultValue(100)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.filters.combat_memory_ticks.tooltip"))
			.setSaveConsumer(value -> config.filters.combatMemoryTicks = value)
			.build());

		// The helpers return sub-category builders, which are built here and added in health,
		// armor, effects order.
		conditions.addEntry(ConfigScreenTexts.buildHealthConfigSubCategory(entryBuilder, config).build());
		conditions.addEntry(ConfigScreenTexts.buildArmorConfigSubCategory(entryBuilder, config).build());
		conditions.addEntry(ConfigScreenTexts.buildEffectsConfigSubCategory(entryBuilder, config).build());
	}
}
