// Stand-in for Minecraft's Component (not the real interface): a text, literal or translated
// through the loaded mods' lang files, with appended siblings.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
	String getString();

	default FormattedCharSequence getVisualOrderText() {
		String text = getString();
		return FormattedCharSequence.forward(text);
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key);
	}

	static MutableComponent empty() {
		return literal("");
	}
}
