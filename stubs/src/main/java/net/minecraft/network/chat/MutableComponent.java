// Stand-in for Minecraft's MutableComponent (not the real class).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String literal;
	private final String key;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String literal, String key) {
		this.literal = literal;
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder(key != null ? Language.getInstance().getOrDefault(key) : literal);
		for (Component sibling : siblings) {
			text.append(sibling.getString());
		}
		return text.toString();
	}

	public MutableComponent withStyle(ChatFormatting formatting) {
		// Only the colour is applied here; the game's method also applies bold, italic and the
		// other formats.
		return withStyle(style.withColor(formatting));
	}

	public MutableComponent withStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}
}
