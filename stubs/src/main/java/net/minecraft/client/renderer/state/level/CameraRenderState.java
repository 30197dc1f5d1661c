// Stand-in for Minecraft's CameraRenderState (not the real class): the camera of one frame.
package net.minecraft.client.renderer.state.level;

import org.joml.Quaternionf;
import org.joml.Vector3d;

public class CameraRenderState {
	public Vector3d pos = new Vector3d();
	public Quaternionf orientation = new Quaternionf();
}
