// Stand-in for Minecraft's HitResult (not the real class): what a look ray hit; a plain
// HitResult is a miss.
package net.minecraft.world.phys;

public class HitResult {
	public static final HitResult MISS = new HitResult();
}
