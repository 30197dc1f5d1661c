// Stand-in for Minecraft's InputConstants (not the real class): keys by type and code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
	public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

	private InputConstants() {
	}

	public enum Type {
		KEYSYM;

		private final Map<Integer, Key> keys = new HashMap<>();

		public synchronized Key getOrCreate(int value) {
			return keys.computeIfAbsent(value, code -> new Key(this, code));
		}
	}

	public record Key(Type getType, int getValue) {
		public String getName() {
			// Unlike Minecraft's key names: type.code here.
			return getType.name().toLowerCase() + "." + getValue;
		}
	}
}
