// Stand-in for Minecraft's EntitySelector (not the real class).
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
	public static final Predicate<Entity> CAN_BE_PICKED = Entity::isPickable;

	private EntitySelector() {
	}
}
