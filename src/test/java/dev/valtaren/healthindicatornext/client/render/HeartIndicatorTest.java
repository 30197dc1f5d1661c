/*
 * Checks heart rendering: slot counts, empty hearts and background, absorption hearts, the
 * visible-heart cap with its overflow label, status-effect sprites and the regeneration bounce.
 * The static helpers here are shared with the other render tests: zombie builds the entity, quads
 * filters recorded quads by sprite, and top, minX and maxX measure positions. In the recorded
 * positions a larger y is higher and a larger x lies further left, as the label-side checks show.
 */
package dev.valtaren.healthindicatornext.client.render;

import static dev.valtaren.healthindicatornext.StandInGame.count;
import static dev.valtaren.healthindicatornext.StandInGame.freshLevel;
import static dev.valtaren.healthindicatornext.StandInGame.minecraft;
import static dev.valtaren.healthindicatornext.StandInGame.render;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.StandInGame.spawn;
import static dev.valtaren.healthindicatornext.StandInGame.sprites;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.client.config.OverflowLabelPosition;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Submitted;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class HeartIndicatorTest {
	/**
	 * Starts a fresh level and spawns the zombie four blocks out. Max health is set before health
	 * because health is clamped to the current maximum; zombie(100, 45) would otherwise end at 20.
	 */
	static Zombie zombie(float maxHealth, float health) {
		freshLevel();
		Zombie zombie = spawn(new Zombie(minecraft().level), 0, 4);
		zombie.setMaxHealth(maxHealth);
		zombie.setHealth(health);
		return zombie;
	}

	/**
	 * Adds the hud/ prefix, so callers pass names such as heart/full.
	 */
	static List<Submitted> quads(RecordingSubmitNodeCollector frame, String sprite) {
		return frame.quads().stream().filter(quad -> ("hud/" + sprite).equals(quad.sprite())).toList();
	}

	/**
	 * Highest y among the quad's vertices; the min and max helpers below throw on empty input.
	 */
	static float top(Submitted submitted) {
		return (float) submitted.positions().stream().mapToDouble(position -> position.y).max().orElseThrow();
	}

	static float minX(List<Submitted> submitted) {
		return (float) submitted.stream().flatMap(item -> item.positions().stream()).mapToDouble(position -> position.x).min().orElseThrow();
	}

	static float maxX(List<Submitted> submitted) {
		return (float) submitted.stream().flatMap(item -> item.positions().stream()).mapToDouble(position -> position.x).max().orElseThrow();
	}

	@Test
	void zombieShowsFullHalfAndEmptyHearts() {
		List<String> sprites = sprites(zombie(20, 15));

		assertEquals(10, count(sprites, "hud/heart/container"));
		// 15 health makes seven full hearts (14 points) and one half heart, inside ten slots for
		// 20 max health.
		assertEquals(7, count(sprites, "hud/heart/full"));
		assertEquals(1, count(sprites, "hud/heart/half"));
	}

	@Test
	void emptyHeartsAndBackgroundFollowTheirSettings() {
		Zombie zombie = zombie(20, 15);
		settings(config -> {
			config.display.hearts.showEmptyHearts = false;
			config.display.hearts.showBackground = true;
			config.display.hearts.backgroundColor = 0x112233;
			config.display.hearts.backgroundOpacity = 0.5F;
		});
		RecordingSubmitNodeCollector frame = render(zombie);

		// Empty hearts off leaves containers only behind the eight filled slots.
		assertEquals(8, quads(frame, "heart/container").size());
		List<Submitted> background = frame.quads().stream().filter(quad -> quad.sprite() == null).toList();
		assertEquals(1, background.size());
		// Opacity 0.5 becomes alpha 0x7F (255 × 0.5 truncated) in front of the configured RGB, and
		// the single background quad spans every heart.
		assertEquals(0x7F112233, background.get(0).color());
		assertTrue(minX(background) <= minX(quads(frame, "heart/container")) && maxX(background) >= maxX(quads(frame, "heart/container")));
	}

	@Test
	void absorptionGetsItsOwnRowOrOverlaysTheHealthRow() {
		Zombie zombie = zombie(20, 20);
		zombie.setAbsorptionAmount(5);
		RecordingSubmitNodeCollector frame = render(zombie);
		// Five absorption points make two full hearts and a half heart in a row of their own,
		// adding three containers to the ten and sitting above the health row.
		assertEquals(13, quads(frame, "heart/container").size());
		assertEquals(2, quads(frame, "heart/absorbing_full").size());
		assertEquals(1, quads(frame, "heart/absorbing_half").size());
		assertTrue(top(quads(frame, "heart/absorbing_full").get(0)) > top(quads(frame, "heart/full").get(0)));

		settings(config -> config.display.hearts.separateAbsorption = false);
		frame = render(zombie);
		// Overlaid on the health row, absorption adds no containers and shares its height.
		assertEquals(10, quads(frame, "heart/container").size());
		assertEquals(top(quads(frame, "heart/full").get(0)), top(quads(frame, "heart/absorbing_full").get(0)));

		zombie.setHealth(6);
		settings(config -> config.display.hearts.showEmptyHearts = false);
		frame = render(zombie);
		// With empty hearts hidden, the overlay starts on the first drawn heart, not on an empty
		// slot.
		assertEquals(minX(quads(frame, "heart/full").subList(0, 1)), minX(quads(frame, "heart/absorbing_full").subList(0, 1)), "absorption lies on the drawn hearts");

		zombie.setMaxHealth(10);
		zombie.setAbsorptionAmount(16);
		// Sixteen points make eight absorbing hearts, more than the five slots of a 10-health
		// entity, and the containers grow to eight.
		assertEquals(8, count(sprites(zombie), "hud/heart/container"), "absorption past the health slots adds containers");

		settings(config -> config.display.hearts.showAbsorption = false);
		assertEquals(0, count(sprites(zombie), "hud/heart/absorbing_full"));
	}

	@Test
	void capShowsTheTopHeartsAndLabelsTheHiddenPoints() {
		Zombie zombie = zombie(100, 45);
		settings(config -> config.display.hearts.maxVisibleHearts = 20);
		RecordingSubmitNodeCollector frame = render(zombie);
		List<Submitted> hearts = quads(frame, "heart/container");
		// 100 max health would need 50 slots; the cap keeps 20, filled as 19 full hearts and one
		// half, and the label reports the hidden points.
		assertEquals(20, hearts.size());
		assertEquals(19, quads(frame, "heart/full").size());
		assertEquals(1, quads(frame, "heart/half").size());
		assertEquals(List.of("+5"), frame.texts());
		// The default label position puts the whole label at larger x than every heart, which is
		// to the left here.
		assertTrue(minX(frame.submitted().stream().filter(item -> item.text() != null).toList()) > maxX(hearts), "left of the hearts");

		settings(config -> config.display.hearts.overflowLabelPosition = OverflowLabelPosition.RIGHT);
		frame = render(zombie);
		assertTrue(maxX(frame.submitted().stream().filter(item -> item.text() != null).toList()) < minX(hearts), "right of the hearts");

		settings(config -> config.display.hearts.overflowLabelPosition = OverflowLabelPosition.ABOVE);
		frame = render(zombie);
		Submitted label = frame.submitted().stream().filter(item -> item.text() != null).findFirst().orElseThrow();
		// Above means the label's first vertex is higher than the top of every heart.
		assertTrue(label.positions().get(0).y > hearts.stream().map(HeartIndicatorTest::top).max(Float::compare).orElseThrow());

		settings(config -> config.display.hearts.showOverflowLabel = false);
		assertEquals(List.of(), render(zombie).texts());

		settings(config -> config.display.hearts.capVisibleHearts = false);
		// Without the cap, all 50 slots for 100 max health are drawn.
		assertEquals(50, count(sprites(zombie), "hud/heart/container"));
	}

	@Test
	void statusEffectsPickTheirHeartSprites() throws Exception {
		Zombie zombie = zombie(20, 5);
		// Sets the private synced effect-particle list through reflection, so the heart sprite can
		// be checked against the particle colours alone, without any real effect. An unrelated
		// colour keeps plain hearts, while the poison effect's colour gives poisoned ones.
		Field synced = LivingEntity.class.getDeclaredField("DATA_EFFECT_PARTICLES");
		synced.setAccessible(true);
		@SuppressWarnings("unchecked")
		EntityDataAccessor<List<ParticleOptions>> particles = (EntityDataAccessor<List<ParticleOptions>>) synced.get(null);
		zombie.getEntityData().set(particles, List.of(ColorParticleOption.create(0x123456)));
		assertHearts(zombie, "");
		zombie.getEntityData().set(particles, List.of(ColorParticleOption.create(MobEffects.POISON.value().getColor())));
		assertHearts(zombie, "poisoned_");

		zombie.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
		assertHearts(zombie, "poisoned_");
		// With poisonTint off, plain hearts return even while a real poison effect is active.
		settings(config -> config.effects.poisonTint = false);
		assertHearts(zombie, "");

		zombie.removeEffect(MobEffects.POISON);
		zombie.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 0));
		assertHearts(zombie, "withered_");

		zombie.removeEffect(MobEffects.WITHER);
		zombie.setTicksFrozen(140);
		assertHearts(zombie, "frozen_");

		zombie.setTicksFrozen(0);
		zombie.level().getLevelData().setHardcore(true);
		assertHearts(zombie, "hardcore_");
		zombie.setAbsorptionAmount(2);
		// Hardcore also changes the absorption sprite: two points draw one absorbing_hardcore_full
		// heart.
		assertEquals(1, count(sprites(zombie), "hud/heart/absorbing_hardcore_full"));
	}

	/**
	 * At 5 of 20 health each variant must show two full hearts and one half; kind is the failure
	 * message, empty for plain hearts.
	 */
	private static void assertHearts(LivingEntity entity, String kind) {
		List<String> sprites = sprites(entity);
		assertEquals(2, count(sprites, "hud/heart/" + kind + "full"), kind);
		assertEquals(1, count(sprites, "hud/heart/" + kind + "half"), kind);
	}

	@Test
	void regenerationBouncesOneHeartAfterAnother() {
		Zombie zombie = zombie(20, 20);
		assertEquals(List.of(), raisedHearts(zombie));

		zombie.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
		minecraft().tick();
		// Each tick moves the raised heart one slot along: index 1 after the first tick, index 2
		// after the next.
		assertEquals(List.of(1), raisedHearts(zombie));
		minecraft().tick();
		assertEquals(List.of(2), raisedHearts(zombie));

		settings(config -> config.effects.regenerationBounce = false);
		assertEquals(List.of(), raisedHearts(zombie));
	}

	/**
	 * Returns the indices of full hearts whose top lies above the lowest top in the row, which is
	 * where unraised hearts sit.
	 */
	private static List<Integer> raisedHearts(LivingEntity entity) {
		List<Float> tops = quads(render(entity), "heart/full").stream().map(HeartIndicatorTest::top).toList();
		float rowTop = tops.stream().min(Float::compare).orElseThrow();
		return IntStream.range(0, tops.size()).filter(index -> tops.get(index) > rowTop).boxed().toList();
	}
}
