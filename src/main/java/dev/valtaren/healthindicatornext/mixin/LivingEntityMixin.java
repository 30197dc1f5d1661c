package dev.valtaren.healthindicatornext.mixin;

import dev.valtaren.healthindicatornext.client.access.LivingEntityEffectAccess;
import dev.valtaren.healthindicatornext.client.state.EntityCombatState;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Exposes {@link net.minecraft.world.entity.LivingEntity#DATA_EFFECT_PARTICLES} through a
 * duck interface and records, on the client, when an entity takes damage caused by the
 * local player.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements LivingEntityEffectAccess {
	/**
	 * Static shadow of the vanilla synced-data key; the name must match the target field.
	 */
	@Shadow
	@Final
	private static EntityDataAccessor<List<ParticleOptions>> DATA_EFFECT_PARTICLES;

	@Override
	public List<ParticleOptions> healthIndicatorNext$getEffectParticles() {
		// Reads synced entity data, so the list reflects what the server last sent.
		return ((LivingEntity) (Object) this).getEntityData().get(DATA_EFFECT_PARTICLES);
	}

	/**
	 * Intercepts incoming damage events. When the cause is the local player the entity's id
	 * is marked in {@link EntityCombatState}.
	 */
	@Inject(method = "handleDamageEvent", at = @At("HEAD"))
	private void healthIndicatorNext$trackPlayerDamage(DamageSource source, CallbackInfo ci) {
		LivingEntity self = (LivingEntity) (Object) this;
		// Combat state is client-only; calls on a server level are ignored.
		if (!self.level().isClientSide()) {
			return;
		}

		// Only hits from the local player are marked; any other damage source leaves the entity
		// unmarked.
		if (EntityCombatState.isDamageFromLocalPlayer(source)) {
			EntityCombatState.markAttackedByPlayer(self.getId());
		}
	}
}
