/*
 * Keeps one in-memory configuration for the client, read from a JSON file in the platform config
 * folder, upgraded from older field layouts, clamped into range and handed to
 * IndicatorSessionState. load() moves a legacy file into place, then parses the file or falls back
 * to defaults. If parsing fails, it backs up the unreadable file before normalizing and applying.
 * Changes reach disk either at once through save() or deferred: scheduleSave() sets a deadline,
 * tickDebouncedSave() must be polled to write once it passes, and flushPendingSave() writes right
 * away if a save is pending. normalize() runs before every apply and every write, so live and
 * saved values both pass its defaults and limits.
 */
package dev.valtaren.healthindicatornext.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import dev.architectury.platform.Platform;
import dev.valtaren.healthindicatornext.client.HealthIndicatorNextClient;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class ConfigPersistence {
    /**
     * Pretty printing writes indented JSON that stays readable when edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Platform.getConfigFolder().resolve("health_indicator_next.json");
    /**
     * Read only by migrateLegacyConfigIfNeeded, which moves it to CONFIG_FILE when no current file
     * exists yet.
     */
    private static final Path LEGACY_CONFIG_FILE = Platform.getConfigFolder().resolve("health_indicator_plus.json");
    /**
     * Each scheduleSave() pushes the deadline this far past the latest call, so a burst of edits
     * produces a single write.
     */
    private static final long SAVE_DEBOUNCE_MS = 2000L;
    /**
     * Tolerance for the float comparison in migrateLegacyDisplaySize.
     */
    private static final float LEGACY_WORLD_SIZE_EPSILON = 0.0001f;

    /**
     * Shared mutable state. load() may replace this object, so a reference taken from get() before
     * a reload still points at the old instance.
     */
    private static HealthIndicatorConfig config = HealthIndicatorConfig.createDefault();
    private static boolean savePending = false;
    /**
     * Wall-clock deadline in milliseconds; it only matters while savePending is true.
     */
    private static long saveScheduledAtMs = 0L;

    private ConfigPersistence() {
    }

    /**
     * Returns the live object, so edits made through it change memory right away. They reach disk
     * only through a save path, and reach IndicatorSessionState only through applyFromMemory, save
     * or load.
     */
    public static HealthIndicatorConfig get() {
        return config;
    }

    public static void load() {
        // Runs before the existence check so that a moved legacy file is then read as the current
        // config.
        migrateLegacyConfigIfNeeded();
        // With no file, defaults are written at once. save() normalizes them and applies them, but
        // the apply happens only if the write succeeds.
        if (!Files.exists(CONFIG_FILE)) {
            config = HealthIndicatorConfig.createDefault();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            // Gson returns null for an empty file, which falls back to defaults below.
            HealthIndicatorConfig loaded = GSON.fromJson(reader, HealthIndicatorConfig.class);
            config = loaded != null ? loaded : HealthIndicatorConfig.createDefault();
        } catch (IOException | JsonSyntaxException exception) {
            HealthIndicatorNextClient.LOGGER.error("Failed to load config, using defaults", exception);
            backupCorruptConfig();
            config = HealthIndicatorConfig.createDefault();
        }

        // Fills missing sections, runs the migrations and clamps values before anything is
        // applied.
        normalize(config);
        IndicatorSessionState.apply(config);
    }

    /**
     * For changes made through get(): re-checks and applies them without touching the file.
     */
    public static void applyFromMemory() {
        normalize(config);
        IndicatorSessionState.apply(config);
    }

    /**
     * Example: calls at t=0 and t=1500 ms give a deadline of 3500. A tick at 3000 does nothing; a
     * tick at 3500 or later saves.
     */
    public static void scheduleSave() {
        savePending = true;
        saveScheduledAtMs = System.currentTimeMillis() + SAVE_DEBOUNCE_MS;
    }

    /**
     * Must be polled. The flag is cleared before saving, so a failed save is only logged and is
     * not retried until scheduleSave() is called again.
     */
    public static void tickDebouncedSave() {
        if (!savePending || System.currentTimeMillis() < saveScheduledAtMs) {
            return;
        }
        savePending = false;
        save();
    }

    /**
     * Ignores the deadline and writes any pending change immediately. When nothing is pending it
     * does nothing.
     */
    public static void flushPendingSave() {
        if (!savePending) {
            return;
        }
        savePending = false;
        save();
    }

    /**
     * Acts only when the new file is absent and the legacy file exists, so an existing current
     * config is never replaced. If the move fails, the legacy file stays where it is and load()
     * goes on to create defaults.
     */
    private static void migrateLegacyConfigIfNeeded() {
        if (Files.exists(CONFIG_FILE) || !Files.exists(LEGACY_CONFIG_FILE)) {
            return;
        }

        try {
            // The config folder may not exist yet, and Files.move fails without its target
            // directory.
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.move(LEGACY_CONFIG_FILE, CONFIG_FILE);
            HealthIndicatorNextClient.LOGGER.info("Migrated config from {} to {}", LEGACY_CONFIG_FILE.getFileName(), CONFIG_FILE.getFileName());
        } catch (IOException exception) {
            HealthIndicatorNextClient.LOGGER.warn("Could not migrate legacy config file", exception);
        }
    }

    /**
     * Called after a failed parse. REPLACE_EXISTING means only the latest unreadable file is kept,
     * as health_indicator_next.json.bak next to the original.
     */
    private static void backupCorruptConfig() {
        if (!Files.exists(CONFIG_FILE)) {
            return;
        }
        try {
            Path backup = CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".bak");
            Files.move(CONFIG_FILE, backup, StandardCopyOption.REPLACE_EXISTING);
            HealthIndicatorNextClient.LOGGER.warn("Backed up corrupt config to {}", backup);
        } catch (IOException exception) {
            HealthIndicatorNextClient.LOGGER.warn("Could not back up corrupt config file", exception);
        }
    }

    /**
     * Normalizes first so that only clamped, migrated values are written. If directory creation or
     * the write fails, the error is logged and the method returns without applying.
     */
    public static void save() {
        normalize(config);
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
        } catch (IOException exception) {
            HealthIndicatorNextClient.LOGGER.error("Failed to create config directory", exception);
            return;
        }

        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            GSON.toJson(config, writer);
        } catch (IOException exception) {
            HealthIndicatorNextClient.LOGGER.error("Failed to save config", exception);
            return;
        }
        // Reached only after a successful write.
        IndicatorSessionState.apply(config);
    }

    /**
     * Order matters here. Null sections are filled first because the migrations below read and
     * write filters.health, display.hearts, display.bar and display.lowHealth. Clamping comes last
     * so that migrated values are also limited.
     */
    private static void normalize(HealthIndicatorConfig value) {
        if (value.display == null) {
            value.display = DisplaySettings.createDefault();
        }
        if (value.filters == null) {
            value.filters = FilterSettings.createDefault();
        }
        // Both filter migrations need filters to be non-null, which the check above guarantees.
        migrateFilterCategories(value.filters);
        migrateDisplayConditions(value.filters);
        if (value.effects == null) {
            value.effects = EffectSettings.createDefault();
        }
        if (value.armor == null) {
            value.armor = ArmorSettings.createDefault();
        }
        if (value.armor.icons == null) {
            value.armor.icons = ArmorIconsSettings.createDefault();
        }
        if (value.armor.bar == null) {
            value.armor.bar = ArmorBarSettings.createDefault();
        }
        if (value.armor.numeric == null) {
            value.armor.numeric = ArmorNumericSettings.createDefault();
        }
        if (value.display.hearts == null) {
            value.display.hearts = HeartsSettings.createDefault();
        }
        if (value.display.bar == null) {
            value.display.bar = BarSettings.createDefault();
        }
        if (value.display.numeric == null) {
            value.display.numeric = NumericSettings.createDefault();
        }
        if (value.display.lowHealth == null) {
            value.display.lowHealth = LowHealthEffectSettings.createDefault();
        }
        // Runs after every section exists and before the clamps, so values moved from old fields
        // are also brought into range.
        migrateLegacy(value);
        migrateLowHealthEffects(value);
        migrateSharedEffectColors(value);
        migrateArmorShowWhenEmpty(value);
        migrateCapVisibleHeartsDefault(value);

        if (value.enabled == null) {
            value.enabled = true;
        }
        if (value.display.indicatorType == null) {
            value.display.indicatorType = IndicatorType.HEARTS;
        }
        // Must come before the size clamp. A stored 0.025 is read as an old world-space size and
        // becomes 1.0, then the clamp keeps the result within 0.04 to 40.
        migrateLegacyDisplaySize(value.display);
        value.display.size = Math.clamp(value.display.size, 0.04f, 40.0f);
        value.display.offsetY = Math.clamp(value.display.offsetY, -10.0f, 10.0f);
        value.display.rowSpacing = Math.clamp(value.display.rowSpacing, 0.0f, 20.0f);
        // A stored 0 counts as unset and becomes white.
        if (value.display.textColor == 0) {
            value.display.textColor = 0xFFFFFF;
        }
        value.display.hearts.scale = Math.clamp(value.display.hearts.scale, 0.1f, 10.0f);
        value.display.hearts.spacing = Math.clamp(value.display.hearts.spacing, 1f, 20f);
        if (value.display.hearts.showEmptyHearts == null) {
            value.display.hearts.showEmptyHearts = true;
        }
        value.display.hearts.maxVisibleHearts = Math.clamp(value.display.hearts.maxVisibleHearts, 10, 200);
        if (value.display.hearts.showOverflowLabel == null) {
            value.display.hearts.showOverflowLabel = true;
        }
        if (value.display.hearts.overflowLabelPosition == null) {
            value.display.hearts.overflowLabelPosition = OverflowLabelPosition.LEFT;
        }
        // Non-positive values are reset to the 0.8 default first; otherwise the clamp would turn 0
        // into 0.1.
        if (value.display.hearts.overflowLabelScale <= 0f) {
            value.display.hearts.overflowLabelScale = 0.8f;
        }
        value.display.hearts.overflowLabelScale = Math.clamp(value.display.hearts.overflowLabelScale, 0.1f, 2.0f);
        value.display.bar.width = Math.clamp(value.display.bar.width, 16f, 160f);
        value.display.bar.height = Math.clamp(value.display.bar.height, 2f, 16f);
        value.display.bar.scale = Math.clamp(value.display.bar.scale, 0.1f, 10.0f);
        // The mask drops any alpha byte, for example 0xFF112233 becomes 0x112233.
        value.display.bar.frameColor &= 0xFFFFFF;
        value.display.bar.segmentColor &= 0xFFFFFF;
        value.display.bar.lowHpColor &= 0xFFFFFF;
        value.display.bar.highHpColor &= 0xFFFFFF;
        value.display.lowHealth.flashThreshold = Math.clamp(value.display.lowHealth.flashThreshold, 0.05f, 1.0f);
        value.display.lowHealth.criticalThreshold = Math.clamp(value.display.lowHealth.criticalThreshold, 0.05f, 1.0f);
        // As with the label scale, a non-positive value gets its default of 1.0 before the clamp.
        if (value.display.lowHealth.shakeIntensity <= 0f) {
            value.display.lowHealth.shakeIntensity = 1.0f;
        }
        value.display.lowHealth.shakeIntensity = Math.clamp(value.display.lowHealth.shakeIntensity, 0.1f, 2.0f);
        // Keeps the critical threshold at or below the flash threshold. Example: flash 0.3 and
        // critical 0.5 leave critical at 0.3.
        if (value.display.lowHealth.criticalThreshold > value.display.lowHealth.flashThreshold) {
            value.display.lowHealth.criticalThreshold = value.display.lowHealth.flashThreshold;
        }
        if (value.display.lowHealth.flashPadding <= 0f) {
            value.display.lowHealth.flashPadding = 1.0f;
        }
        value.display.lowHealth.flashPadding = Math.clamp(value.display.lowHealth.flashPadding, 0.01f, 8.0f);
        if (value.display.lowHealth.flashBlinkSpeed <= 0f) {
            value.display.lowHealth.flashBlinkSpeed = 0.15f;
        }
        value.display.lowHealth.flashBlinkSpeed = Math.clamp(value.display.lowHealth.flashBlinkSpeed, 0.01f, 1.0f);
        // A 0 color counts as unset and becomes red before the mask.
        if (value.display.lowHealth.flashColor == 0) {
            value.display.lowHealth.flashColor = 0xFF0000;
        }
        value.display.lowHealth.flashColor &= 0xFFFFFF;
        value.display.numeric.scale = Math.clamp(value.display.numeric.scale, 0.1f, 10.0f);
        value.display.numeric.backgroundScale = Math.clamp(value.display.numeric.backgroundScale, 0.1f, 10.0f);
        value.effects.poisonColor &= 0xFFFFFF;
        value.effects.witherColor &= 0xFFFFFF;
        value.effects.frozenColor &= 0xFFFFFF;
        value.effects.absorptionColor &= 0xFFFFFF;
        if (value.display.numeric.displayStyle == null) {
            value.display.numeric.displayStyle = NumericDisplayStyle.ICONS;
        }

        // Only a missing list gets the armor-stand default; an empty saved list stays empty.
        if (value.filters.entityBlacklist == null) {
            value.filters.entityBlacklist = new ArrayList<>(List.of("minecraft:armor_stand"));
        }
        if (value.filters.playerBlacklist == null) {
            value.filters.playerBlacklist = new ArrayList<>();
        }
        // Only a lower bound is enforced; large distances are kept as saved.
        value.filters.maxDistance = Math.max(1.0f, value.filters.maxDistance);
        value.filters.lookingAtGraceTicks = Math.clamp(value.filters.lookingAtGraceTicks, 0, 40);
        value.filters.combatMemoryTicks = Math.clamp(value.filters.combatMemoryTicks, 1, 200);
        value.display.offsetStep = Math.clamp(value.display.offsetStep, 0.01f, 1.0f);

        if (value.armor.indicatorType == null) {
            value.armor.indicatorType = ArmorIndicatorType.ICONS;
        }
        // The stored armor type is always overwritten to follow the display type: HEARTS gives
        // ICONS, BAR gives BAR, NUMERIC gives NUMERIC. The null default above only matters for
        // that single step.
        value.armor.indicatorType = switch (value.display.indicatorType) {
            case HEARTS -> ArmorIndicatorType.ICONS;
            case BAR -> ArmorIndicatorType.BAR;
            case NUMERIC -> ArmorIndicatorType.NUMERIC;
        };
        // A 0 color counts as unset, the same rule as display.textColor.
        if (value.armor.textColor == 0) {
            value.armor.textColor = 0xFFFFFF;
        }
        value.armor.icons.maxVisibleIcons = Math.clamp(value.armor.icons.maxVisibleIcons, 10, 200);
        if (value.armor.icons.showOverflowLabel == null) {
            value.armor.icons.showOverflowLabel = true;
        }
        if (value.armor.icons.overflowLabelPosition == null) {
            value.armor.icons.overflowLabelPosition = OverflowLabelPosition.LEFT;
        }
        // Same reset-then-clamp rule as the heart overflow label scale.
        if (value.armor.icons.overflowLabelScale <= 0f) {
            value.armor.icons.overflowLabelScale = 0.8f;
        }
        value.armor.icons.overflowLabelScale = Math.clamp(value.armor.icons.overflowLabelScale, 0.1f, 2.0f);

        // Opacity / color clamping
        value.display.hearts.backgroundColor &= 0xFFFFFF;
        // Opacities are fractions from 0 to 1.
        value.display.hearts.backgroundOpacity = Math.clamp(value.display.hearts.backgroundOpacity, 0.0f, 1.0f);
        if (value.display.hearts.textColor == 0) {
            value.display.hearts.textColor = 0xFFFFFF;
        }
        value.display.hearts.textColor &= 0xFFFFFF;
        value.armor.bar.lowArmorColor &= 0xFFFFFF;
        value.armor.bar.highArmorColor &= 0xFFFFFF;
        value.display.bar.backgroundOpacity = Math.clamp(value.display.bar.backgroundOpacity, 0.0f, 1.0f);
        value.display.bar.segmentOpacity = Math.clamp(value.display.bar.segmentOpacity, 0.0f, 1.0f);
        value.display.numeric.backgroundOpacity = Math.clamp(value.display.numeric.backgroundOpacity, 0.0f, 1.0f);
    }

    /**
     * Any size within 0.0001 of SIZE_WORLD_SCALE is treated as an old world-space value and
     * divided back. For example 0.025 / 0.025 gives 1.0, the slider default.
     */
    private static void migrateLegacyDisplaySize(DisplaySettings display) {
        if (Math.abs(display.size - DisplaySettings.SIZE_WORLD_SCALE) <= LEGACY_WORLD_SIZE_EPSILON) {
            display.size /= DisplaySettings.SIZE_WORLD_SCALE;
        }
    }

    /**
     * Each holder is created only when missing. healthDisplay is seeded from the old flat flags,
     * and armorDisplay copies healthDisplay, which is why health is filled first. effectsDisplay
     * gets plain defaults.
     */
    private static void migrateDisplayConditions(FilterSettings filters) {
        if (filters.healthDisplay == null) {
            filters.healthDisplay = DisplayConditionFilters.createDefault();
            filters.healthDisplay.onlyWhenDamaged = filters.onlyWhenDamaged;
            filters.healthDisplay.onlyWhenLookingAt = filters.onlyWhenLookingAt;
            filters.healthDisplay.onlyWhenAttacked = filters.onlyWhenAttacked;
            filters.healthDisplay.onlyWhenRecentlyDamaged = filters.onlyWhenRecentlyDamaged;
        }
        if (filters.armorDisplay == null) {
            filters.armorDisplay = DisplayConditionFilters.createDefault();
            filters.armorDisplay.onlyWhenDamaged = filters.healthDisplay.onlyWhenDamaged;
            filters.armorDisplay.onlyWhenLookingAt = filters.healthDisplay.onlyWhenLookingAt;
            filters.armorDisplay.onlyWhenAttacked = filters.healthDisplay.onlyWhenAttacked;
            filters.armorDisplay.onlyWhenRecentlyDamaged = filters.healthDisplay.onlyWhenRecentlyDamaged;
        }
        if (filters.effectsDisplay == null) {
            filters.effectsDisplay = DisplayConditionFilters.createDefault();
        }
    }

    /**
     * health is seeded from the old flat show flags, and a new armor filter copies health. An
     * armor filter that already exists goes through migrateSavedRestrictiveArmorDefaults on every
     * normalize. The effects filter takes plain defaults.
     */
    private static void migrateFilterCategories(FilterSettings filters) {
        if (filters.health == null) {
            filters.health = EntityCategoryFilters.createHealthDefaults();
            filters.health.showSelf = filters.showSelf;
            filters.health.showPlayers = filters.showPlayers;
            filters.health.showHostile = filters.showHostile;
            filters.health.showPassive = filters.showPassive;
        }
        if (filters.armor == null) {
            filters.armor = EntityCategoryFilters.createArmorDefaults();
            filters.armor.showPlayers = filters.health.showPlayers;
            filters.armor.showSelf = filters.health.showSelf;
            filters.armor.showHostile = filters.health.showHostile;
            filters.armor.showPassive = filters.health.showPassive;
        } else {
            migrateSavedRestrictiveArmorDefaults(filters);
        }
        if (filters.effects == null) {
            filters.effects = EntityCategoryFilters.createEffectsDefaults();
        }
    }

    /**
     * Widens a players-only armor filter to hostile and passive mobs when health shows both.
     */
    private static void migrateSavedRestrictiveArmorDefaults(FilterSettings filters) {
        // Example: an armor filter showing only players, with health showing hostile and passive
        // mobs, ends with armor hostile and passive set to true. This check runs on every
        // normalize, not just once.
        EntityCategoryFilters armor = filters.armor;
        EntityCategoryFilters health = filters.health;
        if (!armor.showHostile
            && !armor.showPassive
            && !armor.showSelf
            && armor.showPlayers
            && health.showHostile
            && health.showPassive) {
            armor.showHostile = true;
            armor.showPassive = true;
        }
    }

    /**
     * Each old field, when present, is copied to its new place and then set to null. Gson leaves
     * out null fields by default, so the old keys drop out of the next saved file. showMobs sets
     * both hostile and passive on the health filter.
     */
    private static void migrateLegacy(HealthIndicatorConfig value) {
        DisplaySettings display = value.display;
        FilterSettings filters = value.filters;
        EffectSettings effects = value.effects;
        if (filters.showMobs != null) {
            filters.health.showHostile = filters.showMobs;
            filters.health.showPassive = filters.showMobs;
            filters.showMobs = null;
        }
        if (effects.regenerationVibrate != null) {
            effects.regenerationBounce = effects.regenerationVibrate;
            effects.regenerationVibrate = null;
        }
        if (effects.separateAbsorption != null) {
            display.hearts.separateAbsorption = effects.separateAbsorption;
            effects.separateAbsorption = null;
        }
        if (display.barSegmented != null) {
            display.bar.segmented = display.barSegmented;
            display.barSegmented = null;
        }
        if (display.barShowLabel != null) {
            display.bar.showLabel = display.barShowLabel;
            display.barShowLabel = null;
        }
        display.barSegmented = null;
        display.barShowLabel = null;
    }

    /**
     * Older configs stored status tint colors per indicator type. Pick the first valid color
     * from effects, bar, then numeric as the shared color.
     */
    private static void migrateSharedEffectColors(HealthIndicatorConfig value) {
        // Example: effects.poisonColor 0 and bar.poisonColor 0x00FF00 give 0x00FF00. If all three
        // are 0 or null, the built-in default is used. Once set, the nonzero effects colors win on
        // every later run.
        EffectSettings effects = value.effects;
        BarSettings bar = value.display.bar;
        NumericSettings numeric = value.display.numeric;

        effects.poisonColor = firstNonZero(
            effects.poisonColor,
            bar.poisonColor,
            numeric.poisonColor,
            0x4E9331);
        effects.witherColor = firstNonZero(
            effects.witherColor,
            bar.witherColor,
            numeric.witherColor,
            0x2B2B2B);
        effects.frozenColor = firstNonZero(
            effects.frozenColor,
            bar.frozenColor,
            numeric.frozenColor,
            0x74C2E8);
        effects.absorptionColor = firstNonZero(
            effects.absorptionColor,
            bar.absorptionColor,
            numeric.absorptionColor,
            0xFFCC00);

        // Clearing the per-type copies stops them being read again and keeps them out of the saved
        // JSON.
        bar.poisonColor = null;
        bar.witherColor = null;
        bar.frozenColor = null;
        bar.absorptionColor = null;
        numeric.poisonColor = null;
        numeric.witherColor = null;
        numeric.frozenColor = null;
        numeric.absorptionColor = null;
    }

    /**
     * A true top-level showWhenEmpty is copied to the icons, bar and numeric settings and then
     * cleared. A false or null value leaves the per-type settings alone.
     */
    private static void migrateArmorShowWhenEmpty(HealthIndicatorConfig value) {
        if (value.armor.icons == null) {
            value.armor.icons = ArmorIconsSettings.createDefault();
        }
        if (value.armor.bar == null) {
            value.armor.bar = ArmorBarSettings.createDefault();
        }
        if (value.armor.numeric == null) {
            value.armor.numeric = ArmorNumericSettings.createDefault();
        }
        if (Boolean.TRUE.equals(value.armor.showWhenEmpty)) {
            value.armor.icons.showWhenEmpty = true;
            value.armor.bar.showWhenEmpty = true;
            value.armor.numeric.showWhenEmpty = true;
            value.armor.showWhenEmpty = null;
        }
    }

    /**
     * The masked values drop any alpha byte. The fallback is returned as it is. Example:
     * firstNonZero(0, null, 0x12ABCDEF, f) returns 0xABCDEF.
     */
    private static int firstNonZero(int primary, Integer secondary, Integer tertiary, int fallback) {
        if (primary != 0) {
            return primary & 0xFFFFFF;
        }
        if (secondary != null && secondary != 0) {
            return secondary & 0xFFFFFF;
        }
        if (tertiary != null && tertiary != 0) {
            return tertiary & 0xFFFFFF;
        }
        return fallback;
    }

    /**
     * A one-time step. The first run forces capVisibleHearts to true and sets the flag, which is
     * saved with the config. Later runs return early, so a user's later choice of false is kept.
     */
    private static void migrateCapVisibleHeartsDefault(HealthIndicatorConfig value) {
        if (Boolean.TRUE.equals(value.migratedCapVisibleHeartsDefault)) {
            return;
        }
        if (!value.display.hearts.capVisibleHearts) {
            value.display.hearts.capVisibleHearts = true;
        }
        value.migratedCapVisibleHeartsDefault = true;
    }

    /**
     * Moves the bar's old critical-glow fields into lowHealth and nulls them. This runs before the
     * clamps, so a moved bar threshold of 1.5, for example, is later limited to 1.0.
     */
    private static void migrateLowHealthEffects(HealthIndicatorConfig value) {
        BarSettings bar = value.display.bar;
        LowHealthEffectSettings lowHealth = value.display.lowHealth;
        if (bar.criticalGlow != null) {
            lowHealth.flashOnLowHp = bar.criticalGlow;
            bar.criticalGlow = null;
        }
        if (bar.criticalThreshold != null) {
            lowHealth.criticalThreshold = bar.criticalThreshold;
            bar.criticalThreshold = null;
        }
        if (bar.criticalGlowPadding != null) {
            lowHealth.flashPadding = bar.criticalGlowPadding;
            bar.criticalGlowPadding = null;
        }
        if (bar.criticalGlowBlinkSpeed != null) {
            lowHealth.flashBlinkSpeed = bar.criticalGlowBlinkSpeed;
            bar.criticalGlowBlinkSpeed = null;
        }
    }
}
