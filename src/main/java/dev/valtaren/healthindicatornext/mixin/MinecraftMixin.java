/*
 * Hooks the client main loop: each tick advances combat tracking, keybinds and the debounced
 * config save, in that order.
 */
package dev.valtaren.healthindicatornext.mixin;

import dev.valtaren.healthindicatornext.client.config.ConfigPersistence;
import dev.valtaren.healthindicatornext.client.keybind.HealthIndicatorKeybinds;
import dev.valtaren.healthindicatornext.client.state.EntityCombatStateTracker;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives per-tick timers from the main client thread and flushes pending config saves on
 * shutdown.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
	/**
	 * TAIL runs once vanilla's tick work is done, so the trackers see this tick's state.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void healthIndicatorNext$clientTick(CallbackInfo callbackInfo) {
		Minecraft client = (Minecraft) (Object) this;
		EntityCombatStateTracker.tick(client);
		HealthIndicatorKeybinds.tick(client);
		ConfigPersistence.tickDebouncedSave();
	}

	/**
	 * HEAD fires before shutdown begins, so a save still waiting on its debounce is written
	 * instead of lost.
	 */
	@Inject(method = "stop", at = @At("HEAD"))
	private void healthIndicatorNext$flushConfig(CallbackInfo callbackInfo) {
		ConfigPersistence.flushPendingSave();
	}
}
