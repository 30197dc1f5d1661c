/*
 * Holds the entity filtering options: which groups of entities get an indicator, the only-when
 * conditions, range, two tick timings and two string blacklists, plus per-section category and
 * display-condition filters for health, armor and effects.
 */
package dev.valtaren.healthindicatornext.client.config;

import java.util.ArrayList;
import java.util.List;

public final class FilterSettings {
	public EntityCategoryFilters health;
	public EntityCategoryFilters armor;
	public EntityCategoryFilters effects;
	public DisplayConditionFilters healthDisplay;
	public DisplayConditionFilters armorDisplay;
	public DisplayConditionFilters effectsDisplay;
	public boolean showSelf = false;
	public boolean showPlayers = true;
	public boolean showHostile = true;
	public boolean showPassive = true;
	/**
	 * Boxed, so unlike the primitive flags around it this one stays null unless something sets it.
	 */
	public Boolean showMobs;
	public boolean onlyWhenDamaged = false;
	public boolean onlyWhenLookingAt = false;
	public boolean onlyWhenAttacked = false;
	public boolean onlyWhenRecentlyDamaged = false;
	public float maxDistance = 32.0f;
	public int lookingAtGraceTicks = 5;
	public int combatMemoryTicks = 100;
	/**
	 * Wrapping List.of in an ArrayList keeps the default list mutable, since List.of alone cannot
	 * be changed.
	 */
	public List<String> entityBlacklist = new ArrayList<>(List.of("minecraft:armor_stand"));
	public List<String> playerBlacklist = new ArrayList<>();

	/**
	 * The constructor leaves the six section filter fields null, and only this factory fills them,
	 * so callers should build instances here.
	 */
	public static FilterSettings createDefault() {
		FilterSettings filters = new FilterSettings();
		filters.health = EntityCategoryFilters.createHealthDefaults();
		filters.armor = EntityCategoryFilters.createArmorDefaults();
		filters.effects = EntityCategoryFilters.createEffectsDefaults();
		filters.healthDisplay = DisplayConditionFilters.createDefault();
		filters.armorDisplay = DisplayConditionFilters.createDefault();
		filters.effectsDisplay = DisplayConditionFilters.createDefault();
		return filters;
	}
}
