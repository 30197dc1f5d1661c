/*
 * Holds mutable armor-bar options, defaulted here and overwritten by IndicatorSessionState.apply
 * from config.
 */
package dev.valtaren.healthindicatornext.client.state;

public final class ArmorBarSessionState {
	public boolean showWhenEmpty = true;
	public boolean showLabel = true;
	public boolean segmented = true;
	public int lowArmorColor = 0x555555;
	public int highArmorColor = 0xCCCCCC;
}
