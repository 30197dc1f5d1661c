/*
 * Names the sixteen color settings the config can refer to, covering text, backgrounds, bar ends,
 * effects and LOW_HP_FLASH.
 */
package dev.valtaren.healthindicatornext.client.config;

public enum ConfigColorOption {
    HEALTH_TEXT,
    ARMOR_TEXT,
    ICONS_TEXT,
    ICONS_BACKGROUND,
    BAR_BACKGROUND,
    BAR_SEGMENTS,
    BAR_LOW_HP,
    BAR_HIGH_HP,
    ARMOR_BAR_LOW,
    ARMOR_BAR_HIGH,
    HEALTH_NUMERIC_BACKGROUND,
    EFFECT_POISON,
    EFFECT_WITHER,
    EFFECT_FROZEN,
    EFFECT_ABSORPTION,
    LOW_HP_FLASH
}
