/*
 * Checks how hiding name tags interacts with the indicator. When tags are hidden and an indicator
 * is drawn, the tag is removed and the indicator moves down into its space. When no indicator is
 * drawn, because of filters, blacklists or an armor-only setup with no armor worn, the name tag
 * stays.
 */
package dev.valtaren.healthindicatornext.client.render;

import static dev.valtaren.healthindicatornext.StandInGame.render;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.StandInGame.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.StandInGame;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class NameTagTest {
	@Test
	void hiddenNameTagLetsTheIndicatorMoveIntoItsSpace() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 0, 5);
		zombie.setCustomName(Component.literal("Bob"));
		RecordingSubmitNodeCollector shown = render(zombie);
		// Height of the name tag text while tags are still shown, used as the reference line
		// below.
		float tagTop = shown.submitted().stream().filter(item -> item.text() != null).findFirst().orElseThrow().positions().get(0).y;

		settings(config -> config.display.hideNametags = true);
		RecordingSubmitNodeCollector hidden = render(zombie);

		assertEquals(List.of("Bob"), shown.texts());
		assertEquals(List.of(), hidden.texts());
		// Shown, every quad sits above the tag; hidden, the lowest quad drops below where the tag
		// was.
		assertTrue(lowest(shown) > tagTop && lowest(hidden) < tagTop, lowest(shown) + " / " + lowest(hidden) + " vs " + tagTop);
	}

	@Test
	void nameTagStaysWhereNoIndicatorIsDrawn() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 0, 5);
		zombie.setCustomName(Component.literal("Bob"));
		RemotePlayer steve = spawn(new RemotePlayer(self.level(), "Steve"), 3, 3);
		settings(config -> {
			config.display.hideNametags = true;
			config.display.enabled = false;
			// With health off and empty armor rows hidden, only an entity wearing armor gets an
			// indicator: Steve with his helmet does, the unarmored zombie doesn't, so only Bob's
			// tag remains.
			config.armor.icons.showWhenEmpty = false;
			config.armor.enabled = true;
		});
		steve.setItemSlot(EquipmentSlot.HEAD, new ItemStack("minecraft:iron_helmet", 2));

		assertEquals(List.of(List.of("Bob"), List.of()), List.of(render(zombie).texts(), render(steve).texts()), "armor-only indicator");
		settings(config -> config.armor.enabled = false);
		assertEquals(List.of("Steve"), render(steve).texts());
		settings(config -> {
			config.display.enabled = true;
			config.filters.playerBlacklist = List.of("steve");
		});
		// With health back on, the zombie's hearts take its tag, while the blacklisted Steve,
		// matched without regard to case, draws nothing and keeps his.
		assertEquals(List.of(List.of(), List.of("Steve")), List.of(render(zombie).texts(), render(steve).texts()));
	}

	/**
	 * Lowest y among all recorded quad vertices; it throws if nothing was drawn.
	 */
	private static float lowest(RecordingSubmitNodeCollector drawn) {
		return (float) drawn.quads().stream().flatMap(quad -> quad.positions().stream()).mapToDouble(position -> position.y).min().orElseThrow();
	}
}
