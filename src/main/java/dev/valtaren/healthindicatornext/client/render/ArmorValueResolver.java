/*
 * Works out an armor number for any living entity by trying three sources in turn, and derives the
 * bar capacity, fill ratio and "value/capacity" label from that number.
 */
package dev.valtaren.healthindicatornext.client.render;

import java.util.Locale;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public final class ArmorValueResolver {
	public static final int VANILLA_ARMOR_CAP = 20;

	private ArmorValueResolver() {
	}

	public static int resolve(LivingEntity entity) {
		// Negative values count as 0, and any positive reading wins immediately.
		int armorValue = Math.max(0, entity.getArmorValue());
		if (armorValue > 0) {
			return armorValue;
		}

		// Checks that the attribute is present before reading it; ceil turns 0.5 armor into 1.
		if (entity.getAttributes().hasAttribute(Attributes.ARMOR)) {
			armorValue = (int) Math.ceil(entity.getAttributeValue(Attributes.ARMOR));
			if (armorValue > 0) {
				return armorValue;
			}
		}

		// Last resort: adds 2 points for each non-empty humanoid armor slot, whatever item is in
		// it.
		return countEquippedArmorPoints(entity);
	}

	public static boolean hasVisibleArmor(LivingEntity entity) {
		return resolve(entity) > 0;
	}

	public static int barCapacity(int armorValue) {
		// Capacity never drops below 20 but grows with the value: 8 gives 20 and 25 gives 25, so
		// the fill never overflows.
		return Math.max(VANILLA_ARMOR_CAP, Math.max(0, armorValue));
	}

	public static float barFillRatio(int armorValue) {
		int capacity = barCapacity(armorValue);
		if (capacity <= 0) {
			return 0.0F;
		}

		return Mth.clamp((float) armorValue / (float) capacity, 0.0F, 1.0F);
	}

	public static String formatBarLabel(int armorValue) {
		// With 8 this gives "8/20"; a negative value prints as 0.
		return String.format(Locale.ROOT, "%d/%d", Math.max(0, armorValue), barCapacity(armorValue));
	}

	private static int countEquippedArmorPoints(LivingEntity entity) {
		int points = 0;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
				continue;
			}

			ItemStack stack = entity.getItemBySlot(slot);
			if (!stack.isEmpty()) {
				points += 2;
			}
		}

		return points;
	}
}
