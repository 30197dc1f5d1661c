package dev.valtaren.healthindicatornext.client.render;

/**
 * Z offsets for bar quads, expressed in multiples of the layer step so
 * overlapping quads do not z-fight.
 */
final class BarIndicatorDepth {
	/**
	 * With step s, the layers are: frame -0.5s, fill 0.5s, absorption 1.25s, and segments 4.5s.
	 * This keeps the dividers above the absorption overlay, which in turn sits above the fill.
	 */
	private static final float FRAME_LAYER = -0.5F;
	private static final float FILL_LAYER = 0.5F;
	private static final float SEGMENT_FORWARD_LAYERS = 4.0F;
	private static final float ABSORPTION_FORWARD_LAYERS = 0.75F;

	private BarIndicatorDepth() {
	}

	static float frame(float layerStep) {
		return FRAME_LAYER * layerStep;
	}

	static float fill(float layerStep) {
		return FILL_LAYER * layerStep;
	}

	static float segments(float layerStep) {
		return fill(layerStep) + layerStep * SEGMENT_FORWARD_LAYERS;
	}

	static float absorptionOverlay(float layerStep) {
		return fill(layerStep) + layerStep * ABSORPTION_FORWARD_LAYERS;
	}
}
