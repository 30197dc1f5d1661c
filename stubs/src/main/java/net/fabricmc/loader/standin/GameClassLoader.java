// Stand-in for Fabric Loader's game class loader (not the real one): installed as the system
// class loader, it defines the game's and the mods' classes itself, passing their bytes through
// the real Mixin transformer so that the mods' mixins are applied; all else goes to its parent.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class GameClassLoader extends ClassLoader {
	/**
	 * Game classes are picked by package prefix here, whereas Fabric Loader's own game class
	 * loader decides by where a class is found on the class path.
	 */
	private static final String[] GAME_PACKAGES = {
		"net.minecraft.", "com.mojang.", "dev.valtaren.", "dev.architectury.",
		"me.shedaniel.", "com.terraformersmc.", "example."
	};

	private static GameClassLoader instance;
	private IMixinTransformer transformer;

	public GameClassLoader(ClassLoader parent) {
		super("game", parent);
		instance = this;
	}

	static boolean isClassLoaded(String name) {
		return instance != null && instance.findLoadedClass(name) != null;
	}

	static InputStream classBytes(String name) {
		return GameClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class");
	}

	private static boolean isGameClass(String name) {
		for (String prefix : GAME_PACKAGES) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isGameClass(name)) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes;
				try (InputStream in = classBytes(name)) {
					if (in == null) {
						throw new ClassNotFoundException(name);
					}
					bytes = in.readAllBytes();
				} catch (IOException exception) {
					throw new ClassNotFoundException(name, exception);
				}
				bytes = transformer().transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	private synchronized IMixinTransformer transformer() {
		if (transformer == null) {
			MixinBootstrap.init();
			FabricLoader.getInstance().getMixinConfigs().forEach(Mixins::addConfiguration);
			try {
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
				MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Cannot start Mixin", exception);
			}
			transformer = StandInMixinService.createTransformer();
		}
		return transformer;
	}
}
