/*
 * Four display-condition flags, all off by default; normalization creates separate instances for
 * health, armor and effects display.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class DisplayConditionFilters {
    public boolean onlyWhenDamaged = false;
    public boolean onlyWhenLookingAt = false;
    public boolean onlyWhenAttacked = false;
    public boolean onlyWhenRecentlyDamaged = false;

    public static DisplayConditionFilters createDefault() {
        return new DisplayConditionFilters();
    }
}
