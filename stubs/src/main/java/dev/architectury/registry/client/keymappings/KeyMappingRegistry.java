// Stand-in for Architectury API's KeyMappingRegistry (not the real class): registers a key
// mapping with the game so that key presses reach it.
package dev.architectury.registry.client.keymappings;

import net.minecraft.client.KeyMapping;

public final class KeyMappingRegistry {
	private KeyMappingRegistry() {
	}

	public static void register(KeyMapping mapping) {
		KeyMapping.register(mapping);
	}
}
