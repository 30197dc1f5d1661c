/*
 * Holds two numeric-armor toggles that IndicatorSessionState.apply overwrites from config.
 */
package dev.valtaren.healthindicatornext.client.state;

public final class ArmorNumericSessionState {
	public boolean showMaxArmor = false;
	public boolean showWhenEmpty = true;
}
