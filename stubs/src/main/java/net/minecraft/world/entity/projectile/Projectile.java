// Stand-in for Minecraft's Projectile (not the real class): a thrown or shot entity with an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
	private @Nullable Entity owner;

	protected Projectile(EntityType<?> type, Level level) {
		super(type, level);
	}

	public @Nullable Entity getOwner() {
		return owner;
	}

	public void setOwner(@Nullable Entity owner) {
		this.owner = owner;
	}
}
