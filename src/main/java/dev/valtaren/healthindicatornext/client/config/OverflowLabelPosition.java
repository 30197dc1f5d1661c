/*
 * Placement choices for the hearts overflow label: above, left or right.
 */
package dev.valtaren.healthindicatornext.client.config;

public enum OverflowLabelPosition {
	ABOVE, LEFT, RIGHT
}
