/*
 * Declares one accessor that returns the particle options tied to a living entity's effects.
 */
package dev.valtaren.healthindicatornext.client.access;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public interface LivingEntityEffectAccess {
    List<ParticleOptions> healthIndicatorNext$getEffectParticles();
}
