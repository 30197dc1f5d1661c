// Stand-in for Minecraft's RenderType (not the real class): names how submitted geometry is drawn.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public record RenderType(String name, @Nullable Identifier texture) {
	@Override
	public String toString() {
		return texture != null ? name + "[" + texture + "]" : name;
	}
}
