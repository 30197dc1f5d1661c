/*
 * Checks the low-health flash and the critical-health shake on the bar, heart and numeric layouts.
 * The flash is found by quad colour and the shake by comparing the left edge of a part with a
 * reference render. Each effect switches on only under its own health threshold, and hearts need
 * flashForIcons before they flash.
 */
package dev.valtaren.healthindicatornext.client.render;

import static dev.valtaren.healthindicatornext.StandInGame.minecraft;
import static dev.valtaren.healthindicatornext.StandInGame.render;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.client.render.BarIndicatorTest.barZombie;
import static dev.valtaren.healthindicatornext.client.render.BarIndicatorTest.coloured;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.minX;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.quads;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;

import java.util.List;

import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Submitted;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class LowHealthEffectTest {
	/**
	 * Matches on RGB only, masking off alpha, so flash quads are found whatever alpha they are
	 * drawn with.
	 */
	private static List<Submitted> glow(LivingEntity entity) {
		return render(entity).quads().stream().filter(quad -> (quad.color() & 0xFFFFFF) == 0x00FF00).toList();
	}

	@Test
	void barGlowsInTheFlashColourUnderTheFlashThreshold() {
		Zombie zombie = barZombie(7);
		settings(config -> config.display.lowHealth.flashColor = 0x00FF00);
		// 7 of 20 is above the flash threshold and 6 below it; under it the glow adds two quads.
		assertEquals(0, glow(zombie).size());
		zombie.setHealth(6);
		assertEquals(2, glow(zombie).size());

		settings(config -> config.display.lowHealth.flashOnLowHp = false);
		assertEquals(0, glow(zombie).size());
	}

	@Test
	void barShakesOnlyUnderTheCriticalThreshold() {
		Zombie zombie = barZombie(20);
		settings(config -> config.display.lowHealth.shakeAtCritical = true);
		minecraft().tick();
		minecraft().tick();
		// The reference is taken after the same ticks at full health, so the later renders differ
		// from it only in health.
		float steady = minX(coloured(render(zombie), 0xBF000000));
		zombie.setHealth(3.5F);
		// 3.5 is still above the critical threshold, leaving the frame in place; at 3 it moves.
		assertEquals(steady, minX(coloured(render(zombie), 0xBF000000)), 1.0E-6F);
		zombie.setHealth(3);
		assertNotEquals(steady, minX(coloured(render(zombie), 0xBF000000)), 1.0E-4F);
	}

	@Test
	void heartsAndNumbersTakeTheEffectsToo() {
		// 2 of 20 is under both the flash and the shake thresholds.
		Zombie zombie = zombie(20, 2);
		settings(config -> {
			config.display.lowHealth.flashColor = 0x00FF00;
			config.display.lowHealth.shakeAtCritical = true;
		});
		minecraft().tick();
		minecraft().tick();
		float steady = minX(quads(render(zombie), "heart/container"));
		assertEquals(0, glow(zombie).size(), "hearts only when on for icons");

		settings(config -> config.display.lowHealth.flashForIcons = true);
		assertEquals(2, glow(zombie).size());
		assertNotEquals(steady, minX(quads(render(zombie), "heart/container")), 1.0E-4F);

		Zombie numeric = NumericIndicatorTest.numericZombie(6, NumericDisplayStyle.FRACTION);
		settings(config -> config.display.lowHealth.flashColor = 0x00FF00);
		// Six health is under the flash threshold seen with the bar, so the numeric layout adds
		// the same two glow quads.
		assertEquals(2, glow(numeric).size());
	}
}
