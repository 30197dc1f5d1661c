/*
 * Keeps one live copy of every indicator setting in static fields, which other classes such as
 * EntityCombatState and ArmorSessionState read directly. apply copies a loaded
 * HealthIndicatorConfig into these objects field by field, replacing values in place so the final
 * nested instances stay shared. Along the way it substitutes defaults for nullable config values,
 * though the null rules differ by field. Values are copied without range checks.
 */
package dev.valtaren.healthindicatornext.client.state;

import dev.valtaren.healthindicatornext.client.config.ArmorIndicatorType;
import dev.valtaren.healthindicatornext.client.config.DisplayConditionFilters;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;
import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;

import java.util.ArrayList;

/**
 * Runtime/session indicator state kept in memory without touching disk.
 */
public final class IndicatorSessionState {
	/**
	 * Mutable statics are reassigned by apply; the final ones below are updated in place.
	 */
	public static boolean modEnabled = true;
	public static boolean hideNametags = false;
	public static float offsetStep = 0.2f;
	public static float rowSpacing = 1.0f;
	/**
	 * Final, so apply mutates these instances rather than swapping them, and references held
	 * elsewhere stay current.
	 */
	public static final HealthSessionState health = new HealthSessionState();
	public static final ArmorSessionState armor = new ArmorSessionState();
	public static final FilterSessionState filters = new FilterSessionState();
	public static final EffectSessionState effects = new EffectSessionState();
	public static final LowHealthEffectSessionState lowHealth = new LowHealthEffectSessionState();

	private IndicatorSessionState() {
	}

	public static void apply(HealthIndicatorConfig config) {
		// enabled is a Boolean object; a null value turns the mod off rather than on.
		modEnabled = config.enabled != null && config.enabled;
		hideNametags = config.display.hideNametags;
		offsetStep = config.display.offsetStep;
		rowSpacing = config.display.rowSpacing;

		health.enabled = config.display.enabled;
		// A null type falls back to HEARTS, the same as the field default.
		health.indicatorType = config.display.indicatorType != null ? config.display.indicatorType : IndicatorType.HEARTS;
		// Health and armor both take their size from the display section's worldSize, so one
		// setting sizes both.
		health.size = config.display.worldSize();
		health.offsetY = config.display.offsetY;
		health.textColor = config.display.textColor;
		health.hearts.scale = config.display.hearts.scale;
		health.hearts.spacing = config.display.hearts.spacing;
		health.hearts.showAbsorption = config.display.hearts.showAbsorption;
		health.hearts.separateAbsorption = config.display.hearts.separateAbsorption;
		// Here null means shown: only an explicit false hides empty hearts, the opposite of the
		// enabled flag above.
		health.hearts.showEmptyHearts = config.display.hearts.showEmptyHearts == null || config.display.hearts.showEmptyHearts;
		health.hearts.capVisibleHearts = config.display.hearts.capVisibleHearts;
		health.hearts.maxVisibleHearts = config.display.hearts.maxVisibleHearts;
		health.hearts.showOverflowLabel = config.display.hearts.showOverflowLabel == null || config.display.hearts.showOverflowLabel;
		health.hearts.overflowLabelPosition = config.display.hearts.overflowLabelPosition != null
				? config.display.hearts.overflowLabelPosition
				: OverflowLabelPosition.LEFT;
		health.hearts.overflowLabelScale = config.display.hearts.overflowLabelScale;
		health.hearts.showBackground = config.display.hearts.showBackground;
		health.hearts.backgroundColor = config.display.hearts.backgroundColor;
		health.hearts.backgroundOpacity = config.display.hearts.backgroundOpacity;
		health.hearts.textColor = config.display.hearts.textColor;
		health.bar.width = config.display.bar.width;
		health.bar.height = config.display.bar.height;
		health.bar.scale = config.display.bar.scale;
		health.bar.showLabel = config.display.bar.showLabel;
		health.bar.segmented = config.display.bar.segmented;
		health.bar.showBackground = config.display.bar.showBackground;
		health.bar.frameColor = config.display.bar.frameColor;
		health.bar.backgroundOpacity = config.display.bar.backgroundOpacity;
		health.bar.segmentColor = config.display.bar.segmentColor;
		health.bar.segmentOpacity = config.display.bar.segmentOpacity;
		health.bar.lowHpColor = config.display.bar.lowHpColor;
		health.bar.highHpColor = config.display.bar.highHpColor;
		// Low-health flash settings come from the display section, not from a section of their
		// own.
		lowHealth.flashOnLowHp = config.display.lowHealth.flashOnLowHp;
		lowHealth.flashForIcons = config.display.lowHealth.flashForIcons;
		lowHealth.flashThreshold = config.display.lowHealth.flashThreshold;
		lowHealth.criticalThreshold = config.display.lowHealth.criticalThreshold;
		lowHealth.shakeAtCritical = config.display.lowHealth.shakeAtCritical;
		lowHealth.shakeIntensity = config.display.lowHealth.shakeIntensity;
		lowHealth.flashPadding = config.display.lowHealth.flashPadding;
		lowHealth.flashBlinkSpeed = config.display.lowHealth.flashBlinkSpeed;
		lowHealth.flashColor = config.display.lowHealth.flashColor;
		// A null style falls back to ICONS.
		health.numeric.displayStyle = config.display.numeric.displayStyle != null
				? config.display.numeric.displayStyle
				: NumericDisplayStyle.ICONS;
		health.numeric.showFloatValues = config.display.numeric.showFloatValues;
		health.numeric.showMaxHp = config.display.numeric.showMaxHp;
		health.numeric.showBackground = config.display.numeric.showBackground;
		health.numeric.scale = config.display.numeric.scale;
		health.numeric.backgroundScale = config.display.numeric.backgroundScale;
		health.numeric.backgroundColor = config.display.numeric.backgroundColor;
		health.numeric.backgroundOpacity = config.display.numeric.backgroundOpacity;

		armor.enabled = config.armor.enabled;
		armor.indicatorType = config.armor.indicatorType != null ? config.armor.indicatorType : ArmorIndicatorType.ICONS;
		armor.size = config.display.worldSize();
		armor.textColor = config.armor.textColor;
		armor.icons.showWhenEmpty = config.armor.icons.showWhenEmpty;
		armor.icons.showEmptyIcons = config.armor.icons.showEmptyIcons;
		armor.icons.capVisibleIcons = config.armor.icons.capVisibleIcons;
		armor.icons.maxVisibleIcons = config.armor.icons.maxVisibleIcons;
		// Same rule as for hearts: a null flag shows the overflow label.
		armor.icons.showOverflowLabel = config.armor.icons.showOverflowLabel == null || config.armor.icons.showOverflowLabel;
		armor.icons.overflowLabelPosition = config.armor.icons.overflowLabelPosition != null
				? config.armor.icons.overflowLabelPosition
				: OverflowLabelPosition.LEFT;
		armor.icons.overflowLabelScale = config.armor.icons.overflowLabelScale;
		armor.bar.showWhenEmpty = config.armor.bar.showWhenEmpty;
		armor.bar.showLabel = config.armor.bar.showLabel;
		armor.bar.segmented = config.armor.bar.segmented;
		armor.bar.lowArmorColor = config.armor.bar.lowArmorColor;
		armor.bar.highArmorColor = config.armor.bar.highArmorColor;
		armor.numeric.showMaxArmor = config.armor.numeric.showMaxArmor;
		armor.numeric.showWhenEmpty = config.armor.numeric.showWhenEmpty;
		filters.health.showSelf = config.filters.health.showSelf;
		filters.health.showPlayers = config.filters.health.showPlayers;
		filters.health.showHostile = config.filters.health.showHostile;
		filters.health.showPassive = config.filters.health.showPassive;
		// The armor and effects category filters may be null in config; then the current session
		// values stay as they are, whereas display conditions are reset to false.
		if (config.filters.armor != null) {
			filters.armor.showSelf = config.filters.armor.showSelf;
			filters.armor.showPlayers = config.filters.armor.showPlayers;
			filters.armor.showHostile = config.filters.armor.showHostile;
			filters.armor.showPassive = config.filters.armor.showPassive;
		}
		if (config.filters.effects != null) {
			filters.effects.showSelf = config.filters.effects.showSelf;
			filters.effects.showPlayers = config.filters.effects.showPlayers;
			filters.effects.showHostile = config.filters.effects.showHostile;
			filters.effects.showPassive = config.filters.effects.showPassive;
		}
		// No range check here; maxDistance sizes the tracker's search box and combatMemoryTicks is
		// clamped only when read.
		filters.maxDistance = config.filters.maxDistance;
		filters.lookingAtGraceTicks = config.filters.lookingAtGraceTicks;
		filters.combatMemoryTicks = config.filters.combatMemoryTicks;
		// Each category's conditions go through applyDisplayConditions, which handles a missing
		// section.
		applyDisplayConditions(filters.healthDisplay, config.filters.healthDisplay);
		applyDisplayConditions(filters.armorDisplay, config.filters.armorDisplay);
		applyDisplayConditions(filters.effectsDisplay, config.filters.effectsDisplay);
		// Copies the list so later edits to the config's list leave the session list unchanged;
		// null becomes an empty list, so readers never see null.
		filters.entityBlacklist = config.filters.entityBlacklist != null
				? new ArrayList<>(config.filters.entityBlacklist) : new ArrayList<>();
		filters.playerBlacklist = config.filters.playerBlacklist != null
				? new ArrayList<>(config.filters.playerBlacklist) : new ArrayList<>();
		// Effect toggles and colors are copied without checks.
		effects.poisonTint = config.effects.poisonTint;
		effects.witherTint = config.effects.witherTint;
		effects.regenerationBounce = config.effects.regenerationBounce;
		effects.hardcoreHearts = config.effects.hardcoreHearts;
		effects.freezingTint = config.effects.freezingTint;
		effects.poisonColor = config.effects.poisonColor;
		effects.witherColor = config.effects.witherColor;
		effects.frozenColor = config.effects.frozenColor;
		effects.absorptionColor = config.effects.absorptionColor;
	}

	/**
	 * A null section sets all four flags to false instead of keeping earlier values.
	 */
	private static void applyDisplayConditions(DisplayConditionFilterState target, DisplayConditionFilters source) {
		if (source == null) {
			target.onlyWhenDamaged = false;
			target.onlyWhenLookingAt = false;
			target.onlyWhenAttacked = false;
			target.onlyWhenRecentlyDamaged = false;
			return;
		}
		target.onlyWhenDamaged = source.onlyWhenDamaged;
		target.onlyWhenLookingAt = source.onlyWhenLookingAt;
		target.onlyWhenAttacked = source.onlyWhenAttacked;
		target.onlyWhenRecentlyDamaged = source.onlyWhenRecentlyDamaged;
	}
}
