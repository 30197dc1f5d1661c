/*
 * Holds status-effect toggles and their tint colors, copied field by field from config by
 * IndicatorSessionState.apply.
 */
package dev.valtaren.healthindicatornext.client.state;

public final class EffectSessionState {
	public boolean poisonTint = true;
	public boolean witherTint = true;
	public boolean regenerationBounce = true;
	public boolean hardcoreHearts = true;
	public boolean freezingTint = true;

	public int poisonColor = 0x4E9331;
	public int witherColor = 0x2B2B2B;
	public int frozenColor = 0x74C2E8;
	public int absorptionColor = 0xFFCC00;
}
