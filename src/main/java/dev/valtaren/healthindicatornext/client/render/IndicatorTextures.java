/*
 * Resolves heart and armor sprites in the game's GUI atlas, under hud paths in the default
 * namespace.
 */
package dev.valtaren.healthindicatornext.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public final class IndicatorTextures {
    private static final String HEART_SPRITE_PREFIX = "hud/heart/";
    private static final String HUD_SPRITE_PREFIX = "hud/";

    private IndicatorTextures() {
    }

    public static TextureAtlasSprite heartSprite(HeartSprite sprite) {
        return guiSprite(HEART_SPRITE_PREFIX + sprite.spriteName());
    }

    public static TextureAtlasSprite armorSprite(ArmorSprite sprite) {
        return guiSprite(HUD_SPRITE_PREFIX + sprite.spriteName());
    }

    /**
     * Example: HeartSprite.FULL resolves to hud/heart/full. getAtlasOrThrow throws if the GUI
     * atlas is not registered.
     */
    private static TextureAtlasSprite guiSprite(String path) {
        Identifier spriteId = Identifier.withDefaultNamespace(path);
        return Minecraft.getInstance()
                .getAtlasManager()
                .getAtlasOrThrow(AtlasIds.GUI)
                .getSprite(spriteId);
    }
}
