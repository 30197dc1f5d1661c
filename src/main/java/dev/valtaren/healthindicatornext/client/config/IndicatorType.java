/*
 * The three ways an entity's health indicator can be drawn.
 */
package dev.valtaren.healthindicatornext.client.config;

public enum IndicatorType {
	HEARTS, BAR, NUMERIC
}
