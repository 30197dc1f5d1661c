// Stand-in for Minecraft's atlas manager (not the real class): holds the GUI atlas with blank
// placeholder sprites for the vanilla heart and armor sprite names.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public class AtlasManager {
	private static final String[] HEART_KINDS = {"", "poisoned_", "withered_", "frozen_", "absorbing_"};
	private final Map<Identifier, TextureAtlas> atlases;

	public AtlasManager() {
		List<Identifier> gui = new ArrayList<>();
		gui.add(Identifier.withDefaultNamespace("hud/heart/container"));
		for (String kind : HEART_KINDS) {
			for (String hardcore : new String[] {"", "hardcore_"}) {
				for (String fill : new String[] {"full", "half"}) {
					gui.add(Identifier.withDefaultNamespace("hud/heart/" + kind + hardcore + fill));
				}
			}
		}
		for (String armor : new String[] {"armor_empty", "armor_half", "armor_full"}) {
			gui.add(Identifier.withDefaultNamespace("hud/" + armor));
		}
		// Only these names get cells. Other GUI sprites, blinking hearts included, resolve to
		// missingno here, unlike the game.
		this.atlases = Map.of(AtlasIds.GUI, new TextureAtlas(Identifier.withDefaultNamespace("textures/atlas/gui.png"), gui));
	}

	/** The sprite of the atlas at the given location that covers the UV point. */
	public TextureAtlasSprite spriteAt(Identifier atlasLocation, float u, float v) {
		for (TextureAtlas atlas : atlases.values()) {
			if (atlas.location().equals(atlasLocation)) {
				return atlas.spriteAt(u, v);
			}
		}
		throw new IllegalArgumentException("No atlas at " + atlasLocation);
	}

	public TextureAtlas getAtlasOrThrow(Identifier atlasId) {
		TextureAtlas atlas = atlases.get(atlasId);
		if (atlas == null) {
			throw new IllegalArgumentException("No atlas " + atlasId);
		}
		return atlas;
	}
}
