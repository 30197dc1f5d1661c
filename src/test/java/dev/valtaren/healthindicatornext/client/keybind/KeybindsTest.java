/*
 * Drives key bindings through Minecraft.pressKey followed by a tick and checks the effect both on
 * the next render and in the saved config file. Changes apply in memory at once, while the file is
 * rewritten only after about two seconds have passed and a later tick runs, or when the game
 * stops. One test binds two keys that start unbound and restores their defaults afterwards, since
 * KeyMapping state outlives a single test.
 */
package dev.valtaren.healthindicatornext.client.keybind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import dev.valtaren.healthindicatornext.StandInGame;
import dev.valtaren.healthindicatornext.client.config.ConfigPersistence;
import dev.valtaren.healthindicatornext.client.config.IndicatorType;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeybindsTest {
	/**
	 * One Minecraft instance is shared by the helpers and all tests in this class.
	 */
	private final Minecraft minecraft = StandInGame.minecraft();

	/**
	 * Each press is followed by one tick; the checks after a press rely on that tick to see its
	 * effect.
	 */
	private void press(int key) {
		minecraft.pressKey(key);
		minecraft.tick();
	}

	/**
	 * Parses the config file on disk and returns its display section, so checks see what was saved
	 * rather than the in-memory config.
	 */
	private static JsonObject savedDisplay() throws Exception {
		return JsonParser.parseString(Files.readString(StandInGame.CONFIG_FILE)).getAsJsonObject().getAsJsonObject("display");
	}

	/**
	 * Y of the first vertex of the first recorded quad; it throws if nothing was drawn, so the
	 * entity must have an indicator when this is called.
	 */
	private static float top(Zombie zombie) {
		return StandInGame.render(zombie).quads().getFirst().positions().getFirst().y();
	}

	@Test
	void keysApplyOnTheNextFrameAndAreSavedTwoSecondsLater() throws Exception {
		StandInGame.freshLevel();
		Zombie zombie = StandInGame.spawn(new Zombie(minecraft.level), 3, 0);

		press(GLFW.GLFW_KEY_H);
		assertTrue(StandInGame.sprites(zombie).isEmpty());
		assertTrue(savedDisplay().get("enabled").getAsBoolean(), "file still holds the old value right after the press");
		// Sleeping past two seconds alone isn't enough: the following tick is what writes the
		// pending change to the file.
		Thread.sleep(2100);
		minecraft.tick();
		assertFalse(savedDisplay().get("enabled").getAsBoolean());

		press(GLFW.GLFW_KEY_H);
		// J turns the armor row on; the zombie wears nothing, so the row shows a single empty
		// armor icon.
		press(GLFW.GLFW_KEY_J);
		assertEquals(1, StandInGame.count(StandInGame.sprites(zombie), "hud/armor_empty"));
		float before = top(zombie);
		press(GLFW.GLFW_KEY_PAGE_UP);
		assertTrue(top(zombie) > before);
		press(GLFW.GLFW_KEY_PAGE_DOWN);
		// Raising and then lowering by one step each must return the indicator to the same height.
		assertEquals(before, top(zombie), 1.0E-6F);
	}

	@Test
	void offsetSnapsToTheStepStaysWithinTenAndPendingSaveIsWrittenOnStop() throws Exception {
		StandInGame.freshLevel();
		StandInGame.settings(config -> config.display.offsetY = 0.35F);
		// The start value lies between steps, so this checks snapping together with the raise.
		press(GLFW.GLFW_KEY_PAGE_UP);
		assertEquals(0.6F, ConfigPersistence.get().display.offsetY, 1.0E-6F);

		// From 9.9 the first press would pass 10 and is clamped; the second press stays at the
		// bound. The same holds at -10 going down.
		StandInGame.settings(config -> config.display.offsetY = 9.9F);
		press(GLFW.GLFW_KEY_PAGE_UP);
		press(GLFW.GLFW_KEY_PAGE_UP);
		assertEquals(10.0F, ConfigPersistence.get().display.offsetY);
		StandInGame.settings(config -> config.display.offsetY = -9.9F);
		press(GLFW.GLFW_KEY_PAGE_DOWN);
		assertEquals(-10.0F, ConfigPersistence.get().display.offsetY);

		// The presses happened within two seconds, so the file still holds the fresh level's 0.0
		// until stop writes the pending save.
		assertEquals(0.0F, savedDisplay().get("offsetY").getAsFloat(), "not saved before two seconds");
		minecraft.stop();
		assertEquals(-10.0F, savedDisplay().get("offsetY").getAsFloat());
	}

	@Test
	void unboundKeysWorkOnceBoundAndModeCycleWrapsAround() {
		StandInGame.freshLevel();
		Zombie zombie = StandInGame.spawn(new Zombie(minecraft.level), 3, 0);
		RemotePlayer steve = StandInGame.spawn(new RemotePlayer(minecraft.level, "Steve"), 0, 4);
		KeyMapping nametags = HealthIndicatorKeybinds.toggleNametags();
		KeyMapping cycle = HealthIndicatorKeybinds.cycleIndicatorMode();
		nametags.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_N));
		cycle.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_M));
		// Rebuilds the key lookup after the bindings change; without it the new keys wouldn't
		// reach the mappings.
		KeyMapping.resetMapping();
		try {
			assertEquals(List.of("Steve"), StandInGame.render(steve).texts());
			press(GLFW.GLFW_KEY_N);
			assertTrue(StandInGame.render(steve).texts().isEmpty());

			press(GLFW.GLFW_KEY_M);
			assertEquals(IndicatorType.BAR, ConfigPersistence.get().display.indicatorType);
			// Bar mode draws no sprites but still draws untextured quads, so the indicator is
			// present in a different form.
			assertTrue(StandInGame.sprites(zombie).isEmpty() && !StandInGame.render(zombie).quads().isEmpty());
			press(GLFW.GLFW_KEY_M);
			assertEquals(IndicatorType.NUMERIC, ConfigPersistence.get().display.indicatorType);
			press(GLFW.GLFW_KEY_M);
			assertEquals(IndicatorType.HEARTS, ConfigPersistence.get().display.indicatorType);
			assertEquals(10, StandInGame.count(StandInGame.sprites(zombie), "hud/heart/full"));
		} finally {
			// Restores the default, unbound keys so later tests see the mappings as they were.
			nametags.setKey(nametags.getDefaultKey());
			cycle.setKey(cycle.getDefaultKey());
			KeyMapping.resetMapping();
		}
	}
}
