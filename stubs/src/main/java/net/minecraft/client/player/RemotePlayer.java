// Stand-in for Minecraft's RemotePlayer (not the real class): another player in the level.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RemotePlayer extends Player {
	public RemotePlayer(Level level, String name) {
		super(level, name);
	}
}
