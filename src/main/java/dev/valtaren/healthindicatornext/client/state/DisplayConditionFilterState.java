package dev.valtaren.healthindicatornext.client.state;

/**
 * Conditions controlling when an indicator is shown for an entity.
 * Used independently per indicator category (health, armor, effects).
 */
public final class DisplayConditionFilterState {
	public boolean onlyWhenDamaged = false;
	public boolean onlyWhenLookingAt = false;
	public boolean onlyWhenAttacked = false;
	/**
	 * Turning this on in any category makes EntityCombatStateTracker scan nearby entities every
	 * tick.
	 */
	public boolean onlyWhenRecentlyDamaged = false;
}
