// Stand-in for Minecraft's Arrow (not the real class).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
	public Arrow(Level level) {
		super(EntityType.ARROW, level);
	}
}
