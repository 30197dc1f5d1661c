package dev.valtaren.healthindicatornext.mixin;

import dev.valtaren.healthindicatornext.client.access.LivingEntityRenderStateAccess;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Attach a single {@code int} field ({@code -1} default) that holds the id of the
 * {@link net.minecraft.world.entity.LivingEntity} this render state belongs to.
 */
@Mixin(LivingEntityRenderState.class)
public class LivingEntityRenderStateMixin implements LivingEntityRenderStateAccess {
	@Unique
	private int healthIndicatorNext$entityId = -1;

	@Override
	public void healthIndicatorNext$setEntityId(int entityId) {
		// Each call overwrites the id; nothing here resets it to -1.
		this.healthIndicatorNext$entityId = entityId;
	}

	@Override
	public int healthIndicatorNext$getEntityId() {
		return this.healthIndicatorNext$entityId;
	}
}
