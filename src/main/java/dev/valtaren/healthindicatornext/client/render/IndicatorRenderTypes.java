/*
 * Picks render types for the indicators' flat coloured quads, reusing the game's text background
 * types.
 */
package dev.valtaren.healthindicatornext.client.render;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public final class IndicatorRenderTypes {
    private IndicatorRenderTypes() {
    }

    public static void bootstrap() {
        translucentColor();
    }

    public static RenderType translucentColor() {
        return RenderTypes.textBackgroundSeeThrough();
    }

    /**
     * Any alpha below 0xFF picks the see-through type; 0x80FFFFFF (alpha 0x80) is see-through.
     */
    public static RenderType colorQuad(int argb) {
        return ((argb >>> 24) & 0xFF) < 0xFF
                ? RenderTypes.textBackgroundSeeThrough()
                : RenderTypes.textBackground();
    }
}
