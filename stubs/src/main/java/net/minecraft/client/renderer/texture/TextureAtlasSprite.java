// Stand-in for Minecraft's TextureAtlasSprite (not the real class): a named cell of an atlas
// with its UV bounds. The stand-in atlas holds blank placeholder sprites.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier atlasLocation, Identifier name, float getU0, float getU1, float getV0, float getV1) {
}
