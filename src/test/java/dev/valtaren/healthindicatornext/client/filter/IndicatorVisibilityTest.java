/*
 * Checks which living entities get an indicator and which of its parts (hearts, armor icons,
 * low-health flash) are drawn as the filter settings change. Each test starts from
 * StandInGame.freshLevel, spawns entities at x/z offsets from the local player, and applies config
 * changes through settings. It then counts sprite names in what was recorded for each entity.
 * Within one test the settings blocks add up: a later block changes only the flags it names, and
 * everything set earlier stays in force.
 */
package dev.valtaren.healthindicatornext.client.filter;

import static dev.valtaren.healthindicatornext.StandInGame.count;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.StandInGame.spawn;
import static dev.valtaren.healthindicatornext.StandInGame.sprites;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.StandInGame;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class IndicatorVisibilityTest {
	/**
	 * Sprite of the heart container drawn behind each heart slot, so counting it gives the number
	 * of heart slots, for example ten for 20 max health.
	 */
	private static final String HEART = "hud/heart/container";
	private static final String ARMOR = "hud/armor_full";

	@Test
	void defaultFrameShowsMobsAndOtherPlayersButNotSelfStandsOrFarMobs() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 3, 0);
		Cow cow = spawn(new Cow(self.level()), -4, 2);
		RemotePlayer steve = spawn(new RemotePlayer(self.level(), "Steve"), 0, 6);
		ArmorStand stand = spawn(new ArmorStand(self.level()), 1, 1);
		Zombie far = spawn(new Zombie(self.level()), 40, 0);
		Minecraft.getInstance().tick();

		// Every entity looked up below must have an entry in this map, including those that draw
		// nothing; a missing entry would throw inside the stream.
		Map<LivingEntity, RecordingSubmitNodeCollector> frame = Minecraft.getInstance().renderFrame();

		// Default filters, in order: self hidden, zombie 10 slots for 20 health, cow 5 slots at
		// half the zombie's count, the other player 10, the armor stand none, and the zombie 40
		// blocks away none.
		assertEquals(List.of(0L, 10L, 5L, 10L, 0L, 0L), Stream.of(self, zombie, cow, steve, stand, far)
				.map(entity -> frame.get(entity).quads().stream().filter(quad -> HEART.equals(quad.sprite())).count()).toList());
	}

	@Test
	void healthArmorAndEffectsEachFollowTheirOwnCategoryFlags() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 3, 0);
		// The second ItemStack argument acts as the armor points here: 6 points give the three
		// full armor icons counted below.
		zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack("minecraft:iron_chestplate", 6));
		Cow cow = spawn(new Cow(self.level()), -4, 2);
		RemotePlayer steve = spawn(new RemotePlayer(self.level(), "Steve"), 0, 6);
		// After this block hostiles keep only armor, passive mobs show neither health nor armor,
		// other players keep only health, and the local player is shown.
		settings(config -> {
			config.armor.enabled = true;
			config.filters.health.showHostile = false;
			config.filters.health.showPassive = false;
			config.filters.health.showSelf = true;
			config.filters.armor.showPassive = false;
			config.filters.armor.showPlayers = false;
		});

		List<String> zombieIcons = sprites(zombie);
		assertEquals(List.of(0L, 3L), List.of(count(zombieIcons, HEART), count(zombieIcons, ARMOR)), "armor only");
		assertTrue(sprites(cow).isEmpty(), "passive off for both");
		// The armor filter for players is off, so Steve has no empty-armor icons even though he
		// wears nothing.
		assertEquals(List.of(10L, 0L), List.of(count(sprites(steve), HEART), count(sprites(steve), "hud/armor_empty")));
		assertEquals(10L, count(sprites(self), HEART));

		// The flags from the first block still hold, so health for players is now off alongside
		// armor for players.
		settings(config -> {
			config.filters.health.showHostile = true;
			config.filters.armor.showHostile = false;
			config.filters.health.showPlayers = false;
		});
		zombieIcons = sprites(zombie);
		assertEquals(List.of(10L, 0L), List.of(count(zombieIcons, HEART), count(zombieIcons, ARMOR)), "health only");
		// showSelf stays true from the first block, yet the local player is hidden, so the player
		// filters also govern the local player.
		assertTrue(sprites(steve).isEmpty() && sprites(self).isEmpty(), "self is a player too");

		// At 4 of 20 health with flashing enabled for icons, the flash adds two untextured quads;
		// turning off the effects filter for hostiles removes them while the hearts, governed by
		// the health filter, stay.
		zombie.setHealth(4);
		settings(config -> config.display.lowHealth.flashForIcons = true);
		assertEquals(2L, flashQuads(zombie), "low-health flash");
		settings(config -> config.filters.effects.showHostile = false);
		assertEquals(0L, flashQuads(zombie), "effects filter off");
		assertEquals(10L, count(sprites(zombie), HEART), "health still shown");
	}

	@Test
	void distanceInvisibilityAndBlacklistsHideIndicators() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 20, 0);
		RemotePlayer steve = spawn(new RemotePlayer(self.level(), "Steve"), 0, 6);
		ArmorStand stand = spawn(new ArmorStand(self.level()), 1, 1);
		// The zombie stands 20 blocks out, so a limit of 19.5 hides it and 20.5 shows it, which
		// brackets the distance check.
		settings(config -> config.filters.maxDistance = 19.5F);
		assertTrue(sprites(zombie).isEmpty(), "beyond max distance");
		settings(config -> config.filters.maxDistance = 20.5F);
		assertEquals(10L, count(sprites(zombie), HEART));

		zombie.setInvisible(true);
		assertTrue(sprites(zombie).isEmpty(), "invisible");
		// Worn armor keeps an invisible entity's indicator; a held item doesn't, so only equipment
		// that counts as armor brings it back.
		zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack("minecraft:iron_helmet", 2));
		assertEquals(10L, count(sprites(zombie), HEART), "invisible with armor on");
		zombie.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
		zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack("minecraft:iron_sword", 0));
		assertTrue(sprites(zombie).isEmpty(), "a held item is no armor");
		zombie.setInvisible(false);

		settings(config -> {
			// Case differs from the entity id and the player name, so both lists must match
			// without regard to case to hide the zombie and Steve.
			config.filters.entityBlacklist = List.of("Minecraft:ZOMBIE");
			config.filters.playerBlacklist = List.of("sTEVE");
		});
		// The armor stand, which the default frame in the first test leaves without hearts, now
		// gets ten after these lists are assigned.
		assertEquals(List.of(0L, 0L, 10L), Stream.of(zombie, steve, stand).map(entity -> count(sprites(entity), HEART)).toList());
	}

	/**
	 * Counts quads without a sprite; with no heart background set in that test, these are the
	 * low-health flash overlay.
	 */
	private static long flashQuads(Zombie zombie) {
		return StandInGame.render(zombie).quads().stream().filter(quad -> quad.sprite() == null).count();
	}
}
