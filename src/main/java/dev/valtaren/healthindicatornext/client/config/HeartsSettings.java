/*
 * Default options for the hearts indicator: size, spacing, absorption handling, a cap on visible
 * hearts with an overflow label, and an optional background.
 */
package dev.valtaren.healthindicatornext.client.config;

import com.google.gson.annotations.SerializedName;

public final class HeartsSettings {
	public float scale = 1.0f;
	public float spacing = 8.0f;
	public boolean showAbsorption = true;
	public boolean separateAbsorption = true;
	public Boolean showEmptyHearts = true;
	public boolean capVisibleHearts = true;
	public int maxVisibleHearts = 40;
	/**
	 * Gson reads either the value key or the alternate key into this field and writes only the
	 * value name; the same holds for the two annotated fields below.
	 */
	@SerializedName(value = "showOverflowLabel", alternate = {"showHiddenRowsLabel"})
	public Boolean showOverflowLabel = true;
	@SerializedName(value = "overflowLabelPosition", alternate = {"hiddenRowsLabelPosition"})
	public OverflowLabelPosition overflowLabelPosition = OverflowLabelPosition.LEFT;
	@SerializedName(value = "overflowLabelScale", alternate = {"hiddenRowsLabelScale"})
	public float overflowLabelScale = 0.8f;
	public boolean showBackground = false;
	/**
	 * Colors are plain hex values with no alpha byte; transparency comes from the separate opacity
	 * field.
	 */
	public int backgroundColor = 0x000000;
	public float backgroundOpacity = 0.25f;
	public int textColor = 0xFFFFFF;

	public static HeartsSettings createDefault() {
		return new HeartsSettings();
	}
}
