/*
 * Holds numeric armor display options as two public flags; createDefault returns a fresh instance.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class ArmorNumericSettings {
    public boolean showMaxArmor = false;
    public boolean showWhenEmpty = true;

    public static ArmorNumericSettings createDefault() {
        return new ArmorNumericSettings();
    }
}
