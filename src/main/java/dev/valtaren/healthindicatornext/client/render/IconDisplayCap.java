package dev.valtaren.healthindicatornext.client.render;

/**
 * Shared capping rules for heart and armor icon rows. Each hidden icon stands for 2 hidden
 * health or armor points.
 */
final class IconDisplayCap {
    static final int ICONS_PER_ROW = 10;
    static final int POINTS_PER_ICON = 2;

    private IconDisplayCap() {
    }

    /**
     * slotOffset is how far the shown window shifts into the hidden slots, so the last filled
     * slots stay visible.
     */
    record Layout(int displaySlots, int slotOffset, int hiddenSlots, int hiddenRows) {
        boolean truncated() {
            return hiddenSlots > 0;
        }

        int overflowPoints() {
            return Math.max(0, hiddenSlots) * POINTS_PER_ICON;
        }
    }

    static Layout apply(boolean capEnabled, int maxVisible, int totalSlots, int filledSlots) {
        if (!capEnabled) {
            return new Layout(totalSlots, 0, 0, 0);
        }

        if (totalSlots <= maxVisible) {
            return new Layout(totalSlots, 0, 0, 0);
        }

        // If maxVisible is zero or negative, displaySlots is too; hiddenRows then reports 0.
        int displaySlots = maxVisible;
        int hiddenSlots = Math.max(0, totalSlots - displaySlots);
        int slotOffset = 0;

        if (filledSlots > displaySlots && hiddenSlots > 0) {
            // Example: 30 total, 20 visible, 25 filled gives 10 hidden and an offset of 5.
            slotOffset = Math.min(filledSlots - displaySlots, hiddenSlots);
        }

        return new Layout(displaySlots, slotOffset, hiddenSlots, hiddenRows(totalSlots, displaySlots));
    }

    /**
     * Number of icon rows hidden by the cap.
     */
    static int hiddenRows(int totalSlots, int displaySlots) {
        if (totalSlots <= 0 || displaySlots <= 0) {
            return 0;
        }

        // Ceiling division: 25 slots take 3 rows. With 20 shown (2 rows), 1 row is hidden.
        int totalRows = (totalSlots + ICONS_PER_ROW - 1) / ICONS_PER_ROW;
        int shownRows = (displaySlots + ICONS_PER_ROW - 1) / ICONS_PER_ROW;
        return Math.max(0, totalRows - shownRows);
    }

    /**
     * Overflow label, or empty when the label is off or nothing is hidden.
     */
    static String overflowText(int overflowPoints, boolean showLabel) {
        return overflowPoints > 0 && showLabel ? "+" + overflowPoints : "";
    }

    static int overflowPoints(int totalPoints, int displaySlots) {
        // Example: 50 points with 20 display slots leaves 10 overflow points.
        return Math.max(0, totalPoints - Math.max(0, displaySlots) * POINTS_PER_ICON);
    }

    /**
     * Number of visual icon rows needed for a slot count.
     */
    static int rowCount(int slotCount) {
        if (slotCount <= 0) {
            return 0;
        }

        return Math.max(1, (slotCount + ICONS_PER_ROW - 1) / ICONS_PER_ROW);
    }
}
