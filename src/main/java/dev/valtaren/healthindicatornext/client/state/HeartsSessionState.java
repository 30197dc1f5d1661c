/*
 * Holds heart-row layout, absorption, overflow and background options; its scale also sizes armor
 * icons through ArmorSessionState.iconWorldSize, and apply reads null overflow options as shown
 * and LEFT.
 */
package dev.valtaren.healthindicatornext.client.state;

import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;

public final class HeartsSessionState {
	public float scale = 1.0f;
	public float spacing = 8.0f;
	public boolean showAbsorption = true;
	public boolean separateAbsorption = true;
	public boolean showEmptyHearts = true;
	public boolean capVisibleHearts = false;
	public int maxVisibleHearts = 40;
	public boolean showOverflowLabel = true;
	public OverflowLabelPosition overflowLabelPosition = OverflowLabelPosition.LEFT;
	public float overflowLabelScale = 0.8f;
	public boolean showBackground = false;
	public int backgroundColor = 0x000000;
	public float backgroundOpacity = 0.25f;
	public int textColor = 0xFFFFFF;
}
