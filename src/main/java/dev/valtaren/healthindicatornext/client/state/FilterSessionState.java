/*
 * Groups per-indicator category filters and display conditions with shared distance, timing and
 * name-list settings; apply replaces both lists with fresh copies.
 */
package dev.valtaren.healthindicatornext.client.state;

import java.util.ArrayList;
import java.util.List;

public final class FilterSessionState {
	public final EntityCategoryFilterState health = new EntityCategoryFilterState();
	public final EntityCategoryFilterState armor = new EntityCategoryFilterState();
	public final EntityCategoryFilterState effects = new EntityCategoryFilterState();
	public final DisplayConditionFilterState healthDisplay = new DisplayConditionFilterState();
	public final DisplayConditionFilterState armorDisplay = new DisplayConditionFilterState();
	public final DisplayConditionFilterState effectsDisplay = new DisplayConditionFilterState();
	public float maxDistance = 32.0f;
	public int lookingAtGraceTicks = 5;
	/**
	 * Read through EntityCombatState.memoryTicks, which treats values below 1 as 1.
	 */
	public int combatMemoryTicks = 100;
	public List<String> entityBlacklist = new ArrayList<>();
	public List<String> playerBlacklist = new ArrayList<>();
}
