/*
 * Builds the "visuals" category of the Cloth Config screen. It adds a section of low-health effect
 * toggles and sliders, each reading its start value from `config.display.lowHealth` and writing
 * back through a save consumer. After that it hands the absorption entries, the effects entries
 * and three mode subcategories to `ConfigScreenTexts`. Entries appear in the order they are added.
 * Sliders show float settings as scaled integers and divide the value back when saving.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.config.ArmorIndicatorType;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.config.LowHealthEffectSettings;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigVisualsCategory {
	/**
	 * Static-only holder; the private constructor blocks instantiation.
	 */
	private ConfigVisualsCategory() {
	}

	public static void buildVisuals(
		ConfigBuilder builder,
		ConfigEntryBuilder entryBuilder,
		HealthIndicatorConfig config
	) {
		ConfigCategory visuals = builder.getOrCreateCategory(Component.translatable("config.health_indicator_next.category.visuals"));
		// Both indicator types are read once here and passed to all three mode subcategories at
		// the end.
		IndicatorType indicatorType = ConfigScreenTexts.currentIndicatorType(config);
		ArmorIndicatorType armorIndicatorType = ConfigScreenTexts.currentArmorIndicatorType(config);
		// Every save consumer below writes into this same object, so saved edits land in the live
		// config.
		LowHealthEffectSettings lowHealth = config.display.lowHealth;

		visuals.addEntry(entryBuilder.startTextDescription(
				ConfigScreenTexts.sectionTitle("config.health_indicator_next.section.low_hp_effects")
			)
			.build());
		visuals.addEntry(entryBuilder.startBooleanToggle(
				Component.translatable("config.health_indicator_next.low_hp.flash_on_low_hp"),
				lowHealth.flashOnLowHp
			)
			.setDefaultValue(true)
			.setSaveConsumer(value -> lowHealth.flashOnLowHp = value)
			.build());
		visuals.addEntry(entryBuilder.startBooleanToggle(
				Component.translatable("config.health_indicator_next.low_hp.low_hp_effects_on_heart_icons"),
				lowHealth.flashForIcons
			)
			.setDefaultValue(false)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.low_hp.low_hp_effects_on_heart_icons.tooltip"))
			.setSaveConsumer(value -> lowHealth.flashForIcons = value)
			.build());
		visuals.addEntry(entryBuilder.startBooleanToggle(
				Component.translatable("config.health_indicator_next.low_hp.shake_at_critical"),
				lowHealth.shakeAtCritical
			)
			.setDefaultValue(false)
			.setSaveConsumer(value -> lowHealth.shakeAtCritical = value)
			.build());
		// Shown as percent: a stored 1.0 shows as 100, the range 10..200 maps to 0.1..2.0, and
		// saving 150 writes 1.5. `Math.round` means stored values finer than 0.01 are shown
		// rounded.
		visuals.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.low_hp.shake_intensity"),
				Math.round(lowHealth.shakeIntensity * 100.0F),
				10,
				200
			)
			.setDefaultValue(100)
			.setSaveConsumer(value -> lowHealth.shakeIntensity = value / 100.0F)
			.build());
		// Also in percent: the default 30 saves as 0.30 and the range 5..100 maps to 0.05..1.0.
		visuals.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.low_hp.flash_threshold"),
				Math.round(lowHealth.flashThreshold * 100.0F),
				5,
				100
			)
			.setDefaultValue(30)
			.setSaveConsumer(value -> lowHealth.flashThreshold = value / 100.0F)
			.build());
		// Same percent mapping as the flash threshold, with a default of 15, which saves as 0.15.
		visuals.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.low_hp.critical_threshold"),
				Math.round(lowHealth.criticalThreshold * 100.0F),
				5,
				100
			)
			.setDefaultValue(15)
			.setSaveConsumer(value -> lowHealth.criticalThreshold = value / 100.0F)
			.build());
		// Uses tenths rather than hundredths: 1..80 maps to 0.1..8.0, and the default 10 saves as
		// 1.0.
		visuals.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.low_hp.flash_padding"),
				Math.round(lowHealth.flashPadding * 10.0F),
				1,
				80
			)
			.setDefaultValue(10)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.low_hp.flash_padding.tooltip"))
			.setSaveConsumer(value -> lowHealth.flashPadding = value / 10.0F)
			.build());
		// Hundredths again: 1..100 maps to 0.01..1.0, and the default 15 saves as 0.15.
		visuals.addEntry(entryBuilder.startIntSlider(
				Component.translatable("config.health_indicator_next.low_hp.flash_blink_speed"),
				Math.round(lowHealth.flashBlinkSpeed * 100.0F),
				1,
				100
			)
			.setDefaultValue(15)
			.setTooltip(ConfigScreenTexts.tooltip("config.health_indicator_next.low_hp.flash_blink_speed.tooltip"))
			.setSaveConsumer(value -> lowHealth.flashBlinkSpeed = value / 100.0F)
			.build());

		// The remaining entries follow the low-health section in this order.
		ConfigScreenTexts.addAbsorptionEntries(visuals, entryBuilder, config);
		ConfigScreenTexts.addEffectsEntries(visuals, entryBuilder, config);
		visuals.addEntry(ConfigScreenTexts.buildIconsModeSubCategory(entryBuilder, config, indicatorType, armorIndicatorType).build());
		visuals.addEntry(ConfigScreenTexts.buildBarModeSubCategory(entryBuilder, config, indicatorType, armorIndicatorType).build());
		visuals.addEntry(ConfigScreenTexts.buildNumericModeSubCategory(entryBuilder, config, indicatorType, armorIndicatorType).build());
	}

}
