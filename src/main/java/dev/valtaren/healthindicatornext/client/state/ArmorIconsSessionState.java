/*
 * Holds mutable armor-icon options with defaults; IndicatorSessionState.apply copies config values
 * in, treating a null overflow label flag as shown and a null position as LEFT.
 */
package dev.valtaren.healthindicatornext.client.state;

import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;

public final class ArmorIconsSessionState {
	public boolean showWhenEmpty = true;
	public boolean showEmptyIcons = false;
	public boolean capVisibleIcons = true;
	public int maxVisibleIcons = 10;
	public boolean showOverflowLabel = true;
	public OverflowLabelPosition overflowLabelPosition = OverflowLabelPosition.LEFT;
	public float overflowLabelScale = 0.8f;
}
