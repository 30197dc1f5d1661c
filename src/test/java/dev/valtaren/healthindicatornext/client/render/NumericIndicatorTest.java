/*
 * Checks the numeric health indicator drawn over a zombie by rendering single frames and reading
 * back the recorded texts, their colours and positions, the heart sprites and the background
 * fills. Each test starts from numericZombie and then changes settings step by step. Within a
 * test, a settings change stays in effect for later renders, so each assertion builds on the ones
 * before it.
 */
package dev.valtaren.healthindicatornext.client.render;

import static dev.valtaren.healthindicatornext.StandInGame.render;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.StandInGame.sprites;
import static dev.valtaren.healthindicatornext.client.render.BarIndicatorTest.coloured;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;

import java.util.List;

import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Submitted;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class NumericIndicatorTest {
	/**
	 * Builds a zombie with max health 20 and the given current health, then switches the indicator
	 * to numeric in the given style. For example, 15 in FRACTION renders as "15/20".
	 */
	static Zombie numericZombie(float health, NumericDisplayStyle style) {
		Zombie zombie = zombie(20, health);
		settings(config -> {
			config.display.indicatorType = IndicatorType.NUMERIC;
			config.display.numeric.displayStyle = style;
		});
		return zombie;
	}

	/**
	 * Returns the first recorded item whose text equals the given string. If none was drawn,
	 * orElseThrow throws and the test fails.
	 */
	static Submitted text(RecordingSubmitNodeCollector frame, String text) {
		return frame.submitted().stream().filter(item -> text.equals(item.text())).findFirst().orElseThrow();
	}

	@Test
	void fractionShowsHealthOverMaxOnABackground() {
		RecordingSubmitNodeCollector frame = render(numericZombie(15, NumericDisplayStyle.FRACTION));

		assertEquals(List.of("15/20"), frame.texts());
		// The background is matched by its fill colour, and exactly one such fill is expected.
		assertEquals(1, coloured(frame, 0x3F000000).size());
	}

	@Test
	void fractionTextFollowsDecimalsMaxHpAndAbsorption() {
		Zombie zombie = numericZombie(12.5F, NumericDisplayStyle.FRACTION);
		// With decimals on, a health of 12.5 keeps its fraction. Turning showMaxHp off on top of
		// that drops the "/20".
		settings(config -> config.display.numeric.showFloatValues = true);
		assertEquals(List.of("12.5/20"), render(zombie).texts());
		settings(config -> config.display.numeric.showMaxHp = false);
		assertEquals(List.of("12.5"), render(zombie).texts());

		// An absorption of 4 becomes a separate text, "+4.0", recorded before the health text.
		zombie.setAbsorptionAmount(4);
		RecordingSubmitNodeCollector frame = render(zombie);
		assertEquals(List.of("+4.0", "12.5"), frame.texts());
		assertEquals(0xFFFFCC00, text(frame, "+4.0").color());
		// The test reads a larger y as higher on screen, so the absorption line must sit above the
		// health line.
		assertTrue(text(frame, "+4.0").positions().get(0).y > text(frame, "12.5").positions().get(0).y, "own line above");

		// This hearts setting also governs the numeric style: with it off, both texts share one y.
		settings(config -> config.display.hearts.separateAbsorption = false);
		frame = render(zombie);
		assertEquals(text(frame, "+4.0").positions().get(0).y, text(frame, "12.5").positions().get(0).y, "same line");
	}

	@Test
	void iconsStyleShowsAHeartBesideTheValue() {
		Zombie zombie = numericZombie(15, NumericDisplayStyle.ICONS);
		RecordingSubmitNodeCollector frame = render(zombie);
		// A single container and a full heart are drawn beside the value, not one heart per health
		// point.
		assertEquals(List.of("hud/heart/container", "hud/heart/full"), sprites(zombie));
		assertEquals(List.of("15"), frame.texts());
		assertEquals(1, coloured(frame, 0x3F000000).size());

		// Poison changes both the heart sprite and the text colour. Turning showBackground off
		// removes the fill.
		zombie.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
		settings(config -> config.display.numeric.showBackground = false);
		frame = render(zombie);
		assertEquals(List.of("hud/heart/container", "hud/heart/poisoned_full"), sprites(zombie));
		assertEquals(0xFF4E9331, text(frame, "15").color());
		assertEquals(0, coloured(frame, 0x3F000000).size());
	}
}
