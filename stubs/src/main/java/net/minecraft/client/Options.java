// Stand-in for Minecraft's Options (not the real class): saves the key bindings to options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
	private final Path file;

	public Options(Path gameDirectory) {
		this.file = gameDirectory.resolve("options.txt");
	}

	/**
	 * Only key bindings are written, unlike the game.
	 */
	public void save() {
		List<String> lines = new ArrayList<>();
		for (KeyMapping mapping : KeyMapping.registered()) {
			lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
		}
		try {
			Files.write(file, lines);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
