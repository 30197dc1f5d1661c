// Stand-in for Minecraft's TextureAtlas (not the real class): blank placeholder sprites laid out
// in a grid, one cell per sprite name; unknown names get the "missingno" sprite, as in the game.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
	private static final int COLUMNS = 16;
	private final Identifier location;
	private final Map<Identifier, TextureAtlasSprite> sprites = new LinkedHashMap<>();
	private final TextureAtlasSprite missing;

	public TextureAtlas(Identifier location, List<Identifier> spriteNames) {
		this.location = location;
		// Cells form an equal grid, unlike the game's size-packed atlas; the +1 reserves the
		// missingno cell.
		int rows = (spriteNames.size() + 1 + COLUMNS - 1) / COLUMNS;
		for (Identifier name : spriteNames) {
			sprites.put(name, cell(name, sprites.size(), rows));
		}
		this.missing = cell(Identifier.withDefaultNamespace("missingno"), sprites.size(), rows);
	}

	private TextureAtlasSprite cell(Identifier name, int index, int rows) {
		float u0 = (float) (index % COLUMNS) / COLUMNS;
		float v0 = (float) (index / COLUMNS) / rows;
		return new TextureAtlasSprite(location, name, u0, u0 + 1.0F / COLUMNS, v0, v0 + 1.0F / rows);
	}

	public Identifier location() {
		return location;
	}

	public TextureAtlasSprite spriteAt(float u, float v) {
		for (TextureAtlasSprite sprite : sprites.values()) {
			if (u >= sprite.getU0() && u < sprite.getU1() && v >= sprite.getV0() && v < sprite.getV1()) {
				return sprite;
			}
		}
		return missing;
	}

	public TextureAtlasSprite getSprite(Identifier name) {
		return sprites.getOrDefault(name, missing);
	}
}
