// Stand-in for Minecraft's KeyMapping (not the real class): a named action bound to a key.
// The game feeds key presses through click(key); the action reads them with consumeClick().
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	private static final List<KeyMapping> REGISTERED = new ArrayList<>();
	private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

	private final String name;
	private final InputConstants.Key defaultKey;
	private InputConstants.Key key;
	private int clickCount;

	/**
	 * Unlike Minecraft's KeyMapping, this constructor neither registers the mapping nor keeps the
	 * category, so key presses reach it only after register is called.
	 */
	public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
		this.name = name;
		this.key = type.getOrCreate(keyCode);
		this.defaultKey = this.key;
	}

	/** Makes the mapping reachable by key presses; called by the key mapping registry. */
	public static void register(KeyMapping mapping) {
		REGISTERED.add(mapping);
		resetMapping();
	}

	public static List<KeyMapping> registered() {
		return List.copyOf(REGISTERED);
	}

	public static void resetMapping() {
		MAP.clear();
		for (KeyMapping mapping : REGISTERED) {
			if (!mapping.key.equals(InputConstants.UNKNOWN)) {
				MAP.put(mapping.key, mapping);
			}
		}
	}

	public static void click(InputConstants.Key key) {
		KeyMapping mapping = MAP.get(key);
		if (mapping != null) {
			mapping.clickCount++;
		}
	}

	public boolean consumeClick() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}

	public String getName() {
		return name;
	}

	public InputConstants.Key getDefaultKey() {
		return defaultKey;
	}

	public void setKey(InputConstants.Key key) {
		this.key = key;
	}

	public String saveString() {
		return key.getName();
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
