/*
 * Formats an armor value as the bare number, or as "value/capacity" when showMaxArmor is on.
 * formatCurrent always returns just the bare number.
 */
package dev.valtaren.healthindicatornext.client.render;

import dev.valtaren.healthindicatornext.client.state.IndicatorSessionState;

public final class ArmorTextFormatter {
	private ArmorTextFormatter() {
	}

	public static String format(int armorValue) {
		if (!IndicatorSessionState.armor.numeric.showMaxArmor) {
			return Integer.toString(armorValue);
		}

		return armorValue + "/" + ArmorValueResolver.barCapacity(armorValue);
	}

	public static String formatCurrent(int armorValue) {
		return Integer.toString(armorValue);
	}
}
