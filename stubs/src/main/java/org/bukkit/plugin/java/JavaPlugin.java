// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.nio.file.*;
import java.util.*;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	public Path configFile;
	Object values, defaults;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/**
	 * Builds a new view on each call, unlike Bukkit's one cached configuration; it reads whatever
	 * the values and defaults fields hold at lookup time.
	 */
	public FileConfiguration getConfig() {
		return path -> {
			Object value = values, fallback = defaults;
			for (String key : path.split("\\.")) {
				value = value instanceof Map<?, ?> map ? map.get(key) : null;
				fallback = fallback instanceof Map<?, ?> map ? map.get(key) : null;
			}
			return value != null ? value : fallback;
		};
	}

	public void reloadConfig() {
		defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
		try {
			values = Files.exists(configFile) ? new Yaml().load(Files.readString(configFile)) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void saveDefaultConfig() {
		try {
			if (Files.notExists(configFile)) {
				Files.createDirectories(configFile.getParent());
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public interface FileConfiguration {
		Object get(String path);

		default FileConfiguration options() {
			return this;
		}

		// Nothing saves, so nothing is copied.
		default void copyDefaults(boolean copyDefaults) {
		}

		default boolean getBoolean(String path) {
			return Boolean.TRUE.equals(get(path));
		}

		default String getString(String path) {
			return Objects.toString(get(path), null);
		}

		default int getInt(String path) {
			return get(path) instanceof Number number ? number.intValue() : 0;
		}
	}
}
