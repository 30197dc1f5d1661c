// Stand-in for Minecraft's MobEffect (not the real class): a status effect and its colour.
package net.minecraft.world.effect;

public record MobEffect(String name, int getColor) {
}
