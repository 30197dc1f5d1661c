package dev.valtaren.healthindicatornext.client.config;

/**
 * Colors are 0xRRGGBB. A 0 in a saved file is treated as unset and replaced on load.
 */
public final class EffectSettings {
    public boolean poisonTint = true;
    public boolean witherTint = true;
    public boolean regenerationBounce = true;
    public boolean hardcoreHearts = true;
    public boolean freezingTint = true;

    /** Shared status colors for all indicator types. */
    public int poisonColor = 0x4E9331;
    public int witherColor = 0x2B2B2B;
    public int frozenColor = 0x74C2E8;
    public int absorptionColor = 0xFFCC00;

    /** Migrated to {@link #regenerationBounce}. Kept for JSON migration only. */
    public Boolean regenerationVibrate;
    /** Migrated to {@link HeartsSettings#separateAbsorption}. Kept for JSON migration only. */
    public Boolean separateAbsorption;

    public static EffectSettings createDefault() {
        return new EffectSettings();
    }
}
