// Bukkit stand-in, also for Player.
package org.bukkit.command;

public record CommandSender(String name, boolean console, boolean playedBefore) {
	public String getName() {
		return name;
	}

	/**
	 * The permission name is ignored, so only the console passes, unlike Bukkit, which checks the
	 * sender's permissions.
	 */
	public boolean hasPermission(String permission) {
		return console;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
