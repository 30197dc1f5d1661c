// Stand-in for the Minecraft client (not the real game): the host the mod runs in. It starts
// the mod loader in its game directory, holds the level, the local player, the camera, key
// presses and the shown screen, ticks, renders frames through the entity render dispatcher
// and stops.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
	private static Minecraft instance;

	public final Options options;
	public final Font font = new Font();
	public final Gui gui = new Gui();
	public @Nullable ClientLevel level;
	public @Nullable LocalPlayer player;
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final AtlasManager atlasManager = new AtlasManager();
	private final Deque<InputConstants.Key> pendingKeyPresses = new ArrayDeque<>();
	private @Nullable Entity cameraEntity;

	private Minecraft(Path gameDirectory) {
		this.options = new Options(gameDirectory);
	}

	/** Starts the game in the given directory; the loader starts the mods. */
	public static Minecraft start(Path gameDirectory) {
		if (instance == null) {
			instance = new Minecraft(gameDirectory);
			FabricLoader.getInstance().startClient(gameDirectory);
		}
		return instance;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/** Joins a level as the given local player, who is also the camera. */
	public void setLevel(ClientLevel level, LocalPlayer player) {
		this.level = level;
		this.player = player;
		this.cameraEntity = player;
		level.addEntity(player);
	}

	public void pressKey(int keyCode) {
		pendingKeyPresses.add(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
	}

	public void tick() {
		if (level != null) {
			level.tick();
		}
		while (!pendingKeyPresses.isEmpty()) {
			KeyMapping.click(pendingKeyPresses.poll());
		}
	}

	/**
	 * The partial tick is always 1.0 here, unlike the game, which interpolates between ticks.
	 */
	public Map<LivingEntity, RecordingSubmitNodeCollector> renderFrame() {
		return entityRenderDispatcher.renderFrame(1.0F);
	}

	/**
	 * Unlike the game, stopping only clears the screen; nothing is saved or shut down.
	 */
	public void stop() {
		gui.setScreen(null);
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public AtlasManager getAtlasManager() {
		return atlasManager;
	}

	public @Nullable Entity getCameraEntity() {
		return cameraEntity;
	}

	public void setScreenAndShow(@Nullable Screen screen) {
		gui.setScreen(screen);
	}
}
