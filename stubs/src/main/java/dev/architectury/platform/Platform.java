// Stand-in for Architectury API's Platform (not the real class): the loader's folders.
package dev.architectury.platform;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class Platform {
	private Platform() {
	}

	public static Path getConfigFolder() {
		return FabricLoader.getInstance().getConfigDir();
	}
}
