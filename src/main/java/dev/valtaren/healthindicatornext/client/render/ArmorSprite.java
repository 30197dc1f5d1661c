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

	public static ArmorSprite forSlot(int slotIndex, int armorValue) {
		int fullThreshold = slotIndex * 2 + 1;
		if (fullThreshold < armorValue) {
			return FULL;
		}

		if (fullThreshold == armorValue) {
			return HALF;
		}

		return EMPTY;
	}
}
