/*
 * Root of the configuration tree; each section field is filled from its own default factory at
 * construction, so createDefault just returns a new instance.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class HealthIndicatorConfig {
	public Boolean enabled = true;
	public DisplaySettings display = DisplaySettings.createDefault();
	public FilterSettings filters = FilterSettings.createDefault();
	public EffectSettings effects = EffectSettings.createDefault();
	public ArmorSettings armor = ArmorSettings.createDefault();
	public Boolean migratedCapVisibleHeartsDefault;

	public static HealthIndicatorConfig createDefault() {
		return new HealthIndicatorConfig();
	}
}
