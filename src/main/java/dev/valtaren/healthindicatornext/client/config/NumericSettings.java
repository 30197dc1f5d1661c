/*
 * Default options for the numeric indicator: style, decimals, max-HP text, scale and background.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class NumericSettings {
	public NumericDisplayStyle displayStyle = NumericDisplayStyle.ICONS;
	public boolean showFloatValues = false;
	public boolean showMaxHp = true;
	public boolean showBackground = true;
	public float scale = 1.2f;
	public float backgroundScale = 1.0f;
	public int backgroundColor = 0x000000;
	public float backgroundOpacity = 0.25f;

	/**
	 * The four deprecated effect colors are boxed and default to null, so an unset value can be
	 * told apart from any color.
	 */
	@Deprecated
	public Integer poisonColor;
	@Deprecated
	public Integer witherColor;
	@Deprecated
	public Integer frozenColor;
	@Deprecated
	public Integer absorptionColor;

	public static NumericSettings createDefault() {
		return new NumericSettings();
	}
}
