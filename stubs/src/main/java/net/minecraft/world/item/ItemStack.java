// Stand-in for Minecraft's ItemStack (not the real class): an item with the armor points it gives when worn.
package net.minecraft.world.item;

public record ItemStack(String item, int armorPoints) {
	public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

	/**
	 * Only the EMPTY instance counts; Minecraft also treats air or a zero count as empty.
	 */
	public boolean isEmpty() {
		return this == EMPTY;
	}
}
