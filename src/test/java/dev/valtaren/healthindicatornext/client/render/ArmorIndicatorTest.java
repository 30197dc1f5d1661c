/*
 * Checks the armor row drawn under the health indicator, on its own and combined with each health
 * layout. armoredZombie gives a 20 of 20 zombie 6 + 1 = 7 armor points and enables armor, which
 * draws as three full icons and one half icon. Helpers are shared from HeartIndicatorTest and
 * BarIndicatorTest, and parts are found by sprite name or by quad colour.
 */
package dev.valtaren.healthindicatornext.client.render;

import static dev.valtaren.healthindicatornext.StandInGame.count;
import static dev.valtaren.healthindicatornext.StandInGame.render;
import static dev.valtaren.healthindicatornext.StandInGame.settings;
import static dev.valtaren.healthindicatornext.StandInGame.sprites;
import static dev.valtaren.healthindicatornext.client.render.BarIndicatorTest.coloured;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.quads;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.top;
import static dev.valtaren.healthindicatornext.client.render.HeartIndicatorTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valtaren.healthindicatornext.client.config.IndicatorType;
import dev.valtaren.healthindicatornext.client.config.NumericDisplayStyle;

import java.util.List;

import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ArmorIndicatorTest {
	/**
	 * Health is set up by zombie() before the equipment and the armor flag, because that call
	 * starts a fresh level.
	 */
	static Zombie armoredZombie() {
		Zombie zombie = zombie(20, 20);
		zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack("minecraft:iron_chestplate", 6));
		zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack("minecraft:leather_helmet", 1));
		settings(config -> config.armor.enabled = true);
		return zombie;
	}

	@Test
	void armorIconsRowSitsUnderTheHearts() {
		RecordingSubmitNodeCollector frame = render(armoredZombie());

		assertEquals(3, quads(frame, "armor_full").size());
		assertEquals(1, quads(frame, "armor_half").size());
		// A larger y is higher in the recorded positions, so the armor icon's highest point must
		// lie below a vertex of the first heart.
		assertTrue(top(quads(frame, "armor_half").get(0)) < quads(frame, "heart/full").get(0).positions().get(2).y);
	}

	@Test
	void armorIconsShowEmptySlotsAndCapTheirPoints() {
		Zombie zombie = armoredZombie();
		settings(config -> config.armor.icons.showEmptyIcons = true);
		// Seven points fill four icon slots (three full, one half), which leaves six empty slots
		// in a row of ten.
		assertEquals(6, count(sprites(zombie), "hud/armor_empty"));

		// The leggings raise the total to 37 points, more than one row holds; with health off only
		// the capped armor row and its overflow label remain.
		zombie.setItemSlot(EquipmentSlot.LEGS, new ItemStack("minecraft:netherite_leggings", 30));
		settings(config -> config.display.enabled = false);
		RecordingSubmitNodeCollector frame = render(zombie);
		assertEquals(List.of(), quads(frame, "heart/container"));
		assertEquals(9, quads(frame, "armor_full").size());
		assertEquals(1, quads(frame, "armor_half").size());
		assertEquals(List.of("+17"), frame.texts());
	}

	@Test
	void combinedLayoutsAreChosenWhenHealthIsShownToo() {
		Zombie zombie = armoredZombie();
		settings(config -> config.display.indicatorType = IndicatorType.BAR);
		RecordingSubmitNodeCollector frame = render(zombie);
		// Bar layout: one frame, one grey armor bar, and two labels, armor first as points over
		// 20, then health with one decimal.
		assertEquals(1, coloured(frame, 0xBF000000).size());
		assertEquals(1, coloured(frame, 0xFF7E7E7E).size());
		assertEquals(List.of("7/20", "20.0/20"), frame.texts());

		settings(config -> config.display.indicatorType = IndicatorType.NUMERIC);
		// Numeric layout draws one icon per value: a heart container and full heart for health,
		// and one armor icon.
		assertEquals(List.of("hud/heart/container", "hud/heart/full", "hud/armor_full"), sprites(zombie));
		assertEquals(List.of("20", "7"), render(zombie).texts());
		settings(config -> config.display.numeric.displayStyle = NumericDisplayStyle.FRACTION);
		frame = render(zombie);
		assertEquals(List.of("20/20", "7"), frame.texts());
		// In fraction style both values share a single background card.
		assertEquals(1, coloured(frame, 0x3F000000).size(), "one card");

		settings(config -> {
			config.display.enabled = false;
			config.armor.numeric.showMaxArmor = true;
		});
		// With health off and showMaxArmor on, only the armor value is shown, now with its
		// maximum.
		assertEquals(List.of("7/20"), render(zombie).texts());
		settings(config -> config.display.indicatorType = IndicatorType.BAR);
		frame = render(zombie);
		assertEquals(1, coloured(frame, 0xFF7E7E7E).size());
		assertEquals(List.of("7/20"), frame.texts());
	}
}
