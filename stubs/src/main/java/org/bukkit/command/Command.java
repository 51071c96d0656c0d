// Bukkit stand-in.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit's abstract Command class, this stub declares no execute method.
 */
public record Command(String name, String usage, JavaPlugin plugin) {
	public String getName() {
		return name;
	}
}
