// Stand-in for Minecraft's Player (not the real class): a living entity with a game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.gameProfile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getDisplayName() {
		// Prefers a custom name here; the game shows the profile name, team-formatted.
		return hasCustomName() ? getCustomName() : Component.literal(gameProfile.name());
	}
}
