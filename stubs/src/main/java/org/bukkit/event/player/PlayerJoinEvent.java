// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.command.CommandSender;

public record PlayerJoinEvent(CommandSender player) {
	/**
	 * Gives a CommandSender, where Bukkit gives a Player.
	 */
	public CommandSender getPlayer() {
		return player;
	}
}
