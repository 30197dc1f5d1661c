package dev.valtaren.healthindicatornext.client.config;

/**
 * Size is stored in slider units, not world units; worldSize() converts.
 */
public final class DisplaySettings {
    /** Multiplier from the configured size to the world-space render scale. */
    public static final float SIZE_WORLD_SCALE = 0.025f;

    /** Default slider value; effective world-space scale is size × {@link #SIZE_WORLD_SCALE}. */
    public static final float SIZE_UI_DEFAULT = 1.0f;

    public boolean enabled = true;
    public IndicatorType indicatorType = IndicatorType.HEARTS;
    public float size = SIZE_UI_DEFAULT;
    public float offsetY = 0.0f;
    public float rowSpacing = 1.0f;
    /** Step size for offset adjustments (smaller = finer steps). */
    public float offsetStep = 0.2f;
    /** Health text color (RGB). */
    public int textColor = 0xFFFFFF;
    /** Hide vanilla name tags while an indicator is shown. */
    public boolean hideNametags = false;
    public LowHealthEffectSettings lowHealth = LowHealthEffectSettings.createDefault();
    public HeartsSettings hearts = HeartsSettings.createDefault();
    public BarSettings bar = BarSettings.createDefault();
    public NumericSettings numeric = NumericSettings.createDefault();

    /** Moved to {@link #bar}. Kept for JSON migration only. */
    public Boolean barSegmented;
    /** Moved to {@link #bar}. Kept for JSON migration only. */
    public Boolean barShowLabel;

    public static DisplaySettings createDefault() {
        return new DisplaySettings();
    }

    /** Effective world-space scale from {@link #size}. */
    public float worldSize() {
        // For example, size 1.0 gives 0.025 and size 40 gives 1.0. Configs that stored 0.025
        // directly are converted on load.
        return size * SIZE_WORLD_SCALE;
    }
}
