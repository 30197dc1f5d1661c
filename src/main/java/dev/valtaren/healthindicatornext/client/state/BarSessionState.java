/*
 * Holds the health bar's geometry, label, segment, background and low/high health colors;
 * HealthSessionState and ArmorSessionState both multiply their size by its scale.
 */
package dev.valtaren.healthindicatornext.client.state;

public final class BarSessionState {
	public float scale = 1.0f;
	public float width = 56.0f;
	public float height = 5.0f;
	public boolean showLabel = true;
	public boolean segmented = true;
	public boolean showBackground = true;
	public int frameColor = 0x000000;
	public float backgroundOpacity = 0.75f;
	public int segmentColor = 0x000000;
	public float segmentOpacity = 0.3764706f;

	public int lowHpColor = 0xFF0000;
	public int highHpColor = 0x55FF55;
}
