// Stand-in for Minecraft's Level (not the real class): game time, entities and level data.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final LevelData levelData = new LevelData();
	private long gameTime;

	public abstract boolean isClientSide();

	public long getGameTime() {
		return gameTime;
	}

	public LevelData getLevelData() {
		return levelData;
	}

	/** One game tick: time advances and every entity ticks. */
	public void tick() {
		gameTime++;
		entities.values().forEach(Entity::tick);
	}

	public <T extends Entity> T addEntity(T entity) {
		entities.put(entity.getId(), entity);
		return entity;
	}

	public @Nullable Entity getEntity(int id) {
		return entities.get(id);
	}

	public List<Entity> entities() {
		return List.copyOf(entities.values());
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities.values()) {
			if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public static class LevelData {
		private boolean hardcore;

		public boolean isHardcore() {
			return hardcore;
		}

		public void setHardcore(boolean hardcore) {
			this.hardcore = hardcore;
		}
	}
}
