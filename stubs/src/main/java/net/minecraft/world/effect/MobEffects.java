// Stand-in for Minecraft's MobEffects (not the real class): the effects the mod reads.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
	public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect("regeneration", 0xCD5CAB));
	public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect("poison", 0x87A363));
	public static final Holder<MobEffect> WITHER = Holder.direct(new MobEffect("wither", 0x736156));
	public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect("absorption", 0x2552A5));

	private MobEffects() {
	}
}
