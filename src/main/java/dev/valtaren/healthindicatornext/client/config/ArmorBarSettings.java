/*
 * Holds armor bar options as public mutable fields; createDefault returns a new instance with the
 * initializers shown, so each call yields an independent object.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class ArmorBarSettings {
    public boolean showWhenEmpty = true;
    public boolean showLabel = true;
    public boolean segmented = true;
    public int lowArmorColor = 0x555555;
    public int highArmorColor = 0xCCCCCC;

    public static ArmorBarSettings createDefault() {
        return new ArmorBarSettings();
    }
}
