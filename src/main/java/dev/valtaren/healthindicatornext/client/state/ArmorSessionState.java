/*
 * Holds armor indicator settings with nested icon, bar and numeric options; its world sizes reuse
 * the health sub-state scales instead of scales of their own.
 */
package dev.valtaren.healthindicatornext.client.state;

import dev.valtaren.healthindicatornext.client.config.ArmorIndicatorType;
import dev.valtaren.healthindicatornext.client.config.DisplaySettings;

public final class ArmorSessionState {
	public boolean enabled = false;
	public ArmorIndicatorType indicatorType = ArmorIndicatorType.ICONS;
	public float size = DisplaySettings.SIZE_WORLD_SCALE;
	public int textColor = 0xFFFFFF;

	public final ArmorIconsSessionState icons = new ArmorIconsSessionState();
	public final ArmorBarSessionState bar = new ArmorBarSessionState();
	public final ArmorNumericSessionState numeric = new ArmorNumericSessionState();

	public float iconWorldSize() {
		// For example, size 0.5 and a hearts scale of 1.2 give icons a world size of 0.6.
		return size * IndicatorSessionState.health.hearts.scale;
	}

	public float barWorldSize() {
		return size * IndicatorSessionState.health.bar.scale;
	}

	public float numericWorldSize() {
		return size * IndicatorSessionState.health.numeric.scale;
	}
}
