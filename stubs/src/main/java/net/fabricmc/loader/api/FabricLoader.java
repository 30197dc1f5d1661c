// Stand-in for Fabric Loader (not the real loader): reads every fabric.mod.json on the class
// path, names their mixin configs for the game class loader, starts the "client" entrypoints
// when the game starts and keeps the others (e.g. "modmenu") for the game to ask for.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private final List<String> modIds = new ArrayList<>();
	private final List<String> mixinConfigs = new ArrayList<>();
	private final Map<String, List<String>> entrypointClasses = new HashMap<>();
	private final Map<String, Object> entrypointInstances = new HashMap<>();
	private Path gameDir;

	private FabricLoader() {
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					readMod(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	private void readMod(JsonObject mod) {
		modIds.add(mod.get("id").getAsString());
		if (mod.has("mixins")) {
			// Only string entries; an object entry, which Fabric accepts, throws here.
			mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
		}
		if (mod.has("entrypoints")) {
			for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
				List<String> classes = entrypointClasses.computeIfAbsent(entry.getKey(), key -> new ArrayList<>());
				// Only plain class names work; Fabric's object entries and Class::member forms
				// fail here.
				entry.getValue().getAsJsonArray().forEach(name -> classes.add(name.getAsString()));
			}
		}
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public List<String> getModIds() {
		return List.copyOf(modIds);
	}

	public List<String> getMixinConfigs() {
		return List.copyOf(mixinConfigs);
	}

	public Path getGameDir() {
		// Throws before startClient runs, unlike Fabric Loader.
		if (gameDir == null) {
			throw new IllegalStateException("The game has not started");
		}
		return gameDir;
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	/** Instances of the entrypoint classes the mods name under the key, made through the game's class loader. */
	public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (String className : entrypointClasses.getOrDefault(key, List.of())) {
			Object instance = entrypointInstances.computeIfAbsent(className, FabricLoader::instantiate);
			entrypoints.add(type.cast(instance));
		}
		return entrypoints;
	}

	/** Called by the game when it starts: the mods' client entrypoints run in its game directory. */
	public void startClient(Path gameDirectory) {
		this.gameDir = gameDirectory.toAbsolutePath();
		try {
			Files.createDirectories(getConfigDir());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	private static Object instantiate(String className) {
		try {
			return Class.forName(className, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Cannot create entrypoint " + className, exception);
		}
	}
}
