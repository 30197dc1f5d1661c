// Stand-in for Minecraft's DamageSource (not the real class): who caused a hit and what struck.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record DamageSource(@Nullable Entity getDirectEntity, @Nullable Entity getEntity) {
}
