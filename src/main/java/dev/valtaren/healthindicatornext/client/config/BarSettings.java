/*
 * Holds health bar layout and color options as public mutable fields; the deprecated boxed fields
 * default to null, so createDefault leaves them unset while a loaded file may still fill them.
 */
package dev.valtaren.healthindicatornext.client.config;

public final class BarSettings {
    public float scale = 1.0F;
    public float width = 56.0F;
    public float height = 5.0F;
    public boolean showLabel = true;
    public boolean segmented = true;
    public boolean showBackground = true;
    public int frameColor = 0x000000;
    public float backgroundOpacity = 0.75F;
    public int segmentColor = 0x000000;
    public float segmentOpacity = 0.3764706F;
    public int lowHpColor = 0xFF0000;
    public int highHpColor = 0x55FF55;

    // Legacy compatibility fields.
    @Deprecated
    public Integer poisonColor;
    /**
     * These fields use boxed types so null can mark a missing value, which a primitive field could
     * not.
     */
    @Deprecated
    public Integer witherColor;
    @Deprecated
    public Integer frozenColor;
    @Deprecated
    public Integer absorptionColor;
    @Deprecated
    public Boolean criticalGlow;
    @Deprecated
    public Float criticalThreshold;
    @Deprecated
    public Float criticalGlowPadding;
    @Deprecated
    public Float criticalGlowBlinkSpeed;

    public static BarSettings createDefault() {
        return new BarSettings();
    }
}
