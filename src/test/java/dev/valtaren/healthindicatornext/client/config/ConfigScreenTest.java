package dev.valtaren.healthindicatornext.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.valtaren.healthindicatornext.StandInGame;
import dev.valtaren.healthindicatornext.client.keybind.HealthIndicatorKeybinds;

import java.nio.file.Files;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigScreenTest {
	/**
	 * Expected category order; the keybind test relies on Keybinds coming last.
	 */
	private static final List<String> CATEGORIES = List.of("General", "Visuals", "Conditions", "Colors", "Blacklists", "Keybinds");
	private final Minecraft minecraft = StandInGame.minecraft();

	private static ClothConfigScreen fromModMenu() {
		// Builds the screen from the first registered modmenu entrypoint with a null parent
		// screen.
		return (ClothConfigScreen) FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst()
				.getModConfigScreenFactory().create(null);
	}

	private static List<String> titles(ClothConfigScreen screen) {
		return screen.getCategoryTitles().stream().map(Component::getString).toList();
	}

	private void press(int key) {
		// The key only takes effect on the following tick.
		minecraft.pressKey(key);
		minecraft.tick();
	}

	@Test
	void modMenuScreenSavesBarAndSizeToTheFileAndTheNextFrame() throws Exception {
		StandInGame.freshLevel();
		Zombie zombie = StandInGame.spawn(new Zombie(minecraft.level), 3, 0);
		ClothConfigScreen screen = fromModMenu();
		assertEquals(CATEGORIES, titles(screen));

		screen.<IndicatorType>findEntry("config.health_indicator_next.display.indicator_type.shared").setValue(IndicatorType.BAR);
		screen.<Float>findEntry("config.health_indicator_next.display.size").setValue(2.0F);
		assertTrue(screen.save());

		JsonObject display = JsonParser.parseString(Files.readString(StandInGame.CONFIG_FILE)).getAsJsonObject().getAsJsonObject("display");
		assertEquals("BAR", display.get("indicatorType").getAsString());
		assertEquals(2.0F, display.get("size").getAsFloat());
		// Hearts are drawn as named sprites, so quads with no sprite names mean a bar was drawn.
		assertTrue(StandInGame.sprites(zombie).isEmpty() && !StandInGame.render(zombie).quads().isEmpty(), "a bar, not hearts");
	}

	@Test
	void iKeyOpensTheScreenOnlyWhenNoneIsOpenAndOutOfRangeSaveIsRefused() throws Exception {
		StandInGame.freshLevel();
		press(GLFW.GLFW_KEY_I);
		ClothConfigScreen screen = (ClothConfigScreen) minecraft.gui.screen();
		assertEquals(CATEGORIES, titles(screen));
		press(GLFW.GLFW_KEY_I);
		assertSame(screen, minecraft.gui.screen());

		String before = Files.readString(StandInGame.CONFIG_FILE);
		screen.<Boolean>findEntry("config.health_indicator_next.display.show_health").setValue(false);
		screen.<Float>findEntry("config.health_indicator_next.display.size").setValue(100.0F);
		// Size 100 is out of range, so the whole save is refused. The valid show_health change is
		// therefore dropped as well, and both the file and the in-memory values stay as they were.
		assertFalse(screen.save());
		assertEquals(before, Files.readString(StandInGame.CONFIG_FILE));
		assertTrue(ConfigPersistence.get().display.enabled);
		assertEquals(1.0F, ConfigPersistence.get().display.size);
	}

	@Test
	void toggleHealthReboundToKOnTheKeybindsCategory() throws Exception {
		StandInGame.freshLevel();
		KeyMapping toggleHealth = HealthIndicatorKeybinds.toggleHealth();
		try {
			ClothConfigScreen screen = fromModMenu();
			ConfigEntry<InputConstants.Key> field = screen.findEntry("key.health_indicator_next.toggle_health");
			// The key field must sit in the last category, Keybinds.
			assertTrue(screen.getCategories().getLast().getEntries().contains(field));
			InputConstants.Key h = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_H);
			assertEquals(h, field.getValue());
			assertEquals(h, field.getDefaultValue());

			field.setValue(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_K));
			assertTrue(screen.save());
			// The new key is written to options.txt as keysym plus the GLFW code.
			assertTrue(Files.readAllLines(StandInGame.GAME_DIR.resolve("options.txt"))
					.contains("key_key.health_indicator_next.toggle_health:keysym." + GLFW.GLFW_KEY_K));

			// After the rebind H no longer toggles health, but K does.
			press(GLFW.GLFW_KEY_H);
			assertTrue(ConfigPersistence.get().display.enabled);
			press(GLFW.GLFW_KEY_K);
			assertFalse(ConfigPersistence.get().display.enabled);
		} finally {
			// Restores the default H binding so later tests in the same game see it.
			toggleHealth.setKey(toggleHealth.getDefaultKey());
			KeyMapping.resetMapping();
		}
	}
}
