/*
 * Names the three armor icon sprites and picks one for a slot by comparing the armor value with
 * the slot's threshold.
 */
package dev.valtaren.healthindicatornext.client.render;

public enum ArmorSprite {
	EMPTY("armor_empty"),
	HALF("armor_half"),
	FULL("armor_full");

	private final String spriteName;

	ArmorSprite(String spriteName) {
		this.spriteName = spriteName;
	}

	public String spriteName() {
		return spriteName;
	}

	/**
	 * The threshold is the slot's first point plus one: above it gives FULL, equal gives HALF,
	 * below gives EMPTY.
	 */
	public static ArmorSprite forSlot(int slotIndex, int armorValue) {
		int halfThreshold = slotIndex * IconDisplayCap.POINTS_PER_ICON + 1;
		if (halfThreshold < armorValue) {
			return FULL;
		}

		if (halfThreshold == armorValue) {
			return HALF;
		}

		return EMPTY;
	}
}
