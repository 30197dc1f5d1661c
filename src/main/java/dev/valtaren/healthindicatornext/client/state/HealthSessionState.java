/*
 * Holds the health indicator's type, size, offset and color with nested hearts, bar and numeric
 * options. Each world size is size times that style's scale, so size 0.5 with numeric scale 1.2
 * gives 0.6.
 */
package dev.valtaren.healthindicatornext.client.state;

import dev.valtaren.healthindicatornext.client.config.DisplaySettings;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;

public final class HealthSessionState {
	public boolean enabled = true;
	public IndicatorType indicatorType = IndicatorType.HEARTS;
	public float size = DisplaySettings.SIZE_WORLD_SCALE;
	public float offsetY = 0.0f;
	public int textColor = 0xFFFFFF;

	public final HeartsSessionState hearts = new HeartsSessionState();
	public final BarSessionState bar = new BarSessionState();
	public final NumericSessionState numeric = new NumericSessionState();

	public float heartWorldSize() {
		return size * hearts.scale;
	}

	public float numericWorldSize() {
		return size * numeric.scale;
	}

	public float barWorldSize() {
		return size * bar.scale;
	}
}
