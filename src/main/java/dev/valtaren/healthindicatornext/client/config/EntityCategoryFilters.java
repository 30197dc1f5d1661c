/*
 * All three factories return new instances with the same defaults: players, hostile and passive
 * mobs shown, self hidden. Because each is separate, the health, armor and effects filters can be
 * changed independently.
 */
package dev.valtaren.healthindicatornext.client.config;

/** Per-category entity visibility for health, armor, and status effects. */
public final class EntityCategoryFilters {
    public boolean showPlayers = true;
    public boolean showSelf = false;
    public boolean showHostile = true;
    public boolean showPassive = true;

    public static EntityCategoryFilters createHealthDefaults() {
        return new EntityCategoryFilters();
    }

    public static EntityCategoryFilters createArmorDefaults() {
        return createHealthDefaults();
    }

    public static EntityCategoryFilters createEffectsDefaults() {
        return createHealthDefaults();
    }
}
