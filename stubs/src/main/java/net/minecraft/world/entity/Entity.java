// Stand-in for Minecraft's Entity (not the real class): id, kind, level, position, look
// direction, invisibility, name and synced data of a thing in the world.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public abstract class Entity {
	private static int nextId = 1;

	public int tickCount;
	private final int id = nextId++;
	private final EntityType<?> type;
	private final SynchedEntityData entityData = new SynchedEntityData();
	private Level level;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	private boolean invisible;
	private @Nullable Component customName;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public void tick() {
		tickCount++;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getBbWidth() {
		return type.width();
	}

	public float getBbHeight() {
		return type.height();
	}

	public AABB getBoundingBox() {
		double half = getBbWidth() / 2.0D;
		return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
	}

	public float distanceTo(Entity other) {
		double dx = x - other.x;
		double dy = y - other.y;
		double dz = z - other.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public Vector3d getEyePosition() {
		return new Vector3d(x, y + getBbHeight() * 0.85D, z);
	}

	/** Unit vector of the look direction (yaw and pitch in degrees, as in the game). */
	public Vector3d getViewVector() {
		double yaw = Math.toRadians(yRot);
		double pitch = Math.toRadians(xRot);
		return new Vector3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	/** Turns the entity's eyes toward a point. */
	public void lookAt(double targetX, double targetY, double targetZ) {
		Vector3d eye = getEyePosition();
		double dx = targetX - eye.x;
		double dy = targetY - eye.y;
		double dz = targetZ - eye.z;
		yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
		xRot = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
	}

	public boolean isAlive() {
		// This is always true here; the game's entity stops being alive once it is removed.
		return true;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public @Nullable Component getCustomName() {
		return customName;
	}

	public void setCustomName(@Nullable Component customName) {
		this.customName = customName;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public Component getDisplayName() {
		// Without a custom name this gives the bare id path, such as "cow", where the game gives
		// the type's translated name with team formatting.
		return customName != null ? customName : Component.literal(type.id().getPath());
	}
}
