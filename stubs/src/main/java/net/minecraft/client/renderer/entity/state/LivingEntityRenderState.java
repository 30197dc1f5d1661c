// Stand-in for Minecraft's LivingEntityRenderState (not the real class): what one frame draws
// of a living entity.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class LivingEntityRenderState {
	public double x;
	public double y;
	public double z;
	public float boundingBoxHeight;
	public @Nullable Component nameTag;
}
