package dev.valtaren.healthindicatornext;

import dev.valtaren.healthindicatornext.client.config.ConfigPersistence;
import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.world.entity.LivingEntity;

/** Test helper: the stand-in game, started once per test run in its own game directory. */
public final class StandInGame {
	/**
	 * Created once in static init and shared by every test in the JVM.
	 */
	public static final Path GAME_DIR = createGameDir();
	public static final Path CONFIG_FILE = GAME_DIR.resolve("config/health_indicator_next.json");

	private StandInGame() {
	}

	private static Path createGameDir() {
		try {
			return Files.createTempDirectory("health-indicator-test");
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static Minecraft minecraft() {
		// Every helper goes through this, so all of them work on GAME_DIR.
		return Minecraft.start(GAME_DIR);
	}

	/** A new level with the local player at the origin, default settings and no screen open. */
	public static LocalPlayer freshLevel() {
		Minecraft minecraft = minecraft();
		try {
			// Deleting the file before loading makes the load start from defaults instead of
			// settings saved by an earlier test.
			Files.deleteIfExists(CONFIG_FILE);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		ConfigPersistence.load();
		ClientLevel level = new ClientLevel();
		LocalPlayer player = new LocalPlayer(level, "Alex");
		minecraft.setLevel(level, player);
		minecraft.gui.setScreen(null);
		return player;
	}

	public static <T extends LivingEntity> T spawn(T entity, double x, double z) {
		entity.setPos(x, 0.0D, z);
		return minecraft().level.addEntity(entity);
	}

	/** Changes the settings in memory and applies them, as the keys and the screen do. */
	public static void settings(Consumer<HealthIndicatorConfig> change) {
		// Mutates the live config object, then applies it; nothing here writes the file.
		change.accept(ConfigPersistence.get());
		ConfigPersistence.applyFromMemory();
	}

	/** What one rendered frame submitted for the entity. */
	public static RecordingSubmitNodeCollector render(LivingEntity entity) {
		// Map.get: null when the frame holds nothing for the entity.
		return minecraft().renderFrame().get(entity);
	}

	/** Sprite names of the icons the entity's indicator drew in one frame, in order. */
	public static List<String> sprites(LivingEntity entity) {
		return render(entity).quads().stream().map(RecordingSubmitNodeCollector.Submitted::sprite)
				.filter(sprite -> sprite != null).toList();
	}

	public static long count(List<String> sprites, String name) {
		return sprites.stream().filter(name::equals).count();
	}
}
