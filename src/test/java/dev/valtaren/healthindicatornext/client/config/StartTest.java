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
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.junit.jupiter.api.Test;

class StartTest {
	private static final Path LEGACY_FILE = StandInGame.GAME_DIR.resolve("config/health_indicator_plus.json");

	@Test
	void gameStartLoadsTheModThroughItsMetadata() throws Exception {
		StandInGame.freshLevel();

		assertTrue(Files.exists(StandInGame.CONFIG_FILE));
		assertEquals(7, KeyMapping.registered().stream()
				.filter(mapping -> mapping.getName().startsWith("key.health_indicator_next.")).count());
		assertTrue(new LivingEntityRenderState() instanceof LivingEntityRenderStateAccess);
		JsonObject saved = JsonParser.parseString(Files.readString(StandInGame.CONFIG_FILE)).getAsJsonObject();
		assertEquals("HEARTS", saved.getAsJsonObject("display").get("indicatorType").getAsString());
	}

	@Test
	void legacyFileIsMovedAndCorruptFileIsBackedUp() throws Exception {
		StandInGame.freshLevel();
		Files.delete(StandInGame.CONFIG_FILE);
		Files.writeString(LEGACY_FILE, "{\"display\": {\"offsetY\": 3.0}}");
		ConfigPersistence.load();
		assertFalse(Files.exists(LEGACY_FILE));
		assertEquals(3.0F, ConfigPersistence.get().display.offsetY);

		Files.writeString(StandInGame.CONFIG_FILE, "{ not json");
		ConfigPersistence.load();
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

		assertEquals(1.0F, config.display.size, 1.0E-6F);
		assertEquals(10.0F, config.display.offsetY);
		assertFalse(config.display.bar.segmented);
		assertFalse(config.display.lowHealth.flashOnLowHp);
		assertEquals(0.2F, config.display.lowHealth.criticalThreshold);
		assertEquals(0x123456, config.effects.poisonColor);
		assertFalse(config.filters.health.showHostile || config.filters.health.showPassive);
		assertTrue(config.filters.armor.showHostile && config.filters.armor.showPassive, "players-only armor filter widened");
		assertTrue(config.filters.healthDisplay.onlyWhenAttacked && config.filters.armorDisplay.onlyWhenAttacked);
		assertEquals(200, config.filters.combatMemoryTicks);
		assertFalse(config.effects.regenerationBounce || config.display.hearts.separateAbsorption);
		assertTrue(config.display.hearts.capVisibleHearts);
		assertFalse(IndicatorSessionState.health.hearts.separateAbsorption, "loaded values are applied");
	}
}
