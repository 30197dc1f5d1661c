// Stand-in for Minecraft's EntityType (not the real class): an entity kind, its id and size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public record EntityType<T extends Entity>(Identifier id, float width, float height) {
	/**
	 * Each type here is typed EntityType<Entity>, unlike the game, where each carries its own
	 * class, such as EntityType<Cow>.
	 */
	public static final EntityType<Entity> PLAYER = register("player", 0.6F, 1.8F);
	public static final EntityType<Entity> ZOMBIE = register("zombie", 0.6F, 1.95F);
	public static final EntityType<Entity> COW = register("cow", 0.9F, 1.4F);
	public static final EntityType<Entity> ARMOR_STAND = register("armor_stand", 0.5F, 1.975F);
	public static final EntityType<Entity> ARROW = register("arrow", 0.5F, 0.5F);
	public static final EntityType<Entity> AREA_EFFECT_CLOUD = register("area_effect_cloud", 6.0F, 0.5F);

	private static EntityType<Entity> register(String path, float width, float height) {
		EntityType<Entity> type = new EntityType<>(Identifier.withDefaultNamespace(path), width, height);
		BuiltInRegistries.ENTITY_TYPE.register(type.id(), type);
		return type;
	}
}
