// Stand-in for Cloth Config's key code field builder (not the real class): an entry holding the
// key a key mapping is bound to.
package me.shedaniel.clothconfig2.impl.builders;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public final class KeyCodeFieldBuilder extends FieldBuilder<InputConstants.Key, KeyCodeFieldBuilder> {
	public KeyCodeFieldBuilder(Component label, InputConstants.Key value) {
		super(ConfigEntry.Kind.KEY_CODE, label, InputConstants.Key.class, value);
	}

	public KeyCodeFieldBuilder setKeySaveConsumer(Consumer<InputConstants.Key> keySaveConsumer) {
		return setSaveConsumer(keySaveConsumer);
	}
}
