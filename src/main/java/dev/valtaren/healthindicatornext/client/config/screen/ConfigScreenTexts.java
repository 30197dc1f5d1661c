/*
 * Builds the Cloth Config rows for the health indicator settings screen and ties each row to a
 * field of one shared HealthIndicatorConfig. Each add or build method reads the current value from
 * the config to seed a widget, sets a reset value and often a tooltip, and registers a save
 * consumer lambda that writes the edited value back into that same config object. The config
 * passed in must therefore be the instance that is later saved and used. Color and opacity rows go
 * through lookup switches keyed by ConfigColorOption, and float settings appear as integer sliders
 * through fixed scalings. Mode subcategories open by default only for the indicator type the
 * caller passes in, and filter rows take their translation keys from ConditionFilterKind.
 */
package dev.valtaren.healthindicatornext.client.config.screen;

import dev.valtaren.healthindicatornext.client.config.ArmorIndicatorType;
import dev.valtaren.healthindicatornext.client.config.ConfigColorOption;
import dev.valtaren.healthindicatornext.client.config.DisplayConditionFilters;
import dev.valtaren.healthindicatornext.client.config.EntityCategoryFilters;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;
import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;
import dev.valtaren.healthindicatornext.mixin.KeyMappingMixin;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * Translation keys, enum names, tooltips and color option labels for the config UI.
 */
public final class ConfigScreenTexts {
  /**
   * Lowest non-zero opacity, in percent, that a background slider can produce. Stored opacities
   * below it show as slider step 0 and save back as fully transparent. With OPACITY_SLIDER_MAX the
   * two must satisfy 11 + 90 - 1 = 100, so that the top slider step lands exactly on full opacity.
   */
  private static final int MIN_VISIBLE_OPACITY_PERCENT = 11;
  /**
   * Top step of each background opacity slider. Raising it only adds steps that clamp to 100
   * percent in opacityFromSlider. Lowering it makes full opacity unreachable from the slider.
   */
  private static final int OPACITY_SLIDER_MAX = 90;

  /**
   * Private so the class is used only through its static helpers.
   */
  private ConfigScreenTexts() {}

  /**
   * Adds one RGB color picker for the option. The picker starts at the stored color with its alpha
   * byte stripped by readColor and resets to defaultColor. On save it goes through writeColor,
   * which masks again, so only the low 24 bits ever reach the config.
   */
  public static void addColorEntry(
      ConfigCategory category,
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config,
      ConfigColorOption option) {
    // The initial and default values are computed once, when the row is built. Only the save
    // consumer runs later, when Cloth Config applies the edit.
    category.addEntry(
        entryBuilder
            .startColorField(colorOptionName(option), readColor(config, option))
            .setDefaultValue(defaultColor(option))
            .setSaveConsumer(value -> writeColor(config, option, value))
            .build());
  }

  /**
   * Adds the color picker and then an opacity slider beneath it, in that order. Only the four
   * options handled by readBackgroundOpacity are valid here. Any other option throws
   * IllegalArgumentException from backgroundOpacityName while the slider is being built, and by
   * then the color row has already been added to the category.
   */
  public static void addBackgroundColorEntry(
      ConfigCategory category,
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config,
      ConfigColorOption option) {
    addColorEntry(category, entryBuilder, config, option);
    // The slider works in steps 0 to 90, not in percent. Stored opacity is converted to a step on
    // the way in and for the reset value. On save, opacityFromSlider converts the step back, and
    // writeBackgroundOpacity then clamps and stores it. Example: a stored 0.75 opens at step 65
    // and saves back as 0.75.
    category.addEntry(
        entryBuilder
            .startIntSlider(
                backgroundOpacityName(option),
                opacitySliderValue(readBackgroundOpacity(config, option)),
                0,
                OPACITY_SLIDER_MAX)
            .setDefaultValue(opacitySliderValue(defaultBackgroundOpacity(option)))
            .setSaveConsumer(value -> writeBackgroundOpacity(config, option, opacityFromSlider(value)))
            .build());
  }

  /** Slider 0 is fully transparent; 1–90 map to fractional opacity from 11% to 100%. */
  public static int opacitySliderValue(float opacity) {
    // Clamping first keeps out-of-range stored values on the slider: 1.5 becomes 100 percent and
    // then step 90, and a negative value becomes 0. Rounding to whole percent snaps fractional
    // opacities, so 0.376 becomes 38.
    int percent = Math.round(Math.clamp(opacity, 0f, 1f) * 100);
    // Every value from 1 to 10 percent lacks a step of its own and shows as fully transparent. For
    // example, 0.05 gives 5 percent and step 0.
    if (percent < MIN_VISIBLE_OPACITY_PERCENT) {
      return 0;
    }
    // Shifts percent down so that 11 percent is step 1 and 100 percent is step 90; for example, 25
    // percent gives 25 - 11 + 1 = 15. With the current constants the clamped percent never exceeds
    // 100, so the min only matters if the constants change.
    return Math.min(percent - MIN_VISIBLE_OPACITY_PERCENT + 1, OPACITY_SLIDER_MAX);
  }

  /**
   * Inverse of opacitySliderValue for whole percents from 11 to 100. Step 15 gives (11 + 15 - 1) /
   * 100 = 0.25, and step 90 gives 1.0.
   */
  public static float opacityFromSlider(int sliderValue) {
    // Zero and any negative step mean fully transparent rather than the 11 percent floor.
    if (sliderValue <= 0) {
      return 0f;
    }
    // The cap at 100 keeps the result at or below 1.0 should a step above 90 ever arrive.
    return Math.min(MIN_VISIBLE_OPACITY_PERCENT + sliderValue - 1, 100) / 100f;
  }

  /**
   * Returns the stored RGB color for the option from its nested config section. The whole switch
   * result is ANDed with 0xFFFFFF, which drops any alpha or sign bits, so a stored 0xFF112233
   * reads as 0x112233. As a switch expression over the enum with no default, it fails to compile
   * if a ConfigColorOption constant lacks a case. A null option throws NullPointerException.
   */
  public static int readColor(HealthIndicatorConfig config, ConfigColorOption option) {
    return switch (option) {
      case HEALTH_TEXT -> config.display.textColor;
      case ARMOR_TEXT -> config.armor.textColor;
      case ICONS_TEXT -> config.display.hearts.textColor;
      case ICONS_BACKGROUND -> config.display.hearts.backgroundColor;
      case BAR_BACKGROUND -> config.display.bar.frameColor;
      case BAR_SEGMENTS -> config.display.bar.segmentColor;
      case BAR_LOW_HP -> config.display.bar.lowHpColor;
      case BAR_HIGH_HP -> config.display.bar.highHpColor;
      case ARMOR_BAR_LOW -> config.armor.bar.lowArmorColor;
      case ARMOR_BAR_HIGH -> config.armor.bar.highArmorColor;
      case HEALTH_NUMERIC_BACKGROUND -> config.display.numeric.backgroundColor;
      case EFFECT_POISON -> config.effects.poisonColor;
      case EFFECT_WITHER -> config.effects.witherColor;
      case EFFECT_FROZEN -> config.effects.frozenColor;
      case EFFECT_ABSORPTION -> config.effects.absorptionColor;
      case LOW_HP_FLASH -> config.display.lowHealth.flashColor;
    } & 0xFFFFFF;
  }

  /**
   * Stores an RGB color into the same field that readColor reads for that option, so the two
   * switches must stay paired case by case. This is a switch statement, so the compiler does not
   * require it to cover every ConfigColorOption, and a constant without a case here is simply not
   * written.
   */
  public static void writeColor(HealthIndicatorConfig config, ConfigColorOption option, int color) {
    // Masks before storing, so the config holds only 24-bit RGB whatever high bits the color field
    // passes in.
    color &= 0xFFFFFF;
    switch (option) {
      case HEALTH_TEXT -> config.display.textColor = color;
      case ARMOR_TEXT -> config.armor.textColor = color;
      case ICONS_TEXT -> config.display.hearts.textColor = color;
      case ICONS_BACKGROUND -> config.display.hearts.backgroundColor = color;
      case BAR_BACKGROUND -> config.display.bar.frameColor = color;
      case BAR_SEGMENTS -> config.display.bar.segmentColor = color;
      case BAR_LOW_HP -> config.display.bar.lowHpColor = color;
      case BAR_HIGH_HP -> config.display.bar.highHpColor = color;
      case ARMOR_BAR_LOW -> config.armor.bar.lowArmorColor = color;
      case ARMOR_BAR_HIGH -> config.armor.bar.highArmorColor = color;
      case HEALTH_NUMERIC_BACKGROUND -> config.display.numeric.backgroundColor = color;
      case EFFECT_POISON -> config.effects.poisonColor = color;
      case EFFECT_WITHER -> config.effects.witherColor = color;
      case EFFECT_FROZEN -> config.effects.frozenColor = color;
      case EFFECT_ABSORPTION -> config.effects.absorptionColor = color;
      case LOW_HP_FLASH -> config.display.lowHealth.flashColor = color;
    }
  }

  /**
   * Reads the opacity paired with a background-style color. Only ICONS_BACKGROUND, BAR_BACKGROUND,
   * BAR_SEGMENTS and HEALTH_NUMERIC_BACKGROUND have one, and every other option throws. The same
   * four cases must be kept in writeBackgroundOpacity, defaultBackgroundOpacity and
   * backgroundOpacityName.
   */
  public static float readBackgroundOpacity(HealthIndicatorConfig config, ConfigColorOption option) {
    return switch (option) {
      case ICONS_BACKGROUND -> config.display.hearts.backgroundOpacity;
      case BAR_BACKGROUND -> config.display.bar.backgroundOpacity;
      case BAR_SEGMENTS -> config.display.bar.segmentOpacity;
      case HEALTH_NUMERIC_BACKGROUND -> config.display.numeric.backgroundOpacity;
      // The default branch lets this switch expression compile while covering only four constants,
      // and it turns any other option into an exception rather than a value.
      default -> throw new IllegalArgumentException("Not a background color option: " + option);
    };
  }

  /**
   * Writes the opacity for one of the four background options and throws for any other option,
   * just like the reader.
   */
  public static void writeBackgroundOpacity(
      HealthIndicatorConfig config, ConfigColorOption option, float opacity) {
    // Clamps to 0..1 before storing, so values outside that range never reach the config; for
    // example, 1.2 is stored as 1.0.
    opacity = Math.clamp(opacity, 0f, 1f);
    switch (option) {
      case ICONS_BACKGROUND -> config.display.hearts.backgroundOpacity = opacity;
      case BAR_BACKGROUND -> config.display.bar.backgroundOpacity = opacity;
      case BAR_SEGMENTS -> config.display.bar.segmentOpacity = opacity;
      case HEALTH_NUMERIC_BACKGROUND -> config.display.numeric.backgroundOpacity = opacity;
      default -> throw new IllegalArgumentException("Not a background color option: " + option);
    }
  }

  /**
   * Reset values for the opacity sliders, which addBackgroundColorEntry passes through
   * opacitySliderValue. So 0.25 becomes step 15 and 0.75 becomes step 65.
   */
  public static float defaultBackgroundOpacity(ConfigColorOption option) {
    return switch (option) {
      case ICONS_BACKGROUND, HEALTH_NUMERIC_BACKGROUND -> 0.25f;
      case BAR_BACKGROUND -> 0.75f;
      // This value is not a whole percent. It rounds to 38 percent, which is step 28, so resetting
      // and then saving stores 0.38 rather than this exact constant.
      case BAR_SEGMENTS -> 0.3764706f;
      default -> throw new IllegalArgumentException("Not a background color option: " + option);
    };
  }

  /**
   * Label for the opacity slider. It throws for the same non-background options as the other
   * opacity helpers, and it is the first of them that addBackgroundColorEntry calls when building
   * the slider.
   */
  public static Component backgroundOpacityName(ConfigColorOption option) {
    String key = switch (option) {
      case ICONS_BACKGROUND -> "config.health_indicator_next.colors.icons_background_opacity";
      case BAR_BACKGROUND -> "config.health_indicator_next.colors.bar_background_opacity";
      case BAR_SEGMENTS -> "config.health_indicator_next.colors.bar_segments_opacity";
      case HEALTH_NUMERIC_BACKGROUND -> "config.health_indicator_next.colors.health_numeric_background_opacity";
      default -> throw new IllegalArgumentException("Not a background color option: " + option);
    };
    return Component.translatable(key);
  }

  /**
   * Reset colors for the pickers, given as 24-bit RGB with no alpha byte to match the masked
   * values readColor returns. The switch is exhaustive over the enum, so a new option must be
   * given a default here.
   */
  public static int defaultColor(ConfigColorOption option) {
    return switch (option) {
      case HEALTH_TEXT, ARMOR_TEXT, ICONS_TEXT -> 0xFFFFFF;
      case ICONS_BACKGROUND -> 0x000000;
      case BAR_BACKGROUND -> 0x000000;
      case BAR_SEGMENTS -> 0x000000;
      case BAR_LOW_HP -> 0xFF0000;
      case BAR_HIGH_HP -> 0x55FF55;
      case ARMOR_BAR_LOW -> 0x555555;
      case ARMOR_BAR_HIGH -> 0xCCCCCC;
      case HEALTH_NUMERIC_BACKGROUND -> 0x000000;
      case EFFECT_POISON -> 0x4E9331;
      case EFFECT_WITHER -> 0x2B2B2B;
      case EFFECT_FROZEN -> 0x74C2E8;
      case EFFECT_ABSORPTION -> 0xFFCC00;
      case LOW_HP_FLASH -> 0xFF0000;
    };
  }

  /**
   * Picker label. Each option maps to its own key under the colors group, and the key's last
   * segment is the enum name in lower case.
   */
  public static Component colorOptionName(ConfigColorOption option) {
    String key = switch (option) {
      case HEALTH_TEXT -> "config.health_indicator_next.colors.health_text";
      case ARMOR_TEXT -> "config.health_indicator_next.colors.armor_text";
      case ICONS_TEXT -> "config.health_indicator_next.colors.icons_text";
      case ICONS_BACKGROUND -> "config.health_indicator_next.colors.icons_background";
      case BAR_BACKGROUND -> "config.health_indicator_next.colors.bar_background";
      case BAR_SEGMENTS -> "config.health_indicator_next.colors.bar_segments";
      case BAR_LOW_HP -> "config.health_indicator_next.colors.bar_low_hp";
      case BAR_HIGH_HP -> "config.health_indicator_next.colors.bar_high_hp";
      case ARMOR_BAR_LOW -> "config.health_indicator_next.colors.armor_bar_low";
      case ARMOR_BAR_HIGH -> "config.health_indicator_next.colors.armor_bar_high";
      case HEALTH_NUMERIC_BACKGROUND -> "config.health_indicator_next.colors.health_numeric_background";
      case EFFECT_POISON -> "config.health_indicator_next.colors.effect_poison";
      case EFFECT_WITHER -> "config.health_indicator_next.colors.effect_wither";
      case EFFECT_FROZEN -> "config.health_indicator_next.colors.effect_frozen";
      case EFFECT_ABSORPTION -> "config.health_indicator_next.colors.effect_absorption";
      case LOW_HP_FLASH -> "config.health_indicator_next.colors.low_hp_flash";
    };
    return Component.translatable(key);
  }

  /**
   * Adds a key picker bound directly to a KeyMapping. The current key comes through the
   * KeyMappingMixin accessor, so the cast needs that mixin applied to KeyMapping or it throws
   * ClassCastException. Resetting uses the mapping's default key, and saving calls setKey on the
   * live mapping instead of writing to HealthIndicatorConfig.
   */
  public static void addKeybindEntry(
      ConfigCategory category,
      ConfigEntryBuilder entryBuilder,
      KeyMapping mapping) {
    // getName gives the mapping's translation key, which is why it is wrapped in
    // Component.translatable rather than shown as literal text.
    category.addEntry(
        entryBuilder
            .startKeyCodeField(
                Component.translatable(mapping.getName()),
                ((KeyMappingMixin) mapping).healthIndicatorNext$getBoundKey())
            .setDefaultValue(mapping.getDefaultKey())
            .setKeySaveConsumer(mapping::setKey)
            .build());
  }

  /**
   * Adds one selector that drives both the health and the armor indicator type. It shows the
   * health type, falling back to HEARTS when that is unset, and never reads the stored armor type.
   * Saving overwrites the armor type with the counterpart of the chosen health type.
   */
  public static void addUnifiedIndicatorTypeEntry(
      ConfigCategory category,
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    // The enum selector passes the name provider an untyped enum value, hence the cast in the
    // lambda. The cast cannot fail, because only IndicatorType constants are offered.
    category.addEntry(
        entryBuilder
            .startEnumSelector(
                Component.translatable(
                    "config.health_indicator_next.display.indicator_type.shared"),
                IndicatorType.class,
                currentIndicatorType(config))
            .setDefaultValue(IndicatorType.HEARTS)
            .setEnumNameProvider(type -> indicatorTypeName((IndicatorType) type))
            .setTooltip(
                tooltip("config.health_indicator_next.display.indicator_type.shared.tooltip"))
            .setSaveConsumer(
                value -> {
                  // Both fields are written from the same choice, so after a save the two
                  // indicators use matching modes. For example, choosing BAR stores
                  // IndicatorType.BAR for health and ArmorIndicatorType.BAR for armor.
                  config.display.indicatorType = value;
                  config.armor.indicatorType = toArmorIndicatorType(value);
                })
            .build());
  }

  /**
   * Maps a health indicator type to the armor type of the same mode: HEARTS pairs with ICONS, and
   * the other two pair by equal name. The switch is exhaustive, so adding an IndicatorType
   * constant needs a case here.
   */
  public static ArmorIndicatorType toArmorIndicatorType(IndicatorType type) {
    return switch (type) {
      case HEARTS -> ArmorIndicatorType.ICONS;
      case BAR -> ArmorIndicatorType.BAR;
      case NUMERIC -> ArmorIndicatorType.NUMERIC;
    };
  }

  /**
   * Null-safe read of the health indicator type. An unset value counts as HEARTS, which is also
   * the selector's reset value.
   */
  public static IndicatorType currentIndicatorType(HealthIndicatorConfig config) {
    return config.display.indicatorType != null ? config.display.indicatorType : IndicatorType.HEARTS;
  }

  /**
   * Null-safe read of the armor indicator type. An unset value counts as ICONS, the armor
   * counterpart of the HEARTS fallback above.
   */
  public static ArmorIndicatorType currentArmorIndicatorType(HealthIndicatorConfig config) {
    return config.armor.indicatorType != null ? config.armor.indicatorType : ArmorIndicatorType.ICONS;
  }

  /**
   * Display names for the indicator type selector. The keys sit in their own indicator_type group
   * rather than under display or armor.
   */
  public static Component indicatorTypeName(IndicatorType type) {
    return switch (type) {
      case HEARTS -> Component.translatable("config.health_indicator_next.indicator_type.hearts");
      case BAR -> Component.translatable("config.health_indicator_next.indicator_type.bar");
      case NUMERIC -> Component.translatable("config.health_indicator_next.indicator_type.numeric");
    };
  }

  /**
   * Display names for the numeric style selector; the switch is exhaustive over
   * NumericDisplayStyle.
   */
  public static Component numericDisplayStyleName(NumericDisplayStyle style) {
    return switch (style) {
      case ICONS -> Component.translatable("config.health_indicator_next.numeric.display_style.icons");
      case FRACTION -> Component.translatable("config.health_indicator_next.numeric.display_style.fraction");
    };
  }

  /**
   * Display names for overflow label positions, used by both the heart subcategory and the armor
   * icon subcategory.
   */
  public static Component overflowLabelPositionName(OverflowLabelPosition position) {
    return switch (position) {
      case ABOVE -> Component.translatable("config.health_indicator_next.overflow_label_position.above");
      case LEFT -> Component.translatable("config.health_indicator_next.overflow_label_position.left");
      case RIGHT -> Component.translatable("config.health_indicator_next.overflow_label_position.right");
    };
  }

  /**
   * Null-safe read of the numeric style. Unset means ICONS, the same as the selector's reset
   * value.
   */
  public static NumericDisplayStyle currentNumericDisplayStyle(HealthIndicatorConfig config) {
    return config.display.numeric.displayStyle != null ? config.display.numeric.displayStyle : NumericDisplayStyle.ICONS;
  }

  /**
   * Heading text drawn in white, used for the text-description headings and every subcategory
   * title in this class.
   */
  public static Component sectionTitle(String key) {
    return Component.translatable(key).withStyle(ChatFormatting.WHITE);
  }

  /** Full-color item/toggle rows that are not section headers. */
  public static Component whiteLabel(String key) {
    return Component.translatable(key).withStyle(ChatFormatting.WHITE);
  }

  /**
   * Tooltips are plain translated text with no style applied.
   */
  public static Component tooltip(String key) {
    return Component.translatable(key);
  }

  /** White section title followed by a gray italic hint line. */
  public static Component sectionTitleWithHint(String titleKey, String hintKey) {
    // Built from an empty root so that the title and the hint keep separate styles. The literal
    // newline puts the hint on its own line.
    return Component.empty()
        .append(Component.translatable(titleKey).withStyle(ChatFormatting.WHITE))
        .append(Component.literal("\n"))
        .append(
            Component.translatable(hintKey)
                .withStyle(
                    Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(true)));
  }

  /**
   * Adds a heading followed by two absorption toggles. Both are stored on config.display.hearts,
   * and both reset to true.
   */
  public static void addAbsorptionEntries(
      ConfigCategory category,
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    // A text description entry that holds no value and serves only as a visual heading.
    category.addEntry(
        entryBuilder
            .startTextDescription(sectionTitle("config.health_indicator_next.section.absorption"))
            .build());
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.shared.show_absorption"),
                config.display.hearts.showAbsorption)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.hearts.showAbsorption = value)
            .build());
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.shared.separate_absorption"),
                config.display.hearts.separateAbsorption)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.hearts.separateAbsorption = value)
            .build());
  }

  /**
   * Adds a heading and then five effect toggles, each bound to its own boolean in config.effects
   * and each resetting to true. Only the regeneration and hardcore rows carry tooltips.
   */
  public static void addEffectsEntries(
      ConfigCategory category,
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    category.addEntry(
        entryBuilder
            .startTextDescription(sectionTitle("config.health_indicator_next.section.effects"))
            .build());
    // The tint toggles for poison, wither and freezing govern whether the matching colors written
    // by writeColor for EFFECT_POISON, EFFECT_WITHER and EFFECT_FROZEN are shown. The colors
    // themselves are edited elsewhere through addColorEntry.
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.effects.poison_tint"),
                config.effects.poisonTint)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.effects.poisonTint = value)
            .build());
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.effects.wither_tint"),
                config.effects.witherTint)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.effects.witherTint = value)
            .build());
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.effects.regeneration_bounce"),
                config.effects.regenerationBounce)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.effects.regeneration_bounce.tooltip"))
            .setSaveConsumer(value -> config.effects.regenerationBounce = value)
            .build());
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.effects.hardcore_hearts"),
                config.effects.hardcoreHearts)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.effects.hardcore_hearts.tooltip"))
            .setSaveConsumer(value -> config.effects.hardcoreHearts = value)
            .build());
    category.addEntry(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.effects.freezing_tint"),
                config.effects.freezingTint)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.effects.freezingTint = value)
            .build());
  }

  /**
   * Selects which translation key group a filter row uses. The filter objects themselves are
   * passed in separately.
   */
  public enum ConditionFilterKind {
    HEALTH,
    ARMOR,
    EFFECTS
  }

  /**
   * Adds four "only when" toggles bound to the DisplayConditionFilters object passed in, all
   * resetting to false. The caller decides which config section that object belongs to. Each
   * condition's label and tooltip come from one suffix, with the tooltip key adding ".tooltip".
   */
  public static void addDisplayConditionFilters(
      SubCategoryBuilder category,
      ConfigEntryBuilder entryBuilder,
      DisplayConditionFilters filters,
      ConditionFilterKind kind) {
    // The save consumers capture this filters instance, so edits land in exactly the object passed
    // here.
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    displayConditionKey(kind, "only_when_damaged")),
                filters.onlyWhenDamaged)
            .setDefaultValue(false)
            .setTooltip(
                tooltip(
                    displayConditionKey(kind, "only_when_damaged.tooltip")))
            .setSaveConsumer(value -> filters.onlyWhenDamaged = value)
            .build());
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    displayConditionKey(kind, "only_when_looking_at")),
                filters.onlyWhenLookingAt)
            .setDefaultValue(false)
            .setTooltip(
                tooltip(
                    displayConditionKey(kind, "only_when_looking_at.tooltip")))
            .setSaveConsumer(value -> filters.onlyWhenLookingAt = value)
            .build());
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    displayConditionKey(kind, "only_when_attacked")),
                filters.onlyWhenAttacked)
            .setDefaultValue(false)
            .setTooltip(
                tooltip(
                    displayConditionKey(kind, "only_when_attacked.tooltip")))
            .setSaveConsumer(value -> filters.onlyWhenAttacked = value)
            .build());
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    displayConditionKey(kind, "only_when_recently_damaged")),
                filters.onlyWhenRecentlyDamaged)
            .setDefaultValue(false)
            .setTooltip(
                tooltip(
                    displayConditionKey(
                        kind, "only_when_recently_damaged.tooltip")))
            .setSaveConsumer(value -> filters.onlyWhenRecentlyDamaged = value)
            .build());
  }

  /**
   * Adds four entity category toggles bound to the given filters. Players, hostile and passive
   * reset to true, while self resets to false. These rows have no tooltips.
   */
  public static void addEntityCategoryFilters(
      SubCategoryBuilder category,
      ConfigEntryBuilder entryBuilder,
      EntityCategoryFilters filters,
      ConditionFilterKind kind) {
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(entityCategoryKey(kind, "show_players")),
                filters.showPlayers)
            .setDefaultValue(true)
            .setSaveConsumer(value -> filters.showPlayers = value)
            .build());
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(entityCategoryKey(kind, "show_self")),
                filters.showSelf)
            .setDefaultValue(false)
            .setSaveConsumer(value -> filters.showSelf = value)
            .build());
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(entityCategoryKey(kind, "show_hostile")),
                filters.showHostile)
            .setDefaultValue(true)
            .setSaveConsumer(value -> filters.showHostile = value)
            .build());
    category.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(entityCategoryKey(kind, "show_passive")),
                filters.showPassive)
            .setDefaultValue(true)
            .setSaveConsumer(value -> filters.showPassive = value)
            .build());
  }

  /**
   * Builds entity filter keys. HEALTH has no group segment, so show_players becomes
   * config.health_indicator_next.filters.show_players, while ARMOR gives
   * config.health_indicator_next.filters.armor.show_players.
   */
  private static String entityCategoryKey(ConditionFilterKind kind, String suffix) {
    return switch (kind) {
      case HEALTH -> "config.health_indicator_next.filters." + suffix;
      case ARMOR -> "config.health_indicator_next.filters.armor." + suffix;
      case EFFECTS -> "config.health_indicator_next.filters.effects." + suffix;
    };
  }

  /**
   * Builds condition filter keys. Unlike entityCategoryKey, every kind gets a group segment,
   * HEALTH included: HEALTH with only_when_damaged gives
   * config.health_indicator_next.filters.health.only_when_damaged.
   */
  private static String displayConditionKey(ConditionFilterKind kind, String suffix) {
    String group =
        switch (kind) {
          case HEALTH -> "health";
          case ARMOR -> "armor";
          case EFFECTS -> "effects";
        };
    return "config.health_indicator_next.filters." + group + "." + suffix;
  }

  /**
   * Builds the icon mode section: shared heart scale and spacing sliders, then nested health and
   * armor subcategories. It starts expanded only when indicatorType is HEARTS, so passing in the
   * current choice opens the section for the active mode.
   */
  public static SubCategoryBuilder buildIconsModeSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config,
      IndicatorType indicatorType,
      ArmorIndicatorType armorIndicatorType) {
    // setExpanded compares with ==, which is exact for enum constants. A null indicatorType just
    // leaves the section collapsed.
    SubCategoryBuilder icons =
        entryBuilder
            .startSubCategory(
                sectionTitle(
                    "config.health_indicator_next.section.icons_mode_settings"))
            .setExpanded(indicatorType == IndicatorType.HEARTS);
    // The icon background toggle resets to false, whereas the bar and numeric background toggles
    // reset to true.
    icons.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.icons.show_background"),
                config.display.hearts.showBackground)
            .setDefaultValue(false)
            .setTooltip(
                tooltip("config.health_indicator_next.icons.show_background.tooltip"))
            .setSaveConsumer(value -> config.display.hearts.showBackground = value)
            .build());
    // Scale is edited in tenths: the slider range 1 to 100 covers 0.1 to 10.0, and the reset step
    // 10 means 1.0. Rounding on the way in snaps finer values, so a stored 1.25 opens at 13 and
    // saves back as 1.3.
    icons.add(
        entryBuilder
            .startIntSlider(
                Component.translatable("config.health_indicator_next.hearts.scale"),
                Math.round(config.display.hearts.scale * 10),
                1,
                100)
            .setDefaultValue(10)
            .setSaveConsumer(value -> config.display.hearts.scale = value / 10f)
            .build());
    // Spacing is rounded to a whole number for the slider and saved as that integer, over the
    // range 1 to 20 with a reset of 8.
    icons.add(
        entryBuilder
            .startIntSlider(
                Component.translatable("config.health_indicator_next.hearts.spacing"),
                Math.round(config.display.hearts.spacing),
                1,
                20)
            .setDefaultValue(8)
            .setSaveConsumer(value -> config.display.hearts.spacing = value)
            .build());
    // build() turns each nested builder into a single entry so it can sit inside this subcategory.
    // The nested sections come after the shared sliders, health first.
    icons.add(buildIconsHealthSubCategory(entryBuilder, config).build());
    icons.add(buildIconsArmorSubCategory(entryBuilder, config).build());
    return icons;
  }

  /**
   * Heart rows: empty hearts, the cap on visible hearts and its limit, and the overflow label's
   * visibility, position and scale. The section starts expanded because it only appears inside the
   * icon mode section.
   */
  public static SubCategoryBuilder buildIconsHealthSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder health =
        entryBuilder
            .startSubCategory(
                sectionTitle("config.health_indicator_next.section.health"))
            .setExpanded(true);
    // showEmptyHearts may be null, and null is shown as on, matching the reset value of true.
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.hearts.show_empty_hearts"),
                config.display.hearts.showEmptyHearts == null
                    || config.display.hearts.showEmptyHearts)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.hearts.showEmptyHearts = value)
            .build());
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.hearts.cap_visible_hearts"),
                config.display.hearts.capVisibleHearts)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.hearts.cap_visible_hearts.tooltip"))
            .setSaveConsumer(value -> config.display.hearts.capVisibleHearts = value)
            .build());
    // Limit in hearts, from 10 to 200 with a reset of 40, stored as a plain int with no scaling.
    health.add(
        entryBuilder
            .startIntSlider(
                Component.translatable(
                    "config.health_indicator_next.hearts.max_visible_hearts"),
                config.display.hearts.maxVisibleHearts,
                10,
                200)
            .setDefaultValue(40)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.hearts.max_visible_hearts.tooltip"))
            .setSaveConsumer(value -> config.display.hearts.maxVisibleHearts = value)
            .build());
    // Null is shown as on here too, the same rule as for showEmptyHearts.
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.hearts.show_overflow_label"),
                config.display.hearts.showOverflowLabel == null
                    || config.display.hearts.showOverflowLabel)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.hearts.show_overflow_label.tooltip"))
            .setSaveConsumer(value -> config.display.hearts.showOverflowLabel = value)
            .build());
    // An unset position opens as LEFT, which is also the reset value.
    health.add(
        entryBuilder
            .startEnumSelector(
                Component.translatable(
                    "config.health_indicator_next.hearts.overflow_label_position"),
                OverflowLabelPosition.class,
                config.display.hearts.overflowLabelPosition != null
                    ? config.display.hearts.overflowLabelPosition
                    : OverflowLabelPosition.LEFT)
            .setDefaultValue(OverflowLabelPosition.LEFT)
            .setEnumNameProvider(pos -> overflowLabelPositionName((OverflowLabelPosition) pos))
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.hearts.overflow_label_position.tooltip"))
            .setSaveConsumer(value -> config.display.hearts.overflowLabelPosition = value)
            .build());
    // Label scale in tenths over 1 to 20, so 0.1 to 2.0. The reset step 8 stores 0.8.
    health.add(
        entryBuilder
            .startIntSlider(
                Component.translatable(
                    "config.health_indicator_next.hearts.overflow_label_scale"),
                Math.round(config.display.hearts.overflowLabelScale * 10),
                1,
                20)
            .setDefaultValue(8)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.hearts.overflow_label_scale.tooltip"))
            .setSaveConsumer(value -> config.display.hearts.overflowLabelScale = value / 10f)
            .build());
    return health;
  }

  /**
   * Armor icon rows bound to config.armor.icons, mirroring the heart rows. The differences are a
   * show-when-empty toggle first, an empty-icons toggle that resets to false, and a visible-icon
   * limit that resets to 10 rather than 40.
   */
  public static SubCategoryBuilder buildIconsArmorSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder armor =
        entryBuilder
            .startSubCategory(
                sectionTitle("config.health_indicator_next.section.armor"))
            .setExpanded(true);
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.show_when_empty"),
                config.armor.icons.showWhenEmpty)
            .setDefaultValue(true)
            .setTooltip(
                tooltip("config.health_indicator_next.armor.icons.show_when_empty.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.showWhenEmpty = value)
            .build());
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.show_empty"),
                config.armor.icons.showEmptyIcons)
            .setDefaultValue(false)
            .setTooltip(
                tooltip("config.health_indicator_next.armor.icons.show_empty.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.showEmptyIcons = value)
            .build());
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.cap_visible_icons"),
                config.armor.icons.capVisibleIcons)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.icons.cap_visible_icons.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.capVisibleIcons = value)
            .build());
    // Visible-icon limit from 10 to 200, stored as an int with no scaling. Its reset value of 10
    // is the slider minimum.
    armor.add(
        entryBuilder
            .startIntSlider(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.max_visible_icons"),
                config.armor.icons.maxVisibleIcons,
                10,
                200)
            .setDefaultValue(10)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.icons.max_visible_icons.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.maxVisibleIcons = value)
            .build());
    // Null is shown as on, the same rule as for the heart overflow label toggle.
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.show_overflow_label"),
                config.armor.icons.showOverflowLabel == null
                    || config.armor.icons.showOverflowLabel)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.icons.show_overflow_label.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.showOverflowLabel = value)
            .build());
    // Position falls back to LEFT when unset and shares overflowLabelPositionName with the heart
    // row.
    armor.add(
        entryBuilder
            .startEnumSelector(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.overflow_label_position"),
                OverflowLabelPosition.class,
                config.armor.icons.overflowLabelPosition != null
                    ? config.armor.icons.overflowLabelPosition
                    : OverflowLabelPosition.LEFT)
            .setDefaultValue(OverflowLabelPosition.LEFT)
            .setEnumNameProvider(pos -> overflowLabelPositionName((OverflowLabelPosition) pos))
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.icons.overflow_label_position.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.overflowLabelPosition = value)
            .build());
    // Same tenths scaling as the heart overflow label: reset step 8 stores 0.8.
    armor.add(
        entryBuilder
            .startIntSlider(
                Component.translatable(
                    "config.health_indicator_next.armor.icons.overflow_label_scale"),
                Math.round(config.armor.icons.overflowLabelScale * 10),
                1,
                20)
            .setDefaultValue(8)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.icons.overflow_label_scale.tooltip"))
            .setSaveConsumer(value -> config.armor.icons.overflowLabelScale = value / 10f)
            .build());
    return armor;
  }

  /**
   * Builds the bar mode section, open by default only when indicatorType is BAR. Shared bar
   * settings come before the nested health and armor subcategories.
   */
  public static SubCategoryBuilder buildBarModeSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config,
      IndicatorType indicatorType,
      ArmorIndicatorType armorIndicatorType) {
    // Uses the same == expansion rule as the icon and numeric sections, so when a mode is passed
    // in, its own section is the only one of the three that starts open.
    SubCategoryBuilder bar =
        entryBuilder
            .startSubCategory(
                sectionTitle(
                    "config.health_indicator_next.section.bar_mode_settings"))
            .setExpanded(indicatorType == IndicatorType.BAR);
    // Resets to true, unlike the icon background toggle.
    bar.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.bar.show_background"),
                config.display.bar.showBackground)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.bar.showBackground = value)
            .build());
    // Tenths scaling as for heart scale: 1 to 100 covers 0.1 to 10.0, with a reset of 1.0.
    bar.add(
        entryBuilder
            .startIntSlider(
                Component.translatable("config.health_indicator_next.bar.scale"),
                Math.round(config.display.bar.scale * 10),
                1,
                100)
            .setDefaultValue(10)
            .setSaveConsumer(value -> config.display.bar.scale = value / 10f)
            .build());
    // Width and height are rounded to whole units for their sliders and saved as integers: width
    // from 16 to 160 with a reset of 56, height from 2 to 16 with a reset of 5.
    bar.add(
        entryBuilder
            .startIntSlider(
                Component.translatable("config.health_indicator_next.bar.width"),
                Math.round(config.display.bar.width),
                16,
                160)
            .setDefaultValue(56)
            .setSaveConsumer(value -> config.display.bar.width = value)
            .build());
    bar.add(
        entryBuilder
            .startIntSlider(
                Component.translatable("config.health_indicator_next.bar.height"),
                Math.round(config.display.bar.height),
                2,
                16)
            .setDefaultValue(5)
            .setSaveConsumer(value -> config.display.bar.height = value)
            .build());
    bar.add(buildBarHealthSubCategory(entryBuilder, config).build());
    bar.add(buildBarArmorSubCategory(entryBuilder, config).build());
    return bar;
  }

  /**
   * Health bar rows: label and segmentation toggles on config.display.bar, both resetting to true.
   */
  public static SubCategoryBuilder buildBarHealthSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder health =
        entryBuilder
            .startSubCategory(
                sectionTitle("config.health_indicator_next.section.health"))
            .setExpanded(true);
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.bar.show_label"),
                config.display.bar.showLabel)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.bar.showLabel = value)
            .build());
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.bar.segmented"),
                config.display.bar.segmented)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.bar.segmented = value)
            .build());
    return health;
  }

  /**
   * Armor bar rows on config.armor.bar, all three resetting to true. Only show-when-empty has a
   * tooltip.
   */
  public static SubCategoryBuilder buildBarArmorSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder armor =
        entryBuilder
            .startSubCategory(
                sectionTitle("config.health_indicator_next.section.armor"))
            .setExpanded(true);
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.bar.show_when_empty"),
                config.armor.bar.showWhenEmpty)
            .setDefaultValue(true)
            .setTooltip(
                tooltip("config.health_indicator_next.armor.bar.show_when_empty.tooltip"))
            .setSaveConsumer(value -> config.armor.bar.showWhenEmpty = value)
            .build());
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.armor.bar.show_label"),
                config.armor.bar.showLabel)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.armor.bar.showLabel = value)
            .build());
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable("config.health_indicator_next.armor.bar.segmented"),
                config.armor.bar.segmented)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.armor.bar.segmented = value)
            .build());
    return armor;
  }

  /**
   * Builds the numeric mode section, open by default only when indicatorType is NUMERIC. Style,
   * background and scale rows come ahead of the nested health and armor subcategories.
   */
  public static SubCategoryBuilder buildNumericModeSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config,
      IndicatorType indicatorType,
      ArmorIndicatorType armorIndicatorType) {
    SubCategoryBuilder numeric =
        entryBuilder
            .startSubCategory(
                sectionTitle(
                    "config.health_indicator_next.section.numeric_mode_settings"))
            .setExpanded(indicatorType == IndicatorType.NUMERIC);
    // Opens on the null-safe style from currentNumericDisplayStyle, so an unset style shows as
    // ICONS.
    numeric.add(
        entryBuilder
            .startEnumSelector(
                Component.translatable(
                    "config.health_indicator_next.numeric.display_style"),
                NumericDisplayStyle.class,
                currentNumericDisplayStyle(config))
            .setDefaultValue(NumericDisplayStyle.ICONS)
            .setEnumNameProvider(
                style -> numericDisplayStyleName((NumericDisplayStyle) style))
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.numeric.display_style.tooltip"))
            .setSaveConsumer(value -> config.display.numeric.displayStyle = value)
            .build());
    // The numeric background toggle resets to true, as the bar one does.
    numeric.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.numeric.show_background"),
                config.display.numeric.showBackground)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.numeric.showBackground = value)
            .build());
    // Tenths again, but the reset step 12 stores 1.2, making this the only scale slider in the
    // file that does not reset to 1.0.
    numeric.add(
        entryBuilder
            .startIntSlider(
                Component.translatable("config.health_indicator_next.numeric.scale"),
                Math.round(config.display.numeric.scale * 10),
                1,
                100)
            .setDefaultValue(12)
            .setSaveConsumer(value -> config.display.numeric.scale = value / 10f)
            .build());
    // Background scale in tenths, from 0.1 to 10.0, resetting to 1.0.
    numeric.add(
        entryBuilder
            .startIntSlider(
                Component.translatable(
                    "config.health_indicator_next.numeric.background_scale"),
                Math.round(config.display.numeric.backgroundScale * 10),
                1,
                100)
            .setDefaultValue(10)
            .setSaveConsumer(value -> config.display.numeric.backgroundScale = value / 10f)
            .build());
    numeric.add(buildNumericHealthSubCategory(entryBuilder, config).build());
    numeric.add(buildNumericArmorSubCategory(entryBuilder, config).build());
    return numeric;
  }

  /**
   * Numeric health rows: decimal display is off by default and the max-HP display is on.
   */
  public static SubCategoryBuilder buildNumericHealthSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder health =
        entryBuilder
            .startSubCategory(
                sectionTitle("config.health_indicator_next.section.health"))
            .setExpanded(true);
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.numeric.show_float_values"),
                config.display.numeric.showFloatValues)
            .setDefaultValue(false)
            .setSaveConsumer(value -> config.display.numeric.showFloatValues = value)
            .build());
    health.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.numeric.show_max_hp"),
                config.display.numeric.showMaxHp)
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.display.numeric.showMaxHp = value)
            .build());
    return health;
  }

  /**
   * Numeric armor rows on config.armor.numeric: show-when-empty resets to true and show-max resets
   * to false.
   */
  public static SubCategoryBuilder buildNumericArmorSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder armor =
        entryBuilder
            .startSubCategory(
                sectionTitle("config.health_indicator_next.section.armor"))
            .setExpanded(true);
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.numeric.show_when_empty"),
                config.armor.numeric.showWhenEmpty)
            .setDefaultValue(true)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.numeric.show_when_empty.tooltip"))
            .setSaveConsumer(value -> config.armor.numeric.showWhenEmpty = value)
            .build());
    armor.add(
        entryBuilder
            .startBooleanToggle(
                Component.translatable(
                    "config.health_indicator_next.armor.numeric.show_max"),
                config.armor.numeric.showMaxArmor)
            .setDefaultValue(false)
            .setTooltip(
                tooltip(
                    "config.health_indicator_next.armor.numeric.show_max.tooltip"))
            .setSaveConsumer(value -> config.armor.numeric.showMaxArmor = value)
            .build());
    return armor;
  }

  /**
   * Groups the health entity filters and the health display conditions in one open subcategory.
   * The two use different objects, config.filters.health and config.filters.healthDisplay, but the
   * same HEALTH kind for their keys.
   */
  public static SubCategoryBuilder buildHealthConfigSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder health =
        entryBuilder
            .startSubCategory(
                sectionTitle(
                    "config.health_indicator_next.section.health_config"))
            .setExpanded(true);
    // Entity category rows come first, followed by the display conditions.
    addEntityCategoryFilters(
        health, entryBuilder, config.filters.health, ConditionFilterKind.HEALTH);
    addDisplayConditionFilters(
        health, entryBuilder, config.filters.healthDisplay, ConditionFilterKind.HEALTH);
    return health;
  }

  /**
   * Armor counterpart of the health grouping, using config.filters.armor and
   * config.filters.armorDisplay with ARMOR keys.
   */
  public static SubCategoryBuilder buildArmorConfigSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder armor =
        entryBuilder
            .startSubCategory(
                sectionTitle(
                    "config.health_indicator_next.section.armor_config"))
            .setExpanded(true);
    addEntityCategoryFilters(
        armor, entryBuilder, config.filters.armor, ConditionFilterKind.ARMOR);
    addDisplayConditionFilters(
        armor, entryBuilder, config.filters.armorDisplay, ConditionFilterKind.ARMOR);
    return armor;
  }

  /**
   * Effects counterpart of the health grouping, using config.filters.effects and
   * config.filters.effectsDisplay with EFFECTS keys.
   */
  public static SubCategoryBuilder buildEffectsConfigSubCategory(
      ConfigEntryBuilder entryBuilder,
      HealthIndicatorConfig config) {
    SubCategoryBuilder effects =
        entryBuilder
            .startSubCategory(
                sectionTitle(
                    "config.health_indicator_next.section.effects_config"))
            .setExpanded(true);
    addEntityCategoryFilters(
        effects, entryBuilder, config.filters.effects, ConditionFilterKind.EFFECTS);
    addDisplayConditionFilters(
        effects,
        entryBuilder,
        config.filters.effectsDisplay,
        ConditionFilterKind.EFFECTS);
    return effects;
  }
}
