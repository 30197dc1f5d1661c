/*
 * Lists the three ways an armor indicator can be drawn: icons, bar or number.
 */
package dev.valtaren.healthindicatornext.client.config;

public enum ArmorIndicatorType {
    ICONS,
    BAR,
    NUMERIC
}
