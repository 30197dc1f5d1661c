/*
 * Holds armor icon options; the three overflow-label fields carry Gson SerializedName tags, so
 * files that use the older hiddenRows key names still load into them.
 */
package dev.valtaren.healthindicatornext.client.config;

import com.google.gson.annotations.SerializedName;

public final class ArmorIconsSettings {
    public boolean showWhenEmpty = true;
    public boolean showEmptyIcons = false;
    public boolean capVisibleIcons = true;
    public int maxVisibleIcons = 10;

    /**
     * Gson reads either key into this field but writes only showOverflowLabel; because it is a
     * boxed Boolean, a JSON null leaves it null rather than false.
     */
    @SerializedName(value = "showOverflowLabel", alternate = {"showHiddenRowsLabel"})
    public Boolean showOverflowLabel = true;
    @SerializedName(value = "overflowLabelPosition", alternate = {"hiddenRowsLabelPosition"})
    public OverflowLabelPosition overflowLabelPosition = OverflowLabelPosition.LEFT;
    @SerializedName(value = "overflowLabelScale", alternate = {"hiddenRowsLabelScale"})
    public float overflowLabelScale = 0.8F;

    public static ArmorIconsSettings createDefault() {
        return new ArmorIconsSettings();
    }
}
