/*
 * Holds numeric health display options; its scale multiplies both health and armor numeric world
 * sizes, and a null configured style becomes ICONS.
 */
package dev.valtaren.healthindicatornext.client.state;

import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;

public final class NumericSessionState {
	public NumericDisplayStyle displayStyle = NumericDisplayStyle.ICONS;
	public boolean showFloatValues = false;
	public boolean showMaxHp = true;
	public boolean showBackground = true;
	public float scale = 1.2f;
	public float backgroundScale = 1.0f;
	public int backgroundColor = 0x000000;
	public float backgroundOpacity = 0.25f;
}
