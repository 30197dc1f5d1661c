package dev.valtaren.healthindicatornext.client.state;

/**
 * Independently toggles per entity category (players, hostile, passive, self).
 * Used for each indicator type (health, armor, effects) separately.
 */
public final class EntityCategoryFilterState {
	public boolean showPlayers = true;
	/**
	 * Off by default, unlike the other categories, so the local player gets no indicator.
	 */
	public boolean showSelf = false;
	public boolean showHostile = true;
	public boolean showPassive = true;
}
