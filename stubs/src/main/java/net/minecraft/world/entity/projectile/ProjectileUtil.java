// Stand-in for Minecraft's ProjectileUtil (not the real class): what an entity's look ray hits.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.joml.Vector3d;

public final class ProjectileUtil {
	private ProjectileUtil() {
	}

	/** The nearest entity matching the filter that the view ray of the entity meets within range. */
	public static HitResult getHitResultOnViewVector(Entity viewer, Predicate<Entity> filter, double range) {
		// Blocks never stop the ray here; Minecraft traces blocks first.
		Vector3d eye = viewer.getEyePosition();
		Vector3d view = viewer.getViewVector();
		Entity nearest = null;
		double nearestDistance = range;
		for (Entity candidate : viewer.level().entities()) {
			if (candidate == viewer || !filter.test(candidate)) {
				continue;
			}
			double distance = candidate.getBoundingBox().clip(eye.x, eye.y, eye.z, view.x, view.y, view.z);
			if (distance >= 0.0D && distance <= nearestDistance) {
				nearest = candidate;
				nearestDistance = distance;
			}
		}
		return nearest != null ? new EntityHitResult(nearest) : HitResult.MISS;
	}
}
