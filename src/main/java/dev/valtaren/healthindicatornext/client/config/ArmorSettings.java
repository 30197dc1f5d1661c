/*
 * Groups armor display options: an on/off flag, the chosen style, a text color and one nested
 * settings object per style, each built through that style's createDefault.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class ArmorSettings {
    public boolean enabled = false;
    public ArmorIndicatorType indicatorType = ArmorIndicatorType.ICONS;

    // Legacy shared flag.
    @Deprecated
    public Boolean showWhenEmpty;

    public int textColor = 0xFFFFFF;

    // Per-style settings
    public ArmorIconsSettings icons = ArmorIconsSettings.createDefault();
    /**
     * Each nested object is created per instance, so two ArmorSettings objects never share one.
     */
    public ArmorBarSettings bar = ArmorBarSettings.createDefault();
    public ArmorNumericSettings numeric = ArmorNumericSettings.createDefault();

    public static ArmorSettings createDefault() {
        return new ArmorSettings();
    }
}
