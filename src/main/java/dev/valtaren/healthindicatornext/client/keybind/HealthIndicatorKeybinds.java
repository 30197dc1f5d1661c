/*
 * Registers seven key mappings under one custom controls category and, on each client tick, drains
 * their queued presses to edit the shared config from ConfigPersistence. Every config-changing
 * handler edits the in-memory config, then calls applyFromMemory and scheduleSave, in that order.
 * register must run before tick, because tick dereferences the static mapping fields, and those
 * stay null until registration. applyKeybindChanges is the step to run after bindings change: it
 * rebuilds the key lookup and persists the game options.
 */
package dev.valtaren.healthindicatornext.client.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.valtaren.healthindicatornext.client.config.ConfigPersistence;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfigScreen;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class HealthIndicatorKeybinds {
	/**
	 * Created once when the class initializes, so every mapping made by registerKey shares this
	 * one category.
	 */
	private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
			Identifier.fromNamespaceAndPath("health_indicator_next", "controls")
	);

	private static KeyMapping toggleHealth;
	private static KeyMapping toggleArmor;
	private static KeyMapping toggleNametags;
	private static KeyMapping increaseOffset;
	private static KeyMapping decreaseOffset;
	private static KeyMapping openConfig;
	private static KeyMapping cycleIndicatorMode;

	private HealthIndicatorKeybinds() {
	}

	/**
	 * Must be called before tick, or tick throws a NullPointerException on the still-null fields.
	 * The nametag toggle and the mode cycle start unbound, so the player has to assign them.
	 */
	public static void register() {
		toggleHealth = registerKey("toggle_health", GLFW.GLFW_KEY_H);
		toggleArmor = registerKey("toggle_armor", GLFW.GLFW_KEY_J);
		toggleNametags = registerKey("toggle_nametags", InputConstants.UNKNOWN.getValue());
		increaseOffset = registerKey("increase_offset", GLFW.GLFW_KEY_PAGE_UP);
		decreaseOffset = registerKey("decrease_offset", GLFW.GLFW_KEY_PAGE_DOWN);
		openConfig = registerKey("open_config", GLFW.GLFW_KEY_I);
		cycleIndicatorMode = registerKey("cycle_indicator_mode", InputConstants.UNKNOWN.getValue());
	}

	public static KeyMapping toggleHealth() {
		return toggleHealth;
	}

	public static KeyMapping toggleArmor() {
		return toggleArmor;
	}

	public static KeyMapping toggleNametags() {
		return toggleNametags;
	}

	public static KeyMapping increaseOffset() {
		return increaseOffset;
	}

	public static KeyMapping decreaseOffset() {
		return decreaseOffset;
	}

	public static KeyMapping openConfig() {
		return openConfig;
	}

	public static KeyMapping cycleIndicatorMode() {
		return cycleIndicatorMode;
	}

	/**
	 * resetMapping rebuilds the lookup from physical key to mapping so edited bindings take
	 * effect. Options are saved only when they already exist, since they can still be null early
	 * in client startup.
	 */
	public static void applyKeybindChanges() {
		KeyMapping.resetMapping();

		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.options != null) {
			minecraft.options.save();
		}
	}

	public static void tick(Minecraft client) {
		// Each loop drains every press queued since the last tick. Two presses of a toggle in one
		// tick therefore flip the flag twice and leave it unchanged.
		while (toggleHealth.consumeClick()) {
			var config = ConfigPersistence.get();
			config.display.enabled = !config.display.enabled;
			// Applying before scheduling the save makes the change visible at once, while writing
			// to disk is left to ConfigPersistence.
			ConfigPersistence.applyFromMemory();
			ConfigPersistence.scheduleSave();
		}

		while (toggleArmor.consumeClick()) {
			var config = ConfigPersistence.get();
			config.armor.enabled = !config.armor.enabled;
			ConfigPersistence.applyFromMemory();
			ConfigPersistence.scheduleSave();
		}

		while (toggleNametags.consumeClick()) {
			var config = ConfigPersistence.get();
			config.display.hideNametags = !config.display.hideNametags;
			ConfigPersistence.applyFromMemory();
			ConfigPersistence.scheduleSave();
		}

		while (increaseOffset.consumeClick()) {
			adjustOffset(1);
		}

		while (decreaseOffset.consumeClick()) {
			adjustOffset(-1);
		}

		while (openConfig.consumeClick()) {
			// The config screen opens only when no other screen is showing. Presses made while a
			// menu is open are still consumed and then dropped.
			if (client.gui.screen() == null) {
				client.setScreenAndShow(HealthIndicatorConfigScreen.create(null));
			}
		}

		while (cycleIndicatorMode.consumeClick()) {
			advanceIndicatorMode();
		}
	}

	/**
	 * A null mode is treated as HEARTS before advancing. The modulo wraps the last enum constant
	 * back to the first, so repeated presses cycle through every IndicatorType.
	 */
	private static void advanceIndicatorMode() {
		var config = ConfigPersistence.get();
		IndicatorType[] modes = IndicatorType.values();
		IndicatorType current = config.display.indicatorType != null
				? config.display.indicatorType
				: IndicatorType.HEARTS;
		config.display.indicatorType = modes[(current.ordinal() + 1) % modes.length];
		ConfigPersistence.applyFromMemory();
		ConfigPersistence.scheduleSave();
	}

	/**
	 * direction is +1 from the increase key and -1 from the decrease key.
	 */
	private static void adjustOffset(int direction) {
		var config = ConfigPersistence.get();
		config.display.offsetY = stepVerticalOffset(config.display.offsetY, config.display.offsetStep, direction);
		ConfigPersistence.applyFromMemory();
		ConfigPersistence.scheduleSave();
	}

	// Snaps the offset to the step grid, moves one step and keeps it within [-10, 10].
	private static float stepVerticalOffset(float current, float step, int direction) {
		// The 0.01 floor keeps a zero or negative step from dividing by zero. Example: current
		// 0.37, step 0.25 gives 1.48, which rounds to 1 step; one step up makes 2, so the result
		// is 0.5.
		step = Math.max(step, 0.01F);
		int steps = Math.round(current / step);
		steps += direction;
		double next = (double) steps * step;
		return (float) Math.clamp(next, -10.0D, 10.0D);
	}

	/**
	 * The translation key is the mod prefix plus name. KEYSYM makes keyCode a keyboard key code
	 * rather than a scancode or mouse button.
	 */
	private static KeyMapping registerKey(String name, int keyCode) {
		KeyMapping mapping = new KeyMapping(
				"key.health_indicator_next." + name,
				InputConstants.Type.KEYSYM,
				keyCode,
				CATEGORY
		);
		KeyMappingRegistry.register(mapping);
		return mapping;
	}
}
