// Stand-in for Minecraft's RenderTypes (not the real class): the render types the mod asks for.
package net.minecraft.client.renderer.rendertype;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
	private static final RenderType TEXT_BACKGROUND = new RenderType("text_background", null);
	private static final RenderType TEXT_BACKGROUND_SEE_THROUGH = new RenderType("text_background_see_through", null);
	private static final Map<Identifier, RenderType> TEXT = new ConcurrentHashMap<>();

	private RenderTypes() {
	}

	public static RenderType textBackground() {
		return TEXT_BACKGROUND;
	}

	public static RenderType textBackgroundSeeThrough() {
		return TEXT_BACKGROUND_SEE_THROUGH;
	}

	public static RenderType text(Identifier texture) {
		return TEXT.computeIfAbsent(texture, id -> new RenderType("text", id));
	}
}
