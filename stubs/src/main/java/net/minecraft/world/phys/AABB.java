// Stand-in for Minecraft's AABB (not the real class): an axis-aligned box.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public AABB inflate(double amount) {
		return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
	}

	public boolean intersects(AABB other) {
		return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
				&& minZ < other.maxZ && maxZ > other.minZ;
	}

	/** Distance along the ray from (x, y, z) in direction (dx, dy, dz) to this box, or -1 when missed. */
	public double clip(double x, double y, double z, double dx, double dy, double dz) {
		double near = 0.0D;
		double far = Double.MAX_VALUE;
		double[][] slabs = {{x, dx, minX, maxX}, {y, dy, minY, maxY}, {z, dz, minZ, maxZ}};
		for (double[] slab : slabs) {
			if (Math.abs(slab[1]) < 1.0E-9D) {
				if (slab[0] < slab[2] || slab[0] > slab[3]) {
					return -1.0D;
				}
				continue;
			}
			double t1 = (slab[2] - slab[0]) / slab[1];
			double t2 = (slab[3] - slab[0]) / slab[1];
			near = Math.max(near, Math.min(t1, t2));
			far = Math.min(far, Math.max(t1, t2));
		}
		return near <= far ? near : -1.0D;
	}
}
