// Stand-in for Minecraft's Language (not the real class): en_us strings read from
// assets/<mod id>/lang/en_us.json of every loaded mod.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Language {
	private static Language instance;
	private final Map<String, String> strings = new HashMap<>();

	private Language() {
		// Only each loaded mod's en_us.json is read here, straight from the class path; the game
		// loads the chosen language from its resource packs.
		for (String modId : FabricLoader.getInstance().getModIds()) {
			String path = "assets/" + modId + "/lang/en_us.json";
			try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
				if (in != null) {
					strings.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
							new TypeToken<Map<String, String>>() { }.getType()));
				}
			} catch (IOException exception) {
				throw new IllegalStateException("Cannot read " + path, exception);
			}
		}
	}

	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language();
		}
		return instance;
	}

	public String getOrDefault(String key) {
		return strings.getOrDefault(key, key);
	}
}
