/*
 * Tests the display conditions that decide whether an entity's health indicator is drawn: hit by
 * the player, damaged, recently damaged and looked at, each with its memory measured in ticks.
 * Every test starts from freshLevel and changes settings through StandInGame.settings. The tests
 * read visibility from whether the frame drew any icon sprites for the entity, and they advance
 * time only through explicit game ticks.
 */
package dev.valtaren.healthindicatornext.client.filter;

import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.StandInGame.spawn;
import static dev.valtaren.healthindicatornext.StandInGame.sprites;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.StandInGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;

import org.junit.jupiter.api.Test;

class DisplayConditionsTest {
	@Test
	void onlyWhenAttackedShowsWhatThePlayerHitUntilCombatMemoryRunsOut() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 3, 0);
		settings(config -> {
			// With only-when-attacked on, the zombie is hidden until the player hits it.
			config.filters.healthDisplay.onlyWhenAttacked = true;
			config.filters.combatMemoryTicks = 20;
		});
		assertTrue(sprites(zombie).isEmpty());

		// A direct hit with the player as both source entities.
		zombie.hurt(new DamageSource(self, self), 3);
		assertFalse(sprites(zombie).isEmpty());
		ticks(20);
		// With 20 memory ticks, the indicator is still shown after 20 ticks and gone after the
		// 21st.
		assertFalse(sprites(zombie).isEmpty(), "still remembered");
		ticks(1);
		assertTrue(sprites(zombie).isEmpty(), "forgotten");
	}

	@Test
	void projectilesAndCloudsThePlayerOwnsCountButOtherHitsDoNot() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie attacker = spawn(new Zombie(self.level()), -3, 0);
		Zombie shot = spawn(new Zombie(self.level()), 3, 0);
		Zombie clouded = spawn(new Zombie(self.level()), 0, 3);
		Cow hitByMob = spawn(new Cow(self.level()), 0, -3);
		Cow shotByMob = spawn(new Cow(self.level()), 4, 4);
		settings(config -> config.filters.healthDisplay.onlyWhenAttacked = true);
		Arrow arrow = new Arrow(self.level());
		arrow.setOwner(self);
		Arrow mobArrow = new Arrow(self.level());
		mobArrow.setOwner(attacker);
		AreaEffectCloud cloud = new AreaEffectCloud(self.level());
		cloud.setOwner(self);

		// The arrow and the cloud are owned by the player, so their hits count even though no
		// causing entity is passed.
		shot.hurt(new DamageSource(arrow, null), 2);
		clouded.hurt(new DamageSource(cloud, null), 2);
		hitByMob.hurt(new DamageSource(attacker, attacker), 2);
		shotByMob.hurt(new DamageSource(mobArrow, attacker), 2);

		// The mob's hit, the mob's arrow and the attacker, which nobody hit, all stay hidden.
		assertEquals(List.of(false, false, true, true, true), List.of(shot, clouded, hitByMob, shotByMob, attacker).stream()
				.map(entity -> sprites(entity).isEmpty()).toList());
	}

	@Test
	void damagedAndRecentlyDamagedConditionsFollowHealth() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie zombie = spawn(new Zombie(self.level()), 3, 0);
		Cow cow = spawn(new Cow(self.level()), -3, 0);
		settings(config -> {
			config.filters.healthDisplay.onlyWhenDamaged = true;
			config.filters.combatMemoryTicks = 10;
		});
		zombie.setHealth(19);
		// Only the zombie's health is below its maximum, so only it shows.
		assertEquals(List.of(false, true), List.of(sprites(zombie).isEmpty(), sprites(cow).isEmpty()));

		settings(config -> {
			config.filters.healthDisplay.onlyWhenDamaged = false;
			config.filters.healthDisplay.onlyWhenRecentlyDamaged = true;
		});
		ticks(1);
		// Health lowered before recent-damage tracking was turned on does not count as recent.
		assertTrue(sprites(zombie).isEmpty(), "damaged before tracking is not recent");
		zombie.setHealth(15);
		// A drop of 0.01 is too small to count as damage.
		cow.setHealth(cow.getHealth() - 0.01F);
		ticks(1);
		assertEquals(List.of(false, true), List.of(sprites(zombie).isEmpty(), sprites(cow).isEmpty()), "tiny drop ignored");
		ticks(10);
		// The indicator lasts through the tick after the damage plus 10 more ticks, then
		// disappears one tick later.
		assertFalse(sprites(zombie).isEmpty());
		ticks(1);
		assertTrue(sprites(zombie).isEmpty(), "forgotten");
	}

	@Test
	void lookedAtEntityKeepsItsIndicatorForTheGraceTicks() {
		LocalPlayer self = StandInGame.freshLevel();
		Zombie front = spawn(new Zombie(self.level()), 0, 5);
		Zombie side = spawn(new Zombie(self.level()), 5, 0);
		settings(config -> {
			config.filters.healthDisplay.onlyWhenLookingAt = true;
			config.filters.lookingAtGraceTicks = 3;
		});
		look(self, front);
		assertEquals(List.of(false, true), List.of(sprites(front).isEmpty(), sprites(side).isEmpty()));

		self.lookAt(0, 1, -5);
		// With 3 grace ticks, the indicator stays shown for 3 ticks after looking away and is gone
		// on the 4th.
		ticks(3);
		assertFalse(sprites(front).isEmpty(), "within grace");
		ticks(1);
		assertTrue(sprites(front).isEmpty(), "grace ran out");

		look(self, front);
		// Looking at another entity ends the first one's grace at once.
		look(self, side);
		assertEquals(List.of(true, false), List.of(sprites(front).isEmpty(), sprites(side).isEmpty()), "another target ends the grace");
	}

	private static void look(LocalPlayer self, LivingEntity target) {
		// Aims one block above the target's feet, ticks, then renders the target once.
		self.lookAt(target.getX(), target.getY() + 1, target.getZ());
		ticks(1);
		StandInGame.render(target);
	}

	private static void ticks(int count) {
		// Each game tick advances every memory and grace counter by one.
		for (int tick = 0; tick < count; tick++) {
			Minecraft.getInstance().tick();
		}
	}
}
