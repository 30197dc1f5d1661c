/*
 * Holds low-health flash and critical shake settings that IndicatorSessionState.apply copies from
 * the display section's lowHealth config.
 */
package dev.valtaren.healthindicatornext.client.state;

public final class LowHealthEffectSessionState {
	public boolean flashOnLowHp = true;
	public boolean flashForIcons = false;
	public float flashThreshold = 0.3f;
	public float criticalThreshold = 0.15f;
	public boolean shakeAtCritical = false;
	public float shakeIntensity = 1.0f;
	public float flashPadding = 1.0f;
	public float flashBlinkSpeed = 0.15f;
	public int flashColor = 0xFF0000;
}
