// Stand-in for Minecraft's AreaEffectCloud (not the real class): a lingering cloud with an owner.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class AreaEffectCloud extends Entity {
	private @Nullable LivingEntity owner;

	public AreaEffectCloud(Level level) {
		super(EntityType.AREA_EFFECT_CLOUD, level);
	}

	public @Nullable LivingEntity getOwner() {
		return owner;
	}

	public void setOwner(@Nullable LivingEntity owner) {
		this.owner = owner;
	}
}
