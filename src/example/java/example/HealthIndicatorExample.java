/*
 * Drives the game from the outside to show what the mod draws. It starts the game in a new
 * temporary directory, gives it a level with a local player and several living entities, then
 * ticks and renders one frame. Next it presses H, ticks so the key is handled, and renders again.
 * Each frame's submissions are printed per entity, and after stopping it reports whether the
 * config file was written.
 */
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the host's part: starts the stand-in game with the mod loaded, fills a level, renders a
 * frame and prints what the mod drew for each entity, presses H (toggle health) and renders again.
 */
public final class HealthIndicatorExample {
	private HealthIndicatorExample() {
	}

	public static void main(String[] args) throws Exception {
		// A fresh temporary directory means no config file from an earlier run is present when the
		// game starts.
		Path gameDir = Files.createTempDirectory("health-indicator-example");
		Minecraft minecraft = Minecraft.start(gameDir);
		ClientLevel level = new ClientLevel();
		LocalPlayer self = new LocalPlayer(level, "Alex");
		minecraft.setLevel(level, self);

		Zombie zombie = level.addEntity(new Zombie(level));
		zombie.setPos(3, 0, 0);
		zombie.setHealth(15);
		Cow cow = level.addEntity(new Cow(level));
		cow.setPos(-4, 0, 2);
		// The remote player gets 7 health and a chestplate, so its line also shows a nonzero armor
		// value.
		RemotePlayer steve = level.addEntity(new RemotePlayer(level, "Steve"));
		steve.setPos(0, 0, 6);
		steve.setHealth(7);
		steve.setItemSlot(EquipmentSlot.CHEST, new ItemStack("minecraft:iron_chestplate", 6));
		ArmorStand stand = level.addEntity(new ArmorStand(level));
		stand.setPos(1, 0, 1);
		Zombie farZombie = level.addEntity(new Zombie(level));
		// This second zombie sits 80 blocks away on x, far from the others near the origin, for
		// comparison with them in the printed frames.
		farZombie.setPos(80, 0, 0);

		minecraft.tick();
		print("Frame 1", minecraft.renderFrame());

		// The press only takes effect once the following tick handles it, so the tick must come
		// before the second render.
		minecraft.pressKey(GLFW.GLFW_KEY_H);
		minecraft.tick();
		print("Frame 2, after H (toggle health)", minecraft.renderFrame());

		minecraft.stop();
		Path config = gameDir.resolve("config/health_indicator_next.json");
		// Stopping is what saves, so this check runs after stop.
		System.out.println("Config file after stop: " + config + (Files.exists(config) ? " (exists)" : " (missing)"));
	}

	/**
	 * Prints one summary line per entity: name, id, health over max health, armor value and quad
	 * count. It then prints every submission grouped by its toString with a count, in first-seen
	 * order because of the LinkedHashMap. For example, three equal text submissions print as "3 x
	 * ...".
	 */
	private static void print(String title, Map<LivingEntity, RecordingSubmitNodeCollector> frame) {
		System.out.println("== " + title);
		frame.forEach((entity, drawn) -> {
			String name = entity.getDisplayName().getString();
			System.out.printf("%s #%d (%.0f/%.0f hp, %d armor): %d quads%n",
					name, entity.getId(), entity.getHealth(), entity.getMaxHealth(), entity.getArmorValue(), drawn.quads().size());
			drawn.submitted().stream()
					.collect(java.util.stream.Collectors.groupingBy(Object::toString, java.util.LinkedHashMap::new, java.util.stream.Collectors.counting()))
					.forEach((what, count) -> System.out.println("    " + count + " x " + what));
		});
	}
}
