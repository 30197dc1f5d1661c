// Stand-in for Minecraft's registry (not the real class): values by id and ids by value.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class Registry<T> {
	private final Map<Object, Identifier> keys = new HashMap<>();

	public void register(Identifier id, T value) {
		keys.put(value, id);
	}

	public @Nullable Identifier getKey(T value) {
		return keys.get(value);
	}
}
