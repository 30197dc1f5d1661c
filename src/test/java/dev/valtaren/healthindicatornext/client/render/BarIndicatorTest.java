/*
 * Checks the bar layout, identifying each part by the exact ARGB colour of its quads. The frame,
 * segment dividers, fill, absorption band and label are each switched by their own setting, and
 * the fill colour blends between the configured low and high colours unless a status tint takes
 * over. coloured, barZombie and width are also used by the armor and low-health tests.
 */
package dev.valtaren.healthindicatornext.client.render;

import static dev.valtaren.healthindicatornext.StandInGame.render;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.maxX;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.minX;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.top;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.client.config.IndicatorType;

import java.util.List;

import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Submitted;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class BarIndicatorTest {
	/**
	 * Colours of the frame quad and of each segment divider.
	 */
	private static final int FRAME = 0xBF000000;
	private static final int SEGMENT = 0x60000000;

	static List<Submitted> coloured(RecordingSubmitNodeCollector frame, int color) {
		return frame.quads().stream().filter(quad -> quad.color() == color).toList();
	}

	/**
	 * Sets up the zombie first, since zombie() starts a fresh level, and only then switches to bar
	 * mode.
	 */
	static Zombie barZombie(float health) {
		Zombie zombie = zombie(20, health);
		settings(config -> config.display.indicatorType = IndicatorType.BAR);
		return zombie;
	}

	/**
	 * Horizontal extent across all given quads; it throws on an empty list.
	 */
	static float width(List<Submitted> quads) {
		return maxX(quads) - minX(quads);
	}

	@Test
	void barShowsFrameFillSegmentsAndLabel() {
		Zombie zombie = barZombie(20);
		// The full-health fill width is the reference for the 15 of 20 fill, which must be 0.75 of
		// it.
		float fullWidth = width(coloured(render(zombie), 0xFF55FF55));
		zombie.setHealth(15);
		RecordingSubmitNodeCollector frame = render(zombie);

		assertEquals(1, coloured(frame, FRAME).size());
		assertEquals(0.75F, width(coloured(frame, 0xFF7FBF3F)) / fullWidth, 1.0E-4F);
		assertEquals(7, coloured(frame, SEGMENT).size());
		// Health is shown with one decimal and the maximum without.
		assertEquals(List.of("15.0/20"), frame.texts());
	}

	@Test
	void partsFollowTheirSettings() {
		Zombie zombie = barZombie(15);
		settings(config -> {
			config.display.bar.segmented = false;
			config.display.bar.showLabel = false;
			config.display.bar.showBackground = false;
		});
		RecordingSubmitNodeCollector frame = render(zombie);

		// With all optional parts off, the fill quad is the only quad left.
		assertEquals(List.of(0xFF7FBF3F), frame.quads().stream().map(Submitted::color).toList());
		assertEquals(List.of(), frame.texts());
	}

	@Test
	void fillColourRunsFromLowToHighAndTakesTheStatusTint() {
		Zombie zombie = barZombie(20);
		settings(config -> {
			config.display.bar.lowHpColor = 0x0000FF;
			config.display.bar.highHpColor = 0xFF0000;
		});
		// At full health the fill is exactly the high colour with full alpha added.
		assertEquals(1, coloured(render(zombie), 0xFFFF0000).size());
		zombie.setHealth(10);
		// At half health both channels sit midway: 255 × 0.5 = 127.5 becomes 0x7F, giving
		// 0x7F007F.
		assertEquals(1, coloured(render(zombie), 0xFF7F007F).size());

		zombie.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
		RecordingSubmitNodeCollector frame = render(zombie);
		assertEquals(1, coloured(frame, 0xFF4E9331).size());
		// The poison tint replaces the blended fill colour and is also used for the label text.
		assertEquals(0xFF4E9331, frame.submitted().stream().filter(item -> item.text() != null).findFirst().orElseThrow().color());
		zombie.removeEffect(MobEffects.POISON);
		zombie.setTicksFrozen(140);
		assertEquals(1, coloured(render(zombie), 0xFF74C2E8).size());
	}

	@Test
	void absorptionGetsItsOwnBandOrOverlaysTheFill() {
		Zombie zombie = barZombie(10);
		zombie.setAbsorptionAmount(4);
		RecordingSubmitNodeCollector frame = render(zombie);
		// Health is 10 of 20, so the fill covers half the bar and doubling its width gives the
		// full width.
		float fullWidth = width(coloured(frame, 0xFFAA7F2A)) * 2.0F;
		List<Submitted> absorption = coloured(frame, 0xFFFFCC00);
		assertEquals(2, coloured(frame, FRAME).size());
		// 4 absorption points over 20 max health give a band 0.2 of the full width; as a separate
		// band it gets its own frame and sits above the fill.
		assertEquals(0.2F, width(absorption) / fullWidth, 1.0E-4F);
		assertTrue(absorption.get(0).positions().get(2).y > top(coloured(frame, 0xFFAA7F2A).get(0)), "band above the fill");

		settings(config -> config.display.hearts.separateAbsorption = false);
		frame = render(zombie);
		absorption = coloured(frame, 0xFFFFCC00);
		assertEquals(1, coloured(frame, FRAME).size());
		assertEquals(0.2F, width(absorption) / fullWidth, 1.0E-4F);
		// Overlaid, the band shares the single frame and starts at the fill's top.
		assertEquals(top(coloured(frame, 0xFFAA7F2A).get(0)), top(absorption.get(0)), "over the fill");
	}
}
