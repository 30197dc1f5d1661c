package dev.valtaren.healthindicatornext.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code key} field on {@link KeyMapping} so the currently bound key can be
 * read directly.
 */
@Mixin(KeyMapping.class)
public interface KeyMappingMixin {
	/**
	 * The name must match the KeyMapping field, or the accessor fails to apply.
	 */
	@Accessor("key")
	InputConstants.Key healthIndicatorNext$getBoundKey();
}
