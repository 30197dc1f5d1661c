/*
 * Two styles for numeric display: icons or a fraction.
 */
package dev.valtaren.healthindicatornext.client.config;

public enum NumericDisplayStyle {
	ICONS, FRACTION
}
