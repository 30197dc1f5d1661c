/*
 * Tests start-up and config loading. It checks that the mod loads through its metadata, with seven
 * key mappings and the render state implementing the access interface. It also checks that a
 * config file under health_indicator_plus.json is converted by a separate game process. It covers
 * backing up a corrupt file and the renaming and clamping of fields when a file is loaded. main is
 * the entry point of that separate process.
 */
package dev.valtaren.healthindicatornext.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.valtaren.healthindicatornext.StandInGame;
import dev.valtaren.healthindicatornext.client.access.LivingEntityRenderStateAccess;
import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
	/** The child game: starts on the given directory, presses H (toggle health) and stops, which saves. */
	public static void main(String[] args) {
		// args[0] is the game directory, and stop saves the config there.
		Minecraft minecraft = Minecraft.start(Path.of(args[0]));
		minecraft.pressKey(GLFW.GLFW_KEY_H);
		minecraft.tick();
		minecraft.stop();
	}

	@Test
	void gameStartLoadsTheModThroughItsMetadata() throws Exception {
		StandInGame.minecraft();
		assertEquals(7, KeyMapping.registered().stream()
				.filter(mapping -> mapping.getName().startsWith("key.health_indicator_next.")).count());
		// This only holds if the mixin was applied to the render state class.
		assertTrue(new LivingEntityRenderState() instanceof LivingEntityRenderStateAccess);

		Path gameDir = Files.createTempDirectory("health-indicator-start");
		Path legacyFile = Files.createDirectories(gameDir.resolve("config")).resolve("health_indicator_plus.json");
		// Only a file under the other name exists, with offsetY 25 and showMobs false.
		Files.writeString(legacyFile, "{\"display\": {\"offsetY\": 25}, \"filters\": {\"showMobs\": false}}");
		// Runs a new JVM with the same java binary, class path and system class loader class, so
		// the game starts from scratch on its own directory.
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xshare:off",
				"-Djava.system.class.loader=" + ClassLoader.getSystemClassLoader().getClass().getName(),
				"-cp", System.getProperty("java.class.path"), StartTest.class.getName(), gameDir.toString())
				.inheritIO().start();
		// The child must exit normally before its saved file is read.
		assertEquals(0, game.waitFor());

		// Once converted, the file under the other name is removed.
		assertFalse(Files.exists(legacyFile));
		JsonObject saved = JsonParser.parseString(Files.readString(gameDir.resolve("config/health_indicator_next.json"))).getAsJsonObject();
		// offsetY 25 is saved as 10, clamped to the upper bound.
		assertEquals(10.0F, saved.getAsJsonObject("display").get("offsetY").getAsFloat());
		// enabled is false because the child pressed H.
		assertFalse(saved.getAsJsonObject("display").get("enabled").getAsBoolean());
		// showMobs false ends up as health.showHostile false.
		assertFalse(saved.getAsJsonObject("filters").getAsJsonObject("health").get("showHostile").getAsBoolean());
	}

	@Test
	void corruptFileIsBackedUp() throws Exception {
		StandInGame.freshLevel();
		// Setting offsetY to 3 first shows that the corrupt load really falls back to the default
		// of 0.
		StandInGame.settings(config -> config.display.offsetY = 3.0F);
		Files.writeString(StandInGame.CONFIG_FILE, "{ not json");
		ConfigPersistence.load();
		// The unreadable contents are kept in a .bak file next to the config file.
		assertEquals("{ not json", Files.readString(StandInGame.CONFIG_FILE.resolveSibling("health_indicator_next.json.bak")));
		assertEquals(0.0F, ConfigPersistence.get().display.offsetY);
	}

	@Test
	void olderFieldsAreMigratedAndValuesClamped() throws Exception {
		StandInGame.freshLevel();
		Files.writeString(StandInGame.CONFIG_FILE, """
				{"display": {"size": 0.025, "offsetY": 25, "barSegmented": false,
				  "bar": {"criticalGlow": false, "criticalThreshold": 0.2, "poisonColor": 1193046}},
				 "filters": {"showMobs": false, "showPlayers": true,
				  "armor": {"showPlayers": true, "showSelf": false, "showHostile": false, "showPassive": false},
				  "onlyWhenAttacked": true, "combatMemoryTicks": 5000},
				 "effects": {"regenerationVibrate": false, "separateAbsorption": false, "poisonColor": 0}}
				""");
		ConfigPersistence.load();
		HealthIndicatorConfig config = ConfigPersistence.get();

		// A stored size of 0.025 loads as 1.0.
		assertEquals(1.0F, config.display.size, 1.0E-6F);
		assertEquals(10.0F, config.display.offsetY);
		assertFalse(config.display.bar.segmented);
		// criticalGlow false maps to lowHealth.flashOnLowHp, and criticalThreshold moves into
		// lowHealth.
		assertFalse(config.display.lowHealth.flashOnLowHp);
		assertEquals(0.2F, config.display.lowHealth.criticalThreshold);
		// The bar's poisonColor is kept rather than the 0 under effects.
		assertEquals(0x123456, config.effects.poisonColor);
		// showMobs false turns off both the hostile and the passive health filters.
		assertFalse(config.filters.health.showHostile || config.filters.health.showPassive);
		// An armor filter set to players only is widened to hostile and passive mobs too.
		assertTrue(config.filters.armor.showHostile && config.filters.armor.showPassive, "players-only armor filter widened");
		assertTrue(config.filters.healthDisplay.onlyWhenAttacked && config.filters.armorDisplay.onlyWhenAttacked);
		// A combatMemoryTicks value of 5000 is clamped to 200.
		assertEquals(200, config.filters.combatMemoryTicks);
		assertFalse(config.effects.regenerationBounce || config.display.hearts.separateAbsorption);
		assertTrue(config.display.hearts.capVisibleHearts);
		// Loading also pushes the values into IndicatorSessionState.
		assertFalse(IndicatorSessionState.health.hearts.separateAbsorption, "loaded values are applied");
	}
}
